/*
 * Each test signs in, opens Home's feedback tab and works its fields through their views in Home.
 * A valid form is sent, answered with a thank-you toast and its message cleared. An invalid one
 * shows one error per failing field, sends no feedback to the server and leaves the message as
 * typed.
 */
package app.favourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.HomeActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's feedback tab sends the signed-in user's feedback; the fields are validated first. */
public class FeedbackFragmentTest extends AppTestCase {

    private HomeActivity home;


    private HomeActivity openFeedbackTab() throws Exception {
        signIn("user@example.com");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.llFeedback).performClick();
        // Runs the looper so the tab's views are in place before the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private TextView view(int id) {
        return home.findViewById(id);
    }

    @Test
    public void sendsTheMessageUnderTheStoredNameAndEmail() throws Exception {
        openFeedbackTab();
        // Name and email come already filled from the profile signIn stored.
        assertEquals("Test User", view(R.id.etName).getText().toString());
        assertEquals("user@example.com", view(R.id.etEmail).getText().toString());

        // The padding spaces are trimmed from the message that is sent.
        view(R.id.etMessage).setText("  Please add more reports.  ");
        view(R.id.btnSendFeedback).performClick();
        await(() -> !server.feedback().isEmpty());
        // The message box is emptied once the reply is handled.
        await(() -> view(R.id.etMessage).getText().length() == 0);

        // The user field carries the signed-in email as well as the email field.
        assertEquals(Map.of("user", "user@example.com", "name", "Test User", "email", "user@example.com",
                "message", "Please add more reports."), server.feedback().get(0));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.tvMessageError).getVisibility());
    }

    @Test
    public void eachFieldIsCheckedAndNothingIsSentUntilAllPass() throws Exception {
        openFeedbackTab();
        // Blank or all-space input counts as empty for each field.
        view(R.id.etName).setText(" ");
        view(R.id.etEmail).setText("");
        view(R.id.etMessage).setText("   ");
        view(R.id.btnSendFeedback).performClick();
        assertError(R.id.tvNameError, R.string.nameError);
        assertError(R.id.tvEmailError, R.string.emailError);
        assertError(R.id.tvMessageError, R.string.messageError);

        view(R.id.etName).setText("Test User");
        // A filled but malformed email gets the invalid-format error, not the empty one.
        view(R.id.etEmail).setText("user@example");
        view(R.id.etMessage).setText("Hello");
        view(R.id.btnSendFeedback).performClick();
        // A field that passes has its error hidden again.
        assertEquals(View.GONE, view(R.id.tvNameError).getVisibility());
        assertError(R.id.tvEmailError, R.string.email_invalid);
        assertEquals(View.GONE, view(R.id.tvMessageError).getVisibility());

        // A request would have put up the progress dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.feedback().isEmpty());
        // Failing validation leaves the typed message in place.
        assertEquals("Hello", view(R.id.etMessage).getText().toString());
    }

    private void assertError(int viewId, int stringId) {
        assertEquals(View.VISIBLE, view(viewId).getVisibility());
        assertEquals(home.getString(stringId), view(viewId).getText().toString());
    }
}
