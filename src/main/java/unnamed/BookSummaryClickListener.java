/*
 * Handles taps on one book-summary row, with mode picking a favourite action or opening details.
 * Both paths first read the BookSummary at the holder's adapter position from the adapter's items
 * list. They then test the adapter's activity and its source as two independent checks, so a
 * ServiceActivity host that also has a FavouritesFragment source runs both blocks in turn. The
 * details path records each click with AppConfig.trackBookSummaryClick before launching
 * ServiceDetailsActivity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import app.adapter.BookSummaryAdapter;
import app.adapter.BookSummaryAdapter.BookSummaryHolder;
import app.common.AppConfig;
import app.favourites.FavouritesFragment;
import app.model.BookSummary;

import com.taltadex.imasdar.activities.ServiceActivity;
import com.taltadex.imasdar.activities.ServiceDetailsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class BookSummaryClickListener implements View.OnClickListener {
    // 0 opens the details screen, 1 adds or removes the favourite
    public final int mode;
    /**
     * Expected to be a BookSummaryHolder, which each branch casts without a check; its adapter
     * supplies the list, the host activity and the source.
     */
    public final Object target;

    public BookSummaryClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                // Modes other than 0 and 1 throw a NullPointerException instead of being ignored.
                throw null;
            }
            BookSummaryHolder bookSummaryHolder = (BookSummaryHolder) this.target;
            Object obj = bookSummaryHolder.adapter.items.get(bookSummaryHolder.getAdapterPosition());
            // Fails with an exception if the list holds null at this position, before the cast
            // runs.
            Intrinsics.checkExpressionValueIsNotNull(obj, "arrBookSummary[adapterPosition]");
            BookSummary bookSummary = (BookSummary) obj;
            BookSummaryAdapter bookSummaryAdapter = ((BookSummaryHolder) this.target).adapter;
            // A selected item goes through toggleBookFavorite, an unselected one through
            // addBookFavorite; both then call notifyDataSetChanged.
            if (bookSummaryAdapter.activity instanceof ServiceActivity) {
                if (bookSummary.selected) {
                    bookSummaryAdapter.toggleBookFavorite(bookSummary);
                } else {
                    bookSummaryAdapter.addBookFavorite(bookSummary);
                }
                ((BookSummaryHolder) this.target).adapter.notifyDataSetChanged();
            }
            BookSummaryAdapter bookSummaryAdapter2 = ((BookSummaryHolder) this.target).adapter;
            if (bookSummaryAdapter2.source instanceof FavouritesFragment) {
                // The favourites list ignores the selected flag and always routes through
                // toggleBookFavorite.
                bookSummaryAdapter2.toggleBookFavorite(bookSummary);
                ((BookSummaryHolder) this.target).adapter.notifyDataSetChanged();
            }
            return;
        }
        BookSummaryHolder bookSummaryHolder2 = (BookSummaryHolder) this.target;
        Object obj2 = bookSummaryHolder2.adapter.items.get(bookSummaryHolder2.getAdapterPosition());
        Intrinsics.checkExpressionValueIsNotNull(obj2, "arrBookSummary[adapterPosition]");
        BookSummary bookSummary2 = (BookSummary) obj2;
        Activity activity = ((BookSummaryHolder) this.target).adapter.activity;
        if (activity instanceof ServiceActivity) {
            AppConfig appConfig = AppConfig.INSTANCE;
            AppConfig.trackBookSummaryClick();
            // The final argument is 1 when launched from a ServiceActivity and 2 from the
            // favourites list below, while the 7 is the same on both launches.
            ServiceDetailsActivity.launch(activity, 7, bookSummary2, 1);
        }
        BookSummaryAdapter bookSummaryAdapter3 = ((BookSummaryHolder) this.target).adapter;
        if (bookSummaryAdapter3.source instanceof FavouritesFragment) {
            Activity activity2 = bookSummaryAdapter3.activity;
            AppConfig appConfig2 = AppConfig.INSTANCE;
            AppConfig.trackBookSummaryClick();
            ServiceDetailsActivity.launch(activity2, 7, bookSummary2, 2);
        }
    }
}
