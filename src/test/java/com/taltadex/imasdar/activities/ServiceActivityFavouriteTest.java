/*
 * Checks that the heart on a content list's first row adds and removes a favourite on the stub
 * server and in the stored preferences, and that the row's heart drawable follows both. openList
 * reaches a list the way a Home tile does: a bare host activity calls ServiceActivity.start, the
 * list is built from the intent that call started, and it is polled until row 0 exists. firstRow,
 * heart and heartRes look the row up again after advancing the main looper, so each call sees the
 * latest redraw.
 */
package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import app.model.Category;
import app.model.ItemIds;
import app.model.VideoItem;

import com.taltadex.imasdar.AppTestCase;
import com.taltadex.imasdar.R;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Favourites from a list row. */
public class ServiceActivityFavouriteTest extends AppTestCase {

    private static final String EMAIL = "user@example.com";


    @Test
    public void aRowHeartAddsAndRemovesTheFavouriteAndTheReopenedListAgrees() throws Exception {
        signIn(EMAIL);
        ServiceActivity list = openList(6);
        // The model behind row 0; its selected flag is what the first wait watches.
        VideoItem video = ServiceActivity.getVideoItems(list).get(0);

        heart(list).performClick();
        await(() -> video.selected);
        assertEquals(List.of(video.id), server.favourites(EMAIL, "videos"));
        assertEquals(List.of(video.id), prefs().getFavItems().videos);
        assertEquals(R.drawable.heart_selected, heartRes(list));

        // A new activity fetches the list again, so its heart can only show as selected from
        // stored favourites.
        ServiceActivity reopened = openList(6);
        assertEquals(R.drawable.heart_selected, heartRes(reopened));
        // Taken from the reopened list, because video belongs to the first activity's rows.
        VideoItem shown = ServiceActivity.getVideoItems(reopened).get(0);
        heart(reopened).performClick();
        await(() -> !shown.selected);
        assertEquals(List.of(), server.favourites(EMAIL, "videos"));
        assertEquals(List.of(), prefs().getFavItems().videos);
        assertEquals(R.drawable.heart_unselected, heartRes(reopened));
        assertEquals(R.drawable.heart_unselected, heartRes(openList(6)));
    }

    @Test
    public void aFavouriteAddedThenRemovedFromARowLeavesNoStoredId() throws Exception {
        signIn(EMAIL);
        // Videos: the test above.
        Map<Integer, String> types = Map.of(4, "eBooks", 5, "audios", 7, "bookSummaries", 8, "presentations",
                9, "magazines", 10, "reports");
        // Each pass adds and then removes on its own freshly opened list, so the unspecified
        // iteration order of Map.of does not matter.
        for (Map.Entry<Integer, String> type : types.entrySet()) {
            ServiceActivity list = openList(type.getKey());
            heart(list).performClick();
            await(() -> heartRes(list) == R.drawable.heart_selected);
            // The type name is the assertion message, so a failure names its category.
            assertEquals(type.getValue(), 1, server.favourites(EMAIL, type.getValue()).size());
            heart(list).performClick();
            await(() -> heartRes(list) == R.drawable.heart_unselected);
            assertEquals(type.getValue(), List.of(), server.favourites(EMAIL, type.getValue()));
            assertEquals(type.getValue(), List.of(), stored(type.getValue()));
        }
    }

    private static List<Integer> stored(String type) throws Exception {
        // Reads the public ItemIds field named exactly as the type string; a string with no such
        // field throws NoSuchFieldException.
        return (List<Integer>) ItemIds.class.getField(type).get(prefs().getFavItems());
    }

    /** The content list for a category, opened as a Home tile opens it, once its first row is shown. */
    static ServiceActivity openList(int categoryId) {
        Category category = new Category();
        category.id = categoryId;
        category.name = "List " + categoryId;
        // Built only to capture the intent that start() fires.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceActivity.start(home, category);
        ServiceActivity list = Robolectric.buildActivity(ServiceActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        await(() -> firstRow(list) != null);
        return list;
    }

    /** The first row as drawn: a redraw waits for the next frame. */
    static View firstRow(ServiceActivity list) {
        // Each call moves the clock on 100 ms and runs whatever fell due, including a pending
        // frame, so polling this method also advances time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Null until position 0 has been laid out, which is what openList waits on.
        RecyclerView.ViewHolder row = ((RecyclerView) list.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0);
        return row == null ? null : row.itemView;
    }

    static ImageView heart(ServiceActivity list) {
        return firstRow(list).findViewById(R.id.ivFav);
    }

    static int heartRes(ServiceActivity list) {
        // The resource the drawable was inflated from, compared with R.drawable ids.
        return shadowOf(heart(list).getDrawable()).getCreatedFromResId();
    }
}
