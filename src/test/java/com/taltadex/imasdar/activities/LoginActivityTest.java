package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Sign in by email up to the OTP screen; the blank-email check. */
public class LoginActivityTest extends AppTestCase {

    private static final String EMAIL = "user@example.com";

    private static LoginActivity openLogin() {
        LoginRegisterActivity start = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        start.findViewById(R.id.btnSignIn).performClick();
        // The start screen's recorded intent is what builds the login screen, so it gets whatever
        // extras that screen passes.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    private static Intent awaitNextScreen(LoginActivity login) {
        // Peeking keeps the intent queued until it appears; only then is it taken.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void signInByEmailOpensTheOtpScreenShowingTheMaskedNumber() {
        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.etEmail)).setText(EMAIL);
        login.findViewById(R.id.btnSignIn).performClick();

        Intent next = awaitNextScreen(login);
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        // The server issued a code for this email, so the sign-in request reached it.
        assertNotNull(server.otpFor(EMAIL));
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, next).setup().get();
        assertEquals("******0123", ((TextView) otp.findViewById(R.id.tvMobile)).getText().toString());
    }

    @Test
    public void theEnterKeyOnTheEmailFieldSignsIn() {
        LoginActivity login = openLogin();
        EditText email = login.findViewById(R.id.etEmail);
        email.setText(EMAIL);
        // Only the key-down event is sent; it alone is enough to start sign-in.
        email.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        assertEquals(OTPActivity.class.getName(), awaitNextScreen(login).getComponent().getClassName());
    }

    @Test
    public void aBlankEmailShowsTheErrorAndSendsNothing() {
        LoginActivity login = openLogin();
        TextView error = login.findViewById(R.id.tvEmailError);
        login.findViewById(R.id.btnSignIn).performClick();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.emailError), error.getText().toString());

        EditText email = login.findViewById(R.id.etEmail);
        // Spaces only count as blank, so Enter shows the same error.
        email.setText("   ");
        email.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(View.VISIBLE, error.getVisibility());

        // A request would have opened the progress dialog.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
