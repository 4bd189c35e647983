/*
 * Tests the no-network prompt on LoginActivity. With the active network cleared, pressing sign-in
 * shows an AlertDialog. Its positive button starts the Wi-Fi settings for a result with code 4993,
 * and its negative button starts the data roaming settings. Afterwards the test server must hold
 * no one-time code for the email, showing that no login request went out.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** With no network a request offers the Wi-Fi or mobile-data settings and sends nothing. */
public class OfflinePromptTest extends AppTestCase {

    @Test
    public void withoutANetworkTheDialogOffersTheSettingsAndNothingIsSent() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A null active network makes the app's connectivity check report offline.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) login.findViewById(R.id.etEmail)).setText("user@example.com");

        login.findViewById(R.id.btnSignIn).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets any work posted by the button click run before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("android.settings.WIFI_SETTINGS", settings.intent.getAction());
        assertEquals(4993, settings.requestCode);

        login.findViewById(R.id.btnSignIn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.DATA_ROAMING_SETTINGS",
                shadowOf(login).getNextStartedActivityForResult().intent.getAction());

        // One second of looper time lets any delayed work run before checking that the server made
        // no code for this email.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(server.otpFor("user@example.com"));
    }
}
