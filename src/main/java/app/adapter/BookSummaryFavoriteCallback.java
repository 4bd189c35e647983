/*
 * Handles the reply to an add-to-favourites request for one book summary. When the string passed
 * to onFailure is JSON holding a data object, the summary's id is added to the bookSummaries list
 * in the stored favourites and saved. The item is then flagged selected and the whole list is
 * redrawn, which fills its heart in a ServiceActivity.
 */
package app.adapter;

import app.model.BookSummary;
import app.model.ItemIds;
import app.api.ResultCallback;
import app.common.AppPreferences;

import org.json.JSONObject;

public final class BookSummaryFavoriteCallback implements ResultCallback {
    public final BookSummaryAdapter adapter;
    /**
     * The summary id captured by BookSummaryAdapter.addBookFavorite.
     */
    public final int i;
    public final BookSummary item;

    public BookSummaryFavoriteCallback(BookSummaryAdapter bookSummaryAdapter, int i, BookSummary bookSummary) {
        this.adapter = bookSummaryAdapter;
        this.i = i;
        this.item = bookSummary;
    }

    @Override
    public void onFailure(String str) {
        try {
            // A null string, or a reply lacking a data object, leaves the favourites and the item
            // unchanged. A string that is not valid JSON makes JSONObject throw, and that
            // exception propagates.
            if (str != null && new JSONObject(str).optJSONObject("data") != null) {
                ItemIds favItems = AppPreferences.getInstance(this.adapter.activity).getFavItems();
                favItems.bookSummaries.add(Integer.valueOf(this.i));
                AppPreferences.getInstance(this.adapter.activity).saveFavItems(favItems);
                this.item.selected = true;
                // Rebinds every row rather than one position, because only the item, not its
                // index, is held here.
                this.adapter.notifyDataSetChanged();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as a JSON parse error) without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
