/*
 * Drives a signed-in user through logout on MyProfileActivity and then a fresh SplashActivity
 * start. It checks the result at three levels: the intent started and the screen finishing, the
 * stored preferences, and the server's answer to a protected call. The cached service list and
 * about-us entry are seeded first so that their removal can be asserted.
 */
package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.api.ApiClient;
import app.api.RequestParams;
import app.common.AppConfig;
import app.model.Category;
import app.model.OfficeLocation;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Log out from the profile screen; the next start lands on LoginRegisterActivity. */
public class MyProfileLogoutTest extends AppTestCase {

    @Test
    public void logOutClearsTheUserAndTheNextStartLandsOnLoginRegister() throws Exception {
        signIn("user@example.com");
        // What Home and the about-us tab keep once they have been shown.
        prefs().saveServiceList(new ArrayList<>(List.of(new Category())));
        prefs().saveAboutUs(new OfficeLocation());

        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        profile.findViewById(R.id.btnLogout).performClick();
        // The logout reply arrives off the main thread, so the test polls until the profile screen
        // has started its next activity before reading it.
        await(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(profile.isFinishing());
        // Each getter returns null once its entry is gone, so these lines check that logout
        // removed the user and both cached entries seeded above.
        assertNull(prefs().getUser());
        assertNull(prefs().getServiceList());
        assertNull(prefs().getAboutUs());
        // The server has let the session go.
        assertEquals(401, ApiClient.INSTANCE.createService().getNotificationListings(RequestParams.buildPageLinkParams(
                AppConfig.language, DEVICE_ID, AppConfig.platform, 1)).execute().code());

        // Idling the main looper for three seconds of virtual time lets any delayed routing step
        // in the splash run. With no stored user, the splash must pick LoginRegisterActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginRegisterActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
