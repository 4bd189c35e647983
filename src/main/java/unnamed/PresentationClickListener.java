/*
 * Handles taps on one presentation row, with mode selecting the favourite action or opening
 * details. Each click reads the Presentation at the holder's adapter position from the adapter's
 * presentations list. It then checks the adapter's currActivity for a ServiceActivity and its
 * fragment for a FavouritesFragment. The checks are independent, so both blocks run if both match.
 * Favourite edits end with notifyDataSetChanged, and the details path counts the click through
 * AppConfig.trackPresentationClick before launching ServiceDetailsActivity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import app.adapter.PresentationAdapter;
import app.adapter.PresentationAdapter.PresentationHolder;
import app.common.AppConfig;
import app.favourites.FavouritesFragment;
import app.model.Presentation;

import com.taltadex.imasdar.activities.ServiceActivity;
import com.taltadex.imasdar.activities.ServiceDetailsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PresentationClickListener implements View.OnClickListener {
    // 0 opens the details screen, 1 adds or removes the favourite
    public final int mode;
    /**
     * Holds a PresentationHolder, which every branch casts without a check, so another type fails
     * with a ClassCastException.
     */
    public final Object target;

    public PresentationClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        if (i != 0) {
            if (i != 1) {
                // Any mode besides 0 and 1 throws a NullPointerException.
                throw null;
            }
            PresentationHolder presentationHolder = (PresentationHolder) this.target;
            Object obj = presentationHolder.adapter.presentations.get(presentationHolder.getAdapterPosition());
            // Throws if the list holds null at this position, so the cast below never sees null.
            Intrinsics.checkExpressionValueIsNotNull(obj, "arrPresentations[adapterPosition]");
            Presentation presentation = (Presentation) obj;
            PresentationAdapter presentationAdapter = ((PresentationHolder) this.target).adapter;
            if (presentationAdapter.currActivity instanceof ServiceActivity) {
                // Selected presentations are removed with removeFavourite; unselected ones are
                // added with addFavourite.
                if (presentation.selected) {
                    presentationAdapter.removeFavourite(presentation);
                } else {
                    presentationAdapter.addFavourite(presentation);
                }
                ((PresentationHolder) this.target).adapter.notifyDataSetChanged();
            }
            PresentationAdapter presentationAdapter2 = ((PresentationHolder) this.target).adapter;
            if (presentationAdapter2.fragment instanceof FavouritesFragment) {
                // The favourites list removes the presentation without reading its selected flag.
                presentationAdapter2.removeFavourite(presentation);
                ((PresentationHolder) this.target).adapter.notifyDataSetChanged();
            }
            return;
        }
        PresentationHolder presentationHolder2 = (PresentationHolder) this.target;
        Object obj2 = presentationHolder2.adapter.presentations.get(presentationHolder2.getAdapterPosition());
        Intrinsics.checkExpressionValueIsNotNull(obj2, "arrPresentations[adapterPosition]");
        Presentation presentation2 = (Presentation) obj2;
        Activity activity = ((PresentationHolder) this.target).adapter.currActivity;
        if (activity instanceof ServiceActivity) {
            AppConfig appConfig = AppConfig.INSTANCE;
            AppConfig.trackPresentationClick();
            ServiceDetailsActivity.launch(activity, 8, presentation2, 1);
        }
        PresentationAdapter presentationAdapter3 = ((PresentationHolder) this.target).adapter;
        if (presentationAdapter3.fragment instanceof FavouritesFragment) {
            Activity activity2 = presentationAdapter3.currActivity;
            AppConfig appConfig2 = AppConfig.INSTANCE;
            AppConfig.trackPresentationClick();
            // Origin 2 here, against 1 above, lets the details screen tell the favourites list
            // from the host screen.
            ServiceDetailsActivity.launch(activity2, 8, presentation2, 2);
        }
    }
}
