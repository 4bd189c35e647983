/*
 * Exercises NotificationActivity against the test server: loading and paging the list from Home,
 * the empty view, deleting one row through the swipe callback, and the confirm dialog of
 * clear-all. Each test checks that three things agree: the server's store, the screen's
 * notifications list and adapter, and the count kept in preferences under the notification-count
 * key. The private helpers carry the shared steps: openWithThree waits for the three-row list,
 * swipe reaches into the list's ItemTouchHelper, and clearAll opens and checks the confirm dialog.
 */
package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import app.api.ApiClient;
import app.common.AppConfig;
import app.model.Message;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;

import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The notifications list, deleting one by swiping it, and clearing all. */
public class NotificationActivityTest extends AppTestCase {

    private static final String EMAIL = "user@example.com";


    @Test
    public void homeOpensTheListWhichPagesRefreshesAndStoresTheBadgeCount() throws Exception {
        signIn(EMAIL);
        // Nine notices (4 to 12) are added to the three the signed-in account already holds, for
        // 12 in all. That is enough to fill a first page of 10 and leave 2 for page two.
        for (int i = 4; i <= 12; i++) {
            server.addNotification(EMAIL, "Notice " + i);
        }
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.llNotification).performClick();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler);
        // The list loads asynchronously and puts the newest first, so Notice 12, the last one
        // added, heads page one.
        await(() -> list.getAdapter().getItemCount() >= 10);
        assertEquals("Notice 12", screen.notifications.get(0).message);

        // Scrolling to the end of page 1 asks for page 2.
        list.scrollToPosition(9);
        // Page two brings the remaining 2 rows and ends with the account's oldest entry, the
        // welcome message, at index 11. The stored count then matches the 12 rows shown.
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("Welcome! Your account is ready.", screen.notifications.get(11).message);
        assertEquals(12, count());

        server.addNotification(EMAIL, "Fresh");
        screen.onRefresh();
        // A refresh reloads from the first page, so the notice just added must appear at index 0.
        await(() -> !screen.notifications.isEmpty() && screen.notifications.get(0).message.equals("Fresh"));

        // The count is read before Home is paused and resumed, and the badge rebuilt on resume
        // must show exactly that number.
        int stored = count();
        home.pause().resume();
        TextView badge = home.get().findViewById(R.id.tvTotalNotification);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(String.valueOf(stored), badge.getText().toString());
    }

    @Test
    public void noNotificationsShowTheEmptyViewAndStoreACountOfZero() throws Exception {
        signIn(EMAIL);
        // The delete-all call takes no notification id and empties the account on the server.
        // Planting a stale count of 3 checks that an empty reply resets the stored count to 0
        // instead of keeping the old value.
        ApiClient.INSTANCE.createService().deleteNotification(AppConfig.language, DEVICE_ID, AppConfig.platform).execute();
        prefs().saveInt(AppConfig.getNotificationCountKey(), 3);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        View empty = screen.findViewById(R.id.ll_empty);
        // The empty view appears only after the reply arrives, hence the wait.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.no_notification_found),
                ((TextView) screen.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals(0, count());
    }

    @Test
    public void swipingARowDeletesItOnTheServerInTheListAndFromTheCount() throws Exception {
        NotificationActivity screen = openWithThree();
        // Row 1 is the middle of three, so the checks also show that its neighbours survive: two
        // remain both on the server and in the list.
        Message swiped = screen.notifications.get(1);
        swipe(screen, 1);
        await(() -> screen.notifications.size() == 2);
        assertFalse(server.notifications(EMAIL).containsKey(swiped.id));
        assertEquals(2, server.notifications(EMAIL).size());
        assertFalse(screen.notifications.contains(swiped));
        assertEquals(2, count());
    }

    @Test
    public void theStoredCountDropsByOneADeleteButNotBelowZero() throws Exception {
        NotificationActivity screen = openWithThree();
        // With the stored count set to 1, the first delete takes it to 0 and the second would take
        // it to -1. The count must stay at 0 while the list still shrinks from 3 to 2 to 1.
        prefs().saveInt(AppConfig.getNotificationCountKey(), 1);
        swipe(screen, 0);
        await(() -> screen.notifications.size() == 2);
        assertEquals(0, count());
        swipe(screen, 0);
        await(() -> screen.notifications.size() == 1);
        assertEquals(0, count());
    }

    @Test
    public void clearAllAfterYesEmptiesServerListAndCount() throws Exception {
        NotificationActivity screen = openWithThree();
        AlertDialog confirm = clearAll(screen);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The server store and the stored count both change only after the reply, so the test
        // waits on both together.
        await(() -> server.notifications(EMAIL).isEmpty() && count() == 0);
        assertFalse(confirm.isShowing());
        assertEquals(0, list(screen).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_empty).getVisibility());
        // The toast can show after the list has emptied, so it is awaited separately.
        await(() -> screen.getString(R.string.delete_all_notifications).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clearAllAfterNoChangesNothing() throws Exception {
        NotificationActivity screen = openWithThree();
        AlertDialog confirm = clearAll(screen);
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // No sends no request, so there is nothing to await. Idling, sleeping 300 ms and idling
        // again gives any request that was sent time to land before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertEquals(3, server.notifications(EMAIL).size());
        assertEquals(3, list(screen).getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(3, count());
    }

    /**
     * Signs in an account the server starts with three notifications, opens the screen and waits
     * until all three are bound. The final idle runs pending main-thread work so that the rows
     * have view holders for swipe.
     */
    private NotificationActivity openWithThree() throws Exception {
        signIn(EMAIL);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        await(() -> list(screen).getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static RecyclerView list(NotificationActivity screen) {
        return screen.findViewById(R.id.recycler);
    }

    /**
     * Taps Clear all and returns the latest AlertDialog after checking that it asks the delete-all
     * question, so callers press Yes or No on the right dialog.
     */
    private static AlertDialog clearAll(NotificationActivity screen) {
        screen.findViewById(R.id.tvClearAll).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.do_you_want_delete_all_notifications),
                shadowOf(confirm).getMessage().toString());
        return confirm;
    }

    /** What a left swipe of the row ends in: the list's ItemTouchHelper callback's onSwiped. */
    private static void swipe(NotificationActivity screen, int position) throws Exception {
        RecyclerView list = list(screen);
        // The swipe support is attached as an item decoration, so it is found by scanning the
        // decorations; if several exist, the last one wins. If none exists, helper stays null and
        // the reflective read below throws.
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        // ItemTouchHelper keeps its callback in a private field, which is read here by reflection.
        // The field name ties this helper to the support library's internals.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helper);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // The callback lets a row be swiped left (swipe flags sit in the second byte).
        assertTrue((callback.getMovementFlags(list, row) >> 8 & ItemTouchHelper.LEFT) != 0);
        // Calling onSwiped directly skips the gesture and its animation and runs what the screen
        // does once a swipe completes.
        callback.onSwiped(row, ItemTouchHelper.LEFT);
    }

    /**
     * This is the stored notification count, which the screen updates and Home reads for its
     * badge.
     */
    private static int count() {
        return prefs().getInt(AppConfig.getNotificationCountKey());
    }
}
