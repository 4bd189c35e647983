/*
 * Shows a list of Magazine items in a RecyclerView and sends favourite add and remove requests for
 * them. onCreateViewHolder inflates a row, and its holder wires two click listeners, one for the
 * whole row and one for the heart icon. onBindViewHolder then fills the row's texts, cover image
 * and heart state from the magazine at that position. addFavourite and removeFavourite build a
 * call through ApiClient and hand the reply to MagazineFavCallback or MagazineEmptyCallback, both
 * of which keep this adapter. Which heart is drawn and which id is sent depend on whether the
 * adapter sits in a ServiceActivity or a FavouritesFragment.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ViewIds;
import app.api.ApiClient;
import app.common.AppConfig;
import app.api.RequestParams;
import retrofit2.Call;
import app.favourites.FavouritesFragment;
import app.model.Magazine;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.ServiceActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

import unnamed.MagazineClickListener;
import unnamed.MessageUtils;

public final class MagazineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so the
     * owner's changes show only after a notify call.
     */
    public ArrayList<Magazine> magazines;
    /**
     * May be null; it is only used in instanceof tests, which are false for null, so a null
     * fragment counts as not the favourites screen.
     */
    public android.support.v4.app.Fragment fragment;
    /**
     * The favourite callbacks reach AppPreferences through this activity, and it is passed with
     * each favourite request.
     */
    public Activity currActivity;

    public MagazineAdapter(Activity currActivity, ArrayList<Magazine> arrayList, android.support.v4.app.Fragment fragment) {
        super();
        // The Kotlin checks fail fast with an exception on a null activity or list; the fragment
        // is not checked.
        Intrinsics.checkParameterIsNotNull(currActivity, "currActivity");
        Intrinsics.checkParameterIsNotNull(arrayList, "arrMagazine");
        this.currActivity = currActivity;
        this.magazines = arrayList;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return this.magazines.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Inflated with attachToRoot false so the RecyclerView adds the row itself while the
        // parent's layout params still apply.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_magzines, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "itemView");
        return new MagazineHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        // The cast holds because onCreateViewHolder only creates MagazineHolder rows.
        MagazineHolder magazineHolder = (MagazineHolder) holder;
        Intrinsics.checkParameterIsNotNull(magazineHolder, "holder");
        Object obj = this.magazines.get(i);
        Intrinsics.checkExpressionValueIsNotNull(obj, "arrMagazine[position]");
        final Magazine magazine = (Magazine) obj;
        // A null name or description leaves its view blank, not the recycled row's last text.
        ((TextView) magazineHolder.itemView.findViewById(ViewIds.tvMagazineName)).setText("");
        if(magazine.name != null){
            TextView textView = magazineHolder.itemView.findViewById(ViewIds.tvMagazineName);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.tvMagazineName");
            textView.setText(String.valueOf(magazine.name));
        }
        ((TextView) magazineHolder.itemView.findViewById(ViewIds.tvDesc)).setText("");
        if(magazine.description != null){
            TextView textView2 = magazineHolder.itemView.findViewById(ViewIds.tvDesc);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.itemView.tvDesc");
            textView2.setText(String.valueOf(magazine.description));
        }
        // The tvDate view shows the author, not a date. It is blanked first and set only when
        // createdAt is non-null.
        ((TextView) magazineHolder.itemView.findViewById(ViewIds.tvDate)).setText("");
        if (magazine.createdAt != null) {
            MessageUtils.KeyboardHider.formatDate(magazine.createdAt, MessageUtils.KeyboardHider.getServerDateFormat(), MessageUtils.KeyboardHider.getDateFormat());
            if(magazine.author != null){
                TextView textView4 = magazineHolder.itemView.findViewById(ViewIds.tvDate);
                Intrinsics.checkExpressionValueIsNotNull(textView4, "holder.itemView.tvDate");
                textView4.setText(String.valueOf(magazine.author));
            }else{
                TextView textView4 = magazineHolder.itemView.findViewById(ViewIds.tvDate);
                Intrinsics.checkExpressionValueIsNotNull(textView4, "holder.itemView.tvDate");
                textView4.setText("");
            }
        }
        // Picasso loads the configured base URL plus the magazine's image path, scales it to 200
        // by 300 pixels and shows the placeholder meanwhile; the null callback means the load
        // result is not observed.
        Picasso picasso = Picasso.get();
        AppConfig companion2 = AppConfig.INSTANCE;
        RequestCreator requestCreator = picasso.load(AppConfig.getBaseUrl() + magazine.image);
        requestCreator.resize(200, 300);
        requestCreator.placeholder(R.drawable.magazine_placeholder);
        requestCreator.into((ImageView) magazineHolder.itemView.findViewById(ViewIds.ivMagazine), null);
        // In a ServiceActivity the heart follows the selected flag, which MagazineFavCallback sets
        // to true; in neither context is the icon set here.
        if (currActivity instanceof ServiceActivity) {
            if (magazine.selected) {
                ImageView imageView = magazineHolder.itemView.findViewById(ViewIds.ivFav);
                imageView.setImageResource(R.drawable.heart_selected);
            } else {
                ImageView imageView2 = magazineHolder.itemView.findViewById(ViewIds.ivFav);
                imageView2.setImageResource(R.drawable.heart_unselected);
            }
        }
        // Checked after the activity test, so in the favourites fragment every row shows a filled
        // heart whatever selected holds.
        if (fragment instanceof FavouritesFragment) {
            ImageView imageView3 = magazineHolder.itemView.findViewById(ViewIds.ivFav);
            imageView3.setImageResource(R.drawable.heart_selected);
        }
    }


    /**
     * Each holder is tied to one adapter instance; its adapter field lets the click listeners
     * reach this adapter.
     */
    public final class MagazineHolder extends RecyclerView.ViewHolder {
        // Read by MagazineClickListener
        public final MagazineAdapter adapter = MagazineAdapter.this;

        public MagazineHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            // The first argument tells the two listeners apart: 0 for a tap on the whole row, 1
            // for a tap on the heart icon set next.
            view.setOnClickListener(new MagazineClickListener(0, this));
            ((ImageView) view.findViewById(ViewIds.ivFav)).setOnClickListener(new MagazineClickListener(1, this));
        }

    }

    public final void addFavourite(Magazine magazine) {
        // The magazine id, not a list position, goes to the callback as its position, and
        // MagazineFavCallback saves exactly that value in the favourites list.
        int adapterPosition = magazine.id;
        // The request carries the language, device id and platform from AppConfig along with the
        // magazine id.
        Call<String> addMagazineToFavorite = ApiClient.instance.createService().addMagazineToFavorite(RequestParams.buildMagazineParams(AppConfig.language, AppConfig.androidId, AppConfig.platform, magazine.id));

        // MagazineFavCallback gets the adapter, the id and the magazine so it can update the saved
        // favourites and the row once the reply arrives.
        ApiClient.instance.enqueueLoginAware(addMagazineToFavorite, this.currActivity, null, true, new MagazineFavCallback(this, adapterPosition, magazine));
    }

    public final void removeFavourite(Magazine magazine) {
        // Items shown in the favourites fragment are removed by their magazineId
        Ref.IntRef favouriteId = new Ref.IntRef();
        // Stays 0 when the adapter is in neither a ServiceActivity nor a FavouritesFragment, so
        // the request then carries id 0.
        favouriteId.element = 0;
        // The activity test comes first, so a FavouritesFragment hosted in a ServiceActivity still
        // sends the plain id.
        if (currActivity instanceof ServiceActivity) {
            favouriteId.element = magazine.id;
        } else if (fragment instanceof FavouritesFragment) {
            favouriteId.element = magazine.magazineId;
        }

        Call<String> removeMagazineFromFavorite = ApiClient.instance.createService().removeMagazineFromFavorite(AppConfig.language, AppConfig.androidId, AppConfig.platform, favouriteId.element);
        // The id is wrapped in a Ref.IntRef so MagazineEmptyCallback receives the same holder the
        // request used.
        ApiClient.instance.enqueueLoginAware(removeMagazineFromFavorite, this.currActivity, null, true, new MagazineEmptyCallback(this, favouriteId, magazine));

    }

}
