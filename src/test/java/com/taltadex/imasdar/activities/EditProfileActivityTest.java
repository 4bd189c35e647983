package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the name and email, and confirming an email change with its code. */
public class EditProfileActivityTest extends AppTestCase {

    /**
     * The signed-in user's email; the server and stored profile start with it.
     */
    private static final String EMAIL = "user@example.com";
    /**
     * The address the email change tests switch to. The server keeps codes and profiles keyed by
     * it.
     */
    private static final String NEW_EMAIL = "new@example.com";


    @Test
    public void aChangedNameIsSavedAndTheProfileShowsItOnReturn() throws Exception {
        signIn(EMAIL);
        ActivityController<MyProfileActivity> profile = Robolectric.buildActivity(MyProfileActivity.class).setup();
        profile.get().findViewById(R.id.btnEdit).performClick();
        EditProfileActivity edit = next(profile.get(), EditProfileActivity.class);
        // Stopping the profile here lets the later restart().resume() act as a return to it. It
        // must show the saved name without being rebuilt.
        profile.pause().stop();
        assertEquals("Test User", field(edit, R.id.etName).getText().toString());
        assertEquals(EMAIL, field(edit, R.id.etEmail).getText().toString());

        field(edit, R.id.etName).setText("Renamed User");
        edit.findViewById(R.id.btnSave).performClick();
        await(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
        // The saved name is checked both in the stored user and on the server's copy.
        assertEquals("Renamed User", prefs().getUser().name);
        assertEquals("Renamed User", server.profile(EMAIL).get("name"));

        edit.findViewById(R.id.ivBack).performClick();
        profile.restart().resume();
        assertEquals("Renamed User", text(profile.get(), R.id.tvName));
    }

    @Test
    public void saveSendsNothingUntilNameAndEmailAreValid() throws Exception {
        signIn(EMAIL);
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        TextView nameError = edit.findViewById(R.id.tvNameError);
        TextView emailError = edit.findViewById(R.id.tvEmailError);

        // A name of only spaces counts as blank. The email is still valid, so only the name error
        // shows.
        field(edit, R.id.etName).setText("  ");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(View.VISIBLE, nameError.getVisibility());
        assertEquals("Please enter your name", nameError.getText().toString());
        assertEquals(View.GONE, emailError.getVisibility());

        // Fixing the name hides its error on the next save, while the blank email now shows its
        // own.
        field(edit, R.id.etName).setText("Test User");
        field(edit, R.id.etEmail).setText(" ");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(View.GONE, nameError.getVisibility());
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals("Please enter your email", emailError.getText().toString());

        // An address with an @ but this domain form is still rejected as invalid.
        field(edit, R.id.etEmail).setText("user@example");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals("Please enter a valid email", emailError.getText().toString());
        // No request went out: the progress dialog of a request never showed.
        assertNull(ShadowDialog.getLatestDialog());

        // Spaces around a valid address do not block saving. The error hides and the update
        // succeeds.
        field(edit, R.id.etEmail).setText(" " + EMAIL + " ");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(View.GONE, emailError.getVisibility());
        await(() -> "Profile updated".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewEmailIsConfirmedWithItsCodeAndTheProfileShowsIt() throws Exception {
        signIn(EMAIL);
        OTPActivity otp = changeEmail();
        // The code screen shows the account's phone number masked to its last four digits.
        assertEquals("******0123", text(otp, R.id.tvMobile));
        String oldCode = server.otpFor(NEW_EMAIL);

        // The code is sent again once the two-minute countdown ends.
        idle(Duration.ofMinutes(2));
        otp.findViewById(R.id.btnResend).performClick();
        // Waits for the server's reply to the resend request.
        awaitReply();
        assertEquals("A new code has been sent", ShadowToast.getTextOfLatestToast());
        // The resend replaced the stored code, so the later typed code must be the new one.
        assertNotEquals(oldCode, server.otpFor(NEW_EMAIL));

        typeCode(otp, server.otpFor(NEW_EMAIL));
        await(() -> shadowOf(otp).peekNextStartedActivity() != null);
        Intent homeIntent = shadowOf(otp).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
        // Home receives activityType 2 as well. With it, Home opens the profile screen by itself,
        // which `next` below picks up.
        assertEquals(2, homeIntent.getIntExtra("activityType", 0));
        assertEquals(NEW_EMAIL, prefs().getUser().email);
        assertEquals(NEW_EMAIL, server.profile(NEW_EMAIL).get("email"));

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, homeIntent).setup();
        MyProfileActivity profile = next(home.get(), MyProfileActivity.class);
        assertEquals(NEW_EMAIL, text(profile, R.id.tvEmail));

        // Coming back to Home shows Home; the profile opens only once.
        home.pause().stop().restart().resume();
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void aWrongCodeLeavesTheEmailUnchanged() throws Exception {
        signIn(EMAIL);
        OTPActivity otp = changeEmail();
        // Chooses a code that cannot match: if the real code is "1111" it types "2222", otherwise
        // "1111".
        String wrong = server.otpFor(NEW_EMAIL).equals("1111") ? "2222" : "1111";

        typeCode(otp, wrong);
        awaitReply();
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertEquals(EMAIL, prefs().getUser().email);
        assertEquals(EMAIL, server.profile(EMAIL).get("email"));
        // The boxes are cleared, so the code can be typed again.
        assertEquals("", otp.<EditText>findViewById(R.id.editTextHide).getText().toString());
    }

    /** Types a new email on the edit screen and saves: the code screen for it opens. */
    private OTPActivity changeEmail() {
        // Starts from the signed-in email, so typing NEW_EMAIL is a change. A change leads to the
        // code screen rather than a plain save.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        field(edit, R.id.etEmail).setText(NEW_EMAIL);
        edit.findViewById(R.id.btnSave).performClick();
        // Peeking leaves the intent in place for the read below; the save's reply arrives later
        // than the click.
        await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals(OTPActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("activityType", 0));
        return Robolectric.buildActivity(OTPActivity.class, intent).setup().visible().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Runs posted main looper work first, so a start that the screen posted rather than made
        // directly is already recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails with a clear class mismatch before building the wrong screen. If nothing was
        // started, the intent is null and the call throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
