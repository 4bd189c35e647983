/*
 * Tests that SplashActivity waits three seconds before routing. With no saved user it goes to
 * LoginRegisterActivity with the slide-right transitions; with a saved Profile it goes to
 * HomeActivity with activityType 1. Time is driven by idling Robolectric's main looper, so the
 * delay is checked without real waiting.
 */
package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.common.AppConfig;
import app.model.Profile;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Start-up routing after the splash delay, and the push token kept. */
public class SplashActivityTest extends AppTestCase {

    @Test
    public void withoutAStoredUserOpensLoginRegisterAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 2900 ms the delayed start has not run yet, so no activity is started and the splash
        // is not finishing. The next 100 ms bring the total to exactly 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(R.anim.slide_in_right, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(splash).getPendingTransitionExitAnimationResourceId());
        // The push token is read back from prefs under AppConfig's key. Only that it is there with
        // more than five characters is checked, not its value.
        assertTrue(prefs().getString(AppConfig.getFcmTokenKey()).length() > 5);
    }

    @Test
    public void withAStoredUserOpensTheServicesTabOfHome() {
        // An empty Profile is enough to take the Home branch.
        prefs().saveUser(new Profile());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 in getIntExtra makes a missing extra fail this check rather than pass
        // it.
        assertEquals(1, next.getIntExtra("activityType", 0));
    }
}
