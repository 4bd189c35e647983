package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppConfig;
import app.favourites.AboutUsFragment;
import app.favourites.FavouriteFragment;
import app.favourites.FeedbackFragment;
import app.favourites.ServicesFragment;
import app.model.Category;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The Home screen's service categories, bottom tabs and notification badge. */
public class HomeActivityTest extends AppTestCase {

    /**
     * The account signed in for every test here.
     */
    private static final String USER = "user@example.com";

    @Before
    public void runFramesAtOnce() {
        // Frames come at once. By default each frame asked for (an image arriving, say) moves the
        // clock on by 15 ms, so the 2 s back-press window timed here would close early.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    @Test
    public void categoriesAreFetchedOnceCachedShownAsAGridAndOpenTheirScreens() throws Exception {
        signIn(USER);
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        // The category reply is handled off the click path. Once the list is in preferences, the
        // idle below lets the grid bind it.
        await(() -> prefs().getServiceList() != null);
        idle(Duration.ZERO);

        RecyclerView grid = home.findViewById(R.id.rvHome);
        // The server's 10 categories fill a grid of 3 columns, so there are 4 rows with one item
        // in the last.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(10, prefs().getServiceList().size());
        // Adapter position 3 is the fourth category, "E-Books". Its click below carries the
        // Category with id 4.
        View eBooks = grid.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("E-Books", ((TextView) eBooks.findViewById(R.id.tvServiceName)).getText().toString());
        ImageView image = eBooks.findViewById(R.id.ivService);
        // The placeholder first, then the server's image (Picasso wraps the loaded bitmap).
        awaitLoaded(image);

        // Coming back shows the cached list at once (before any reply could be handled), and the
        // server is not asked again.
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Pausing and resuming puts a new fragment in the container. executePendingTransactions
        // applies that swap now, so the new instance is what gets compared.
        controller.pause().resume();
        home.getSupportFragmentManager().executePendingTransactions();
        assertNotSame(shown, home.getSupportFragmentManager().findFragmentById(R.id.container));
        idle(Duration.ZERO);
        // One request in total, so the resume used the stored list rather than fetching again.
        assertEquals(1, server.requests("category/listings").size());
        grid = home.findViewById(R.id.rvHome);
        assertEquals(10, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, ((Category) next.getSerializableExtra("serviceType")).id);
        // Position 2 opens the subscriptions screen instead of the generic service screen.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(SubscriptionsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsShowTheirFragmentAndHeaderAndBackTwiceLeaves() throws Exception {
        signIn(USER);
        HomeActivity home = home().get();
        await(() -> prefs().getServiceList() != null);
        idle(Duration.ZERO);
        TextView title = home.findViewById(R.id.tvTitle);

        home.findViewById(R.id.llFeedback).performClick();
        // Each tab is checked for its fragment, selected icon, and being the only violet label.
        assertTab(home, FeedbackFragment.class, R.id.ivFeedback, R.drawable.feedback_selected, R.id.tvFeedback);
        assertEquals("Feedback", title.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.tvTitleFav).getVisibility());

        home.findViewById(R.id.llFav).performClick();
        assertTab(home, FavouriteFragment.class, R.id.ivFav, R.drawable.favourite_selected, R.id.tvFav);
        // The favourites tab hides the app name and notification bell and shows its own title
        // instead.
        assertEquals(View.GONE, home.findViewById(R.id.llAppName).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llNotification).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvTitleFav).getVisibility());

        home.findViewById(R.id.llAboutUs).performClick();
        assertTab(home, AboutUsFragment.class, R.id.ivAboutUs, R.drawable.aboutus_selected, R.id.tvAboutUs);
        assertEquals("About us", title.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llAppName).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tvTitleFav).getVisibility());

        home.findViewById(R.id.llHome).performClick();
        assertTab(home, ServicesFragment.class, R.id.ivHome, R.drawable.home_selected, R.id.tvHome);
        // The services tab's header shows the signed-in user's name rather than a tab title.
        assertEquals("Test User", title.getText().toString());

        // Back from another tab goes to services; a second press within 2 s leaves.
        home.findViewById(R.id.llFeedback).performClick();
        home.onBackPressed();
        assertTab(home, ServicesFragment.class, R.id.ivHome, R.drawable.home_selected, R.id.tvHome);
        assertFalse(home.isFinishing());
        // 2001 ms is past the 2 s window, so the next press does not finish the screen. The press
        // 1900 ms after it falls inside the window and does.
        idle(Duration.ofMillis(2001));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        idle(Duration.ofMillis(1900));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void theBadgeShowsTheCountTheNotificationsScreenStored() throws Exception {
        signIn(USER);
        ActivityController<HomeActivity> controller = home();
        HomeActivity home = controller.get();
        TextView badge = home.findViewById(R.id.tvTotalNotification);
        assertEquals(View.GONE, badge.getVisibility());

        home.findViewById(R.id.llNotification).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), next.getComponent().getClassName());
        controller.pause();
        Robolectric.buildActivity(NotificationActivity.class, next).setup();
        // Waits until the notifications screen has stored the count of 3 from the server under the
        // shared key. Home is paused meanwhile, as it would be behind that screen.
        await(() -> prefs().getInt(AppConfig.getNotificationCountKey()) == 3);
        // On resume, Home reads the stored count again and shows it on the badge.
        controller.resume();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        // A stored count of 0 hides the badge on the next resume.
        prefs().saveInt(AppConfig.getNotificationCountKey(), 0);
        controller.pause().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    private static ActivityController<HomeActivity> home() {
        // Opens with activityType 1. The code screen's activityType 2 instead makes Home open the
        // profile.
        Intent intent = new Intent(app(), HomeActivity.class).putExtra("activityType", 1);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    private static void assertTab(HomeActivity home, Class<? extends Fragment> fragment, int icon, int selectedIcon, int label) {
        // Lets the tab's fragment transaction run before its class is read.
        idle(Duration.ZERO);
        assertEquals(fragment, home.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        assertEquals(selectedIcon, shadowOf(((ImageView) home.findViewById(icon)).getDrawable()).getCreatedFromResId());
        int violet = ContextCompat.getColor(home, R.color.colorTextViolet);
        // Exactly one label, the given one, is violet; the other three must not be.
        for (int id : new int[] {R.id.tvHome, R.id.tvFeedback, R.id.tvFav, R.id.tvAboutUs}) {
            assertEquals(id == label, ((TextView) home.findViewById(id)).getCurrentTextColor() == violet);
        }
    }
}
