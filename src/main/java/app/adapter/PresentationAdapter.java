/*
 * Shows Presentation items in a RecyclerView and sends favourite add and remove requests for them.
 * Each row shows a heading, a description and an author, plus a heart icon whose state depends on
 * the host screen. The holder wires one PresentationClickListener to the row and another to the
 * heart. addFavourite and removeFavourite build calls through ApiClient and pass the reply to
 * PresentationFavCallback or PresentationEmptyCallback, both of which hold this adapter.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.api.ApiClient;
import app.api.RequestParams;
import app.common.AppConfig;
import app.favourites.FavouritesFragment;
import app.model.Presentation;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.ServiceActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

import retrofit2.Call;

import unnamed.PresentationClickListener;

public final class PresentationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; counts and binds read it directly.
     */
    public ArrayList<Presentation> presentations;
    /**
     * May be null; only used in instanceof tests, which are false for null.
     */
    public android.support.v4.app.Fragment fragment;
    public Activity currActivity;

    public PresentationAdapter(Activity currActivity, ArrayList<Presentation> arrayList, android.support.v4.app.Fragment fragment){
        super();
        // Fails fast on a null activity or list; the fragment is not checked.
        Intrinsics.checkParameterIsNotNull(currActivity,"currActivity");
        Intrinsics.checkParameterIsNotNull(arrayList,"arrPresentations");
        this.currActivity = currActivity;
        this.presentations = arrayList;
        this.fragment = fragment;
    }

    // PresentationEmptyCallback reads the list as items
    public final ArrayList<Presentation> getItems() {
        return presentations;
    }

    @Override
    public int getItemCount() {
        return this.presentations.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Inflated without attaching, so the RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_presentations, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "itemView");
        return new PresentationHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates PresentationHolder rows.
        PresentationHolder presentationHolder = (PresentationHolder) holder;
        Intrinsics.checkParameterIsNotNull(presentationHolder, "holder");
        Object obj = this.presentations.get(i);
        Intrinsics.checkExpressionValueIsNotNull(obj, "arrPresentations[position]");
        final Presentation presentation = (Presentation) obj;
        // A null name, description or author leaves its view blank, not the recycled row's last
        // text.
        ((TextView) presentationHolder.itemView.findViewById(ViewIds.tvHeading)).setText("");
        if (presentation.name != null) {
            TextView textView = presentationHolder.itemView.findViewById(ViewIds.tvHeading);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.tvHeading");
            textView.setText(String.valueOf(presentation.name));
        }
        ((TextView) presentationHolder.itemView.findViewById(ViewIds.tvDesc)).setText("");
        if (presentation.getDescription() != null) {
            TextView textView2 = presentationHolder.itemView.findViewById(ViewIds.tvDesc);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.itemView.tvDesc");
            textView2.setText(String.valueOf(presentation.getDescription()));
        }
        ((TextView) presentationHolder.itemView.findViewById(ViewIds.tvDate)).setText("");
        // The author is shown in the tvDate view.
        if (presentation.getAuthor() != null) {
            TextView textView3 = presentationHolder.itemView.findViewById(ViewIds.tvDate);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "holder.itemView.tvDate");
            textView3.setText(String.valueOf(presentation.getAuthor()));
        }
        // In a ServiceActivity the heart follows isSelected, which PresentationFavCallback sets
        // after a reply carrying a data object; in neither context is the icon set here.
        if (this.currActivity instanceof ServiceActivity) {
            if (presentation.isSelected()) {
                ImageView imageView = presentationHolder.itemView.findViewById(ViewIds.ivFav);
                imageView.setImageResource(R.drawable.heart_selected);
            } else {
                ImageView imageView2 = presentationHolder.itemView.findViewById(ViewIds.ivFav);
                imageView2.setImageResource(R.drawable.heart_unselected);
            }
        }
        // Runs after the activity test, so in the favourites fragment every heart is filled.
        if (this.fragment instanceof FavouritesFragment) {
            ImageView imageView3 = presentationHolder.itemView.findViewById(ViewIds.ivFav);
            imageView3.setImageResource(R.drawable.heart_selected);
        }
    }


    public final class PresentationHolder extends RecyclerView.ViewHolder  {
        // Read by PresentationClickListener
        public final PresentationAdapter adapter = PresentationAdapter.this;

        public PresentationHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            // The first argument marks the listener: 0 for a row tap, 1 for a heart tap on the
            // next line.
            view.setOnClickListener(new PresentationClickListener(0, this));
            ((ImageView) view.findViewById(ViewIds.ivFav)).setOnClickListener(new PresentationClickListener(1, this));
        }

    }

    public final void addFavourite(Presentation presentation) {
        // The presentation id, not a list position, becomes the callback's position and is the
        // value PresentationFavCallback saves.
        int adapterPosition = presentation.id;
        // Language, device id and platform from AppConfig are sent along with the id.
        Call<String> addPresentationToFavorite = ApiClient.instance.createService().addPresentationToFavorite(RequestParams.buildPresentationParams(AppConfig.language, AppConfig.androidId, AppConfig.platform, presentation.id));
        ApiClient.instance.enqueueLoginAware(addPresentationToFavorite, this.currActivity, null, true, new PresentationFavCallback(this, adapterPosition, presentation));
    }

    public final void removeFavourite(Presentation presentation) {
        // Items shown in the favourites fragment are removed by their presentationId
        Ref.IntRef favouriteId = new Ref.IntRef();
        // Stays 0 outside both contexts, so the request then carries id 0; the activity test comes
        // first, so a ServiceActivity always sends the plain id.
        favouriteId.element = 0;
        if (currActivity instanceof ServiceActivity) {
            favouriteId.element = presentation.id;
        } else if (fragment instanceof FavouritesFragment) {
            favouriteId.element = presentation.presentationId;
        }
        Call<String> removePresentationFromFavorite = ApiClient.instance.createService().removePresentationFromFavorite(AppConfig.language, AppConfig.androidId, AppConfig.platform, favouriteId.element);
        // The IntRef gives PresentationEmptyCallback the same id holder the request used.
        ApiClient.instance.enqueueLoginAware(removePresentationFromFavorite, this.currActivity, null, true, new PresentationEmptyCallback(this, favouriteId, presentation));

    }

}
