/*
 * Binds a list of audio items to RecyclerView rows built from the row_audio layout, and sends
 * requests that add an item to or remove it from the server-side favourites. onCreateViewHolder
 * inflates a row, and its AudioHolder attaches two AudioClickListener instances. onBindViewHolder
 * then fills the title, description, duration and heart icon from the item at that position.
 * addAudioFavorite and toggleAudioFavorite build a call through ApiClient's shared ApiService
 * using the language, device id and platform held in AppConfig, and pass it to ApiClient.enqueue
 * with a callback that keeps this adapter and the item. The hosting activity and fragment decide
 * both the heart icon and which id is sent on removal.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.LayoutInflater;
import app.ViewIds;
import app.favourites.FavouritesFragment;
import app.model.AudioItem;
import app.api.ApiClient;
import app.api.ApiService;
import app.api.RequestParams;
import app.common.AppConfig;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.ServiceActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;
import retrofit2.Call;

import unnamed.AudioClickListener;

public final class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioHolder> {
    /**
     * Host activity: it is passed to ApiClient.enqueue, and it is checked against ServiceActivity
     * to choose the heart icon and the removal id.
     */
    public Activity activity;
    /**
     * The list passed to the constructor, stored as is; positions are read from it, so the item
     * count and bindings follow whatever is in it.
     */
    public ArrayList<AudioItem>
            items;
    /**
     * Hosting fragment of any type; only a FavouritesFragment changes behaviour here.
     */
    public android.support.v4.app.Fragment
            source;

    public AudioAdapter(Activity activity2, ArrayList<AudioItem> arrayList, android.support.v4.app.Fragment jVar) {
        super();
        this.activity = activity2;
        this.items = arrayList;
        this.source = jVar;
    }

    /**
     * Posts the item's id to the add-favourite endpoint. The id is captured first so that
     * AudioFavoriteCallback can store it and mark this same item selected when the reply carries a
     * data object.
     */
    public final void addAudioFavorite(AudioItem audioItem) {
        int audioId = audioItem.id;
        ApiService apiService = ApiClient.INSTANCE.getApiService();
        Call<String> addAudioToFavorite = apiService.addAudioToFavorite(RequestParams.buildAudioParams(AppConfig.language, AppConfig.androidId, AppConfig.platform, audioItem.id));
        ApiClient.INSTANCE.enqueue(addAudioToFavorite, this.activity, null, true, new AudioFavoriteCallback(this, audioId, audioItem));
    }

    // Removes the audio from the favourites; the id sent depends on the screen that hosts the list
    public final void toggleAudioFavorite(AudioItem audioItem) {
        // Held in an IntRef so the callback shares the same holder. ServiceActivity is checked
        // first: from it the item's id is sent, from a FavouritesFragment its audioId is sent, and
        // if neither host matches the id stays 0.
        Ref.IntRef favoriteId = new Ref.IntRef();
        favoriteId.element = 0;
        if (this.activity instanceof ServiceActivity) {
            favoriteId.element = audioItem.id;
        } else if (this.source instanceof FavouritesFragment) {
            favoriteId.element = audioItem.audioId;
        }
        ApiService apiService = ApiClient.INSTANCE.getApiService();
        Call<String> removeAudioFromFavorite = apiService.removeAudioFromFavorite(AppConfig.language, AppConfig.androidId, AppConfig.platform, favoriteId.element);
        ApiClient.INSTANCE.enqueue(removeAudioFromFavorite, this.activity, null, true, new AudioEmptyCallback(this, favoriteId, audioItem));
    }

    @Override
    public void onBindViewHolder(AudioHolder ebookHolder, int i) {
        AudioItem audioItem = this.items.get(i);
        AudioItem audioItem2 = audioItem;
        // A null field leaves its view blank, so a recycled row shows none of the text of the item
        // it showed before.
        ((TextView) ebookHolder.itemView.findViewById(ViewIds.tvAudioTitle)).setText("");
        if (audioItem2.name != null) {
            View view = ebookHolder.itemView;
            ((TextView) view.findViewById(ViewIds.tvAudioTitle)).setText(String.valueOf(audioItem2.name));
        }
        ((TextView) ebookHolder.itemView.findViewById(ViewIds.tvAudioDesc)).setText("");
        if (audioItem2.getDescription() != null) {
            View view2 = ebookHolder.itemView;
            ((TextView) view2.findViewById(ViewIds.tvAudioDesc)).setText(String.valueOf(audioItem2.getDescription()));
        }
        // Every dot in the duration becomes a colon, so "3.45" shows as "3:45".
        String audioDuration = audioItem2.audioDuration;
        ((TextView) ebookHolder.itemView.findViewById(ViewIds.tvEndTime)).setText("");
        if (audioDuration != null) {
            View view3 = ebookHolder.itemView;
            ((TextView) view3.findViewById(ViewIds.tvEndTime)).setText(audioDuration.replace(".", ":"));
        }
        // In a ServiceActivity the heart follows the item's selected flag, which
        // AudioFavoriteCallback sets. A FavouritesFragment host always gets the filled heart
        // because that check runs last. With neither host, the icon keeps whatever the layout or
        // an earlier bind set.
        if (this.activity instanceof ServiceActivity) {
            if (audioItem2.selected) {
                View view4 = ebookHolder.itemView;
                ((ImageView) view4.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
            } else {
                View view5 = ebookHolder.itemView;
                ((ImageView) view5.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_unselected);
            }
        }
        if (this.source instanceof FavouritesFragment) {
            View view6 = ebookHolder.itemView;
            ((ImageView) view6.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
        }
    }

    @Override
    public AudioHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_audio, viewGroup, false);
        return new AudioHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class AudioHolder extends RecyclerView.ViewHolder {
        // Read by AudioClickListener
        public final AudioAdapter adapter = AudioAdapter.this;

        /**
         * Listeners are attached once per holder, not on each bind. Code 0 goes on the heart image
         * and 1 on the whole row, the reverse of the codes used by BookSummaryAdapter and
         * EBookAdapter.
         */
        public AudioHolder(View view) {
            super(view);
            ((ImageView) view.findViewById(ViewIds.ivFav)).setOnClickListener(new AudioClickListener(0, this));
            view.setOnClickListener(new AudioClickListener(1, this));
        }
    }
}
