/*
 * Handles taps on one magazine row, with mode selecting the favourite action or opening details.
 * The Magazine is read from the adapter's magazines list at the holder's adapter position. The
 * adapter's currActivity and fragment fields then decide what happens, as two separate checks that
 * both run when a ServiceActivity host also has a FavouritesFragment. The details path counts the
 * click via AppConfig.trackMagazineClick, then launches ServiceDetailsActivity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import app.adapter.MagazineAdapter;
import app.adapter.MagazineAdapter.MagazineHolder;
import app.common.AppConfig;
import app.favourites.FavouritesFragment;
import app.model.Magazine;

import com.taltadex.imasdar.activities.ServiceActivity;
import com.taltadex.imasdar.activities.ServiceDetailsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class MagazineClickListener implements View.OnClickListener {
    // 0 opens the details screen, 1 adds or removes the favourite
    public final int mode;
    /**
     * Must be a MagazineHolder; it is cast without a check on each click.
     */
    public final Object target;

    public MagazineClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                // Unknown modes throw a NullPointerException.
                throw null;
            }
            MagazineHolder magazineHolder = (MagazineHolder) this.target;
            Object obj = magazineHolder.adapter.magazines.get(magazineHolder.getAdapterPosition());
            // Throws before the cast if the magazines list holds null at that position.
            Intrinsics.checkExpressionValueIsNotNull(obj, "arrMagazine[adapterPosition]");
            Magazine magazine = (Magazine) obj;
            MagazineAdapter magazineAdapter = ((MagazineHolder) this.target).adapter;
            if (magazineAdapter.currActivity instanceof ServiceActivity) {
                // A selected magazine is removed with removeFavourite; an unselected one is added
                // with addFavourite.
                if (magazine.selected) {
                    magazineAdapter.removeFavourite(magazine);
                } else {
                    magazineAdapter.addFavourite(magazine);
                }
                ((MagazineHolder) this.target).adapter.notifyDataSetChanged();
            }
            MagazineAdapter magazineAdapter2 = ((MagazineHolder) this.target).adapter;
            if (magazineAdapter2.fragment instanceof FavouritesFragment) {
                // From the favourites list the magazine is always removed, whatever its selected
                // flag.
                magazineAdapter2.removeFavourite(magazine);
                ((MagazineHolder) this.target).adapter.notifyDataSetChanged();
            }
            return;
        }
        MagazineHolder magazineHolder2 = (MagazineHolder) this.target;
        Object obj2 = magazineHolder2.adapter.magazines.get(magazineHolder2.getAdapterPosition());
        Intrinsics.checkExpressionValueIsNotNull(obj2, "arrMagazine[adapterPosition]");
        Magazine magazine2 = (Magazine) obj2;
        Activity activity = ((MagazineHolder) this.target).adapter.currActivity;
        if (activity instanceof ServiceActivity) {
            AppConfig appConfig = AppConfig.INSTANCE;
            AppConfig.trackMagazineClick();
            // The origin argument is 1 here and 2 in the favourites block below.
            ServiceDetailsActivity.launch(activity, 9, magazine2, 1);
        }
        MagazineAdapter magazineAdapter3 = ((MagazineHolder) this.target).adapter;
        if (magazineAdapter3.fragment instanceof FavouritesFragment) {
            Activity activity2 = magazineAdapter3.currActivity;
            AppConfig appConfig2 = AppConfig.INSTANCE;
            AppConfig.trackMagazineClick();
            ServiceDetailsActivity.launch(activity2, 9, magazine2, 2);
        }
    }
}
