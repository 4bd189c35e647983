/*
 * Handles taps on one e-book row, with mode selecting the favourite action or opening details.
 * Each click fetches the EBook at the holder's adapter position. It then runs a block for a
 * ServiceActivity host and, separately, a block for a FavouritesFragment source, so both can run
 * on one tap. Favourite changes finish with notifyDataSetChanged so the rows redraw with the new
 * state.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import app.adapter.EBookAdapter;
import app.adapter.EBookAdapter.EBookHolder;
import app.common.AppConfig;
import app.favourites.FavouritesFragment;
import app.model.EBook;

import com.taltadex.imasdar.activities.ServiceActivity;
import com.taltadex.imasdar.activities.ServiceDetailsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class EBookClickListener implements View.OnClickListener {
    // 0 opens the details screen, 1 adds or removes the favourite
    public final int mode;
    /**
     * Cast to EBookHolder without a check on every click; its adapter holds the items, activity
     * and source read here.
     */
    public final Object target;

    public EBookClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                // Any other mode ends in a NullPointerException.
                throw null;
            }
            EBookHolder eBookHolder = (EBookHolder) this.target;
            Object obj = eBookHolder.adapter.items.get(eBookHolder.getAdapterPosition());
            Intrinsics.checkExpressionValueIsNotNull(obj, "arrEBooks[adapterPosition]");
            EBook eBook = (EBook) obj;
            EBookAdapter eBookAdapter = ((EBookHolder) this.target).adapter;
            if (eBookAdapter.activity instanceof ServiceActivity) {
                // The current selected flag decides: selected items go through
                // toggleEBookFavorite, others through addEBookFavorite.
                if (eBook.selected) {
                    eBookAdapter.toggleEBookFavorite(eBook);
                } else {
                    eBookAdapter.addEBookFavorite(eBook);
                }
                ((EBookHolder) this.target).adapter.notifyDataSetChanged();
            }
            EBookAdapter eBookAdapter2 = ((EBookHolder) this.target).adapter;
            if (eBookAdapter2.source instanceof FavouritesFragment) {
                // Here the flag is not read, and toggleEBookFavorite is called regardless.
                eBookAdapter2.toggleEBookFavorite(eBook);
                ((EBookHolder) this.target).adapter.notifyDataSetChanged();
            }
            return;
        }
        EBookHolder eBookHolder2 = (EBookHolder) this.target;
        Object obj2 = eBookHolder2.adapter.items.get(eBookHolder2.getAdapterPosition());
        Intrinsics.checkExpressionValueIsNotNull(obj2, "arrEBooks[adapterPosition]");
        EBook eBook2 = (EBook) obj2;
        Activity activity = ((EBookHolder) this.target).adapter.activity;
        if (activity instanceof ServiceActivity) {
            AppConfig appConfig = AppConfig.INSTANCE;
            AppConfig.trackEBookClick();
            ServiceDetailsActivity.launch(activity, 4, eBook2, 1);
        }
        EBookAdapter eBookAdapter3 = ((EBookHolder) this.target).adapter;
        if (eBookAdapter3.source instanceof FavouritesFragment) {
            Activity activity2 = eBookAdapter3.activity;
            AppConfig appConfig2 = AppConfig.INSTANCE;
            AppConfig.trackEBookClick();
            // The first number 4 is the same as above, but origin 2 instead of 1 marks a launch
            // from the favourites list.
            ServiceDetailsActivity.launch(activity2, 4, eBook2, 2);
        }
    }
}
