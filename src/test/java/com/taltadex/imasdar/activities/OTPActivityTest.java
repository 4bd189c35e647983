/*
 * Runs the one-time-code screen end to end. LoginActivity sends the email, the server issues a
 * code that is read back through server.otpFor, and OTPActivity is built from the intent the login
 * screen started. Tests type into four digit boxes with typeCode and count the filled boxes by
 * their background drawable. They check what a correct, wrong, resent or edited attempt does to
 * the started activity, stored user, token and favourites.
 */
package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiClient;
import app.api.ApiService;
import app.api.RequestParams;
import app.common.AppConfig;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Verify the code, resend it, change the email; the wrong code. */
public class OTPActivityTest extends AppTestCase {

    private static final String EMAIL = "user@example.com";
    /**
     * These are the resource ids of the four digit boxes in typing order, and filledBoxes checks
     * each one.
     */
    private static final int[] BOXES = {R.id.etOtp1, R.id.etOtp2, R.id.etOtp3, R.id.etOtp4};

    /** Signs in by email on LoginActivity and opens the OTP screen its reply starts. */
    private static OTPActivity openOtpScreen(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        login.findViewById(R.id.btnSignIn).performClick();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(OTPActivity.class, shadowOf(login).getNextStartedActivity()).setup().visible().get();
    }

    /**
     * A box counts as filled when its background was created from edittext_bg, so the result
     * ranges from 0 to 4.
     */
    private static int filledBoxes(OTPActivity otp) {
        int filled = 0;
        for (int box : BOXES) {
            if (shadowOf(otp.findViewById(box).getBackground()).getCreatedFromResId() == R.drawable.edittext_bg) {
                filled++;
            }
        }
        return filled;
    }

    /** Favourites the e-book from another phone, so the account has favourite ids to bring. */
    private void favouriteOnAnotherPhone(int ebookId) throws Exception {
        // Signing in and favouriting the e-book stores it on the server for the account. Clearing
        // the user, token, favourites and in-memory access token afterwards leaves the phone as if
        // it had never signed in, so only verification can bring them back.
        signIn(EMAIL);
        ApiClient.INSTANCE.createService().addEbookToFavorite(RequestParams.buildEBookParams(
                AppConfig.language, AppConfig.androidId, AppConfig.platform, ebookId)).execute();
        prefs().clearUser();
        prefs().remove("auth_token");
        prefs().clearFavItems();
        AppConfig.accessToken = "";
    }

    @Test
    public void fourDigitsVerifyTheSignInStoreTheAccountAndOpenHome() throws Exception {
        favouriteOnAnotherPhone(405);
        OTPActivity otp = openOtpScreen(EMAIL);
        String code = server.otpFor(EMAIL);
        // Three digits fill three boxes without submitting; the fourth completes the code and
        // starts verification.
        typeCode(otp, code.substring(0, 3));
        assertEquals(3, filledBoxes(otp));
        typeCode(otp, code.substring(3));
        assertEquals(4, filledBoxes(otp));

        await(() -> shadowOf(otp).peekNextStartedActivity() != null);
        Intent home = shadowOf(otp).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The getIntExtra default is 0, so reading 1 also shows that the extra is present.
        assertEquals(1, home.getIntExtra("activityType", 0));
        // Verification also sent the phone's stored push token to the server for this account.
        assertEquals(prefs().getString(AppConfig.getFcmTokenKey()), server.pushToken(EMAIL));
        assertEquals(EMAIL, prefs().getUser().email);
        String token = prefs().getString("auth_token");
        assertTrue(token.length() > 5);
        assertEquals(token, AppConfig.Companion.getAccessToken());
        // The favourite made on the other phone, 405, comes back into local storage.
        assertEquals(List.of(405), prefs().getFavItems().eBooks);

        // From now on requests carry the Bearer token: a protected call goes through.
        ApiService api = ApiClient.INSTANCE.createService();
        assertEquals(200, api.addEbookToFavorite(RequestParams.buildEBookParams(
                AppConfig.language, AppConfig.androidId, AppConfig.platform, 404)).execute().code());
        // The server keeps favourites in order, so the older 405 comes before the new 404.
        assertEquals(List.of(405, 404), server.favourites(EMAIL, "eBooks"));
    }

    @Test
    public void afterTwoMinutesResendGivesANewCodeAndTheOldOneStopsWorking() {
        OTPActivity otp = openOtpScreen(EMAIL);
        String oldCode = server.otpFor(EMAIL);
        TextView timer = otp.findViewById(R.id.tvTimer);
        View resend = otp.findViewById(R.id.btnResend);
        // After 30.5 s of virtual time in a two-minute countdown, 89.5 s remain. The timer shows
        // this as 01 : 29 with a trailing space, and resend stays hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("01 : 29 ", timer.getText().toString());
        assertEquals(View.GONE, resend.getVisibility());

        // Another 89.5 s brings the total to exactly 120 s, at which point the timer hides and
        // resend shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(89500));
        assertEquals(View.GONE, timer.getVisibility());
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        awaitReply();
        assertEquals("A new code has been sent", ShadowToast.getTextOfLatestToast());
        String newCode = server.otpFor(EMAIL);
        assertNotEquals(oldCode, newCode);

        // Resending replaced the first code, so typing it leads nowhere and only the new code
        // opens Home.
        typeCode(otp, oldCode);
        awaitReply();
        assertNull(shadowOf(otp).getNextStartedActivity());
        typeCode(otp, newCode);
        await(() -> shadowOf(otp).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editReturnsToLoginAndClosesTheOtpScreen() {
        OTPActivity otp = openOtpScreen(EMAIL);
        otp.findViewById(R.id.btnEdit).performClick();
        Intent next = shadowOf(otp).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(otp.isFinishing());
    }

    @Test
    public void aWrongCodeClearsTheBoxesAndStays() {
        OTPActivity otp = openOtpScreen(EMAIL);
        // The wrong code is the real one plus one, wrapped to four digits: 0042 gives 0043 and
        // 9999 gives 0000. It therefore always differs from the real code.
        String wrong = String.format("%04d", (Integer.parseInt(server.otpFor(EMAIL)) + 1) % 10000);
        typeCode(otp, wrong);
        awaitReply();

        // A rejected code empties all four boxes and leaves the user signed out.
        assertEquals(0, filledBoxes(otp));
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(otp.isFinishing());
        assertFalse(prefs().isLoggedIn());
    }
}
