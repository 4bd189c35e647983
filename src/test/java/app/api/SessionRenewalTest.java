/*
 * Each test signs in, then sets the server's token lifetime to zero so the stored token is
 * refused. It then drives the main looper until a renewal stores a different token or signs the
 * user out. The lifetime goes back to an hour once the token has changed, before the clock is
 * moved on to the replay. ApiClient.loginInProgress is static state shared by every call; the
 * tests watch it to catch a renewal while it runs.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.common.AppConfig;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.activities.LoginRegisterActivity;
import com.taltadex.imasdar.activities.NotificationActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * A request answered 401 renews the session (refresh/token) and is replayed; a refused
 * renewal signs the user out; calls made while a renewal runs wait for it.
 */
public class SessionRenewalTest extends AppTestCase {

    private static final String EMAIL = "user@example.com";

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestReplayed() throws Exception {
        signIn(EMAIL);
        String oldToken = prefs().getString("auth_token");
        server.setTokenLifetimeSeconds(0);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        await(() -> !oldToken.equals(prefs().getString("auth_token")));
        // Set back before the replay runs, so the renewed token is not refused in turn.
        server.setTokenLifetimeSeconds(3600);
        assertTrue(screen.notifications.isEmpty());

        // The replay waits one retry period (5 s), as the refresh's flag is still up when it is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> screen.notifications.size() == 3);
        assertFalse(ApiClient.loginInProgress);
        assertTrue(prefs().isLoggedIn());
    }

    @Test
    public void aRefusedRefreshSignsTheUserOut() throws Exception {
        signIn(EMAIL);
        // Signed out elsewhere: the server no longer knows the stored token.
        ApiClient.INSTANCE.createService().logout(RequestParams.buildBaseParamsPlain(AppConfig.language,
                DEVICE_ID, AppConfig.platform)).execute();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Waits until the refused renewal has made the screen start another activity.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        // Masking with the flag compares only that bit, so other flags on the intent do not
        // matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertFalse(prefs().isLoggedIn());
        assertNull(prefs().getString("auth_token"));
        assertFalse(ApiClient.loginInProgress);
        // Moving the clock past the five-second retry period shows that no replay fills the list
        // after sign-out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(screen.notifications.isEmpty());
    }

    @Test
    public void aCallMadeWhileTheRefreshRunsWaitsAndGoesThroughAfterwards() throws Exception {
        signIn(EMAIL);
        String oldToken = prefs().getString("auth_token");
        server.setTokenLifetimeSeconds(0);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        // Each reply body is added to answers, so its size counts the calls that have been
        // answered.
        ApiClient.INSTANCE.enqueueLoginAware(listings(), screen, null, false, answers::add);
        // The main thread one task at a time, up to the 401 that starts the refresh.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        // Running one task at a time lets the loop stop as soon as the flag is up, with the
        // refresh still running; while the queue is empty the reply is still on its way, so the
        // loop sleeps.
        while (!ApiClient.loginInProgress) {
            assertTrue(System.currentTimeMillis() < end);
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }

        ApiClient.INSTANCE.enqueueLoginAware(listings(), screen, null, false, answers::add);
        await(() -> !oldToken.equals(prefs().getString("auth_token")));
        server.setTokenLifetimeSeconds(3600);
        // Neither call has been answered: the first waits for its replay, the second for the
        // renewal.
        assertTrue(answers.isEmpty());

        // The five-second retry period lets both waiting calls go out with the new token.
        main.idleFor(Duration.ofSeconds(5));
        await(() -> answers.size() == 2);
        assertNotNull(answers.get(0));
        assertNotNull(answers.get(1));
        assertTrue(prefs().isLoggedIn());
    }

    /**
     * A Retrofit call can be executed only once, so each enqueue gets a fresh call for page 1 of
     * the listings.
     */
    private static retrofit2.Call<String> listings() {
        return ApiClient.INSTANCE.createService().getNotificationListings(
                RequestParams.buildPageLinkParams(AppConfig.language, DEVICE_ID, AppConfig.platform, 1));
    }

    @Test
    public void callsAnswered401TogetherRenewTheSessionOnce() throws Exception {
        signIn(EMAIL);
        String oldToken = prefs().getString("auth_token");
        server.setTokenLifetimeSeconds(0);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        // Both calls are queued before the main looper runs, so both go out with the expired
        // token.
        for (int i = 0; i < 2; i++) {
            ApiClient.INSTANCE.enqueueLoginAware(listings(), screen, null, false, answers::add);
        }
        // Both 401s are in before the main thread handles the first.
        while (server.requests("notification/listings").size() < 2) {
            Thread.sleep(10);
        }
        // A request seen by the server does not mean its 401 has been posted back; the pause gives
        // both replies time to arrive.
        Thread.sleep(500);
        await(() -> !oldToken.equals(prefs().getString("auth_token")));
        server.setTokenLifetimeSeconds(3600);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> answers.size() == 2);
        assertNotNull(answers.get(0));
        assertNotNull(answers.get(1));
        // Two 401s led to exactly one refresh request.
        assertEquals(1, server.requests("refresh/token").size());
        assertTrue(prefs().isLoggedIn());
    }
}
