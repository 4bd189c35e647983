/*
 * Binds e-books to RecyclerView rows from the row_ebooks layout and sends add and remove favourite
 * requests for them. Each holder attaches EBookClickListener instances once. Each bind fills the
 * name, description, author, cover image and heart icon from the item at that position. Requests
 * go through ApiClient's shared ApiService with the language, device id and platform from
 * AppConfig, and are enqueued with a callback that keeps this adapter and the e-book. The host
 * type decides the heart icon and which id a removal sends.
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
import app.model.EBook;
import app.api.ApiClient;
import app.api.ApiService;
import app.common.AppConfig;
import app.api.RequestParams;
import retrofit2.Call;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import kotlin.jvm.internal.Ref;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.ServiceActivity;

import java.util.ArrayList;

import unnamed.EBookClickListener;

public final class EBookAdapter extends RecyclerView.Adapter<EBookAdapter.EBookHolder> {
    /**
     * Host activity, used for enqueueing requests and for the ServiceActivity checks.
     */
    public Activity activity;
    /**
     * List read by the bind step and item count; it is the same object as items below.
     */
    public ArrayList<EBook>
            arrEBooks;
    /**
     * Hosting fragment; only a FavouritesFragment changes behaviour.
     */
    public android.support.v4.app.Fragment source;

    public EBookAdapter(Activity activity2, ArrayList<EBook> arrayList, android.support.v4.app.Fragment jVar) {
        super();
        this.activity = activity2;
        this.arrEBooks = arrayList;
        this.source = jVar;
        // Both fields hold the one list passed in, so readers of items and the bind step see the
        // same contents.
        this.items = arrayList;
    }

    // The row listener and the remove callback read the list under this name
    public final ArrayList<EBook> items;

    /**
     * Sends the e-book's id to the add-favourite endpoint. EBookFavoriteCallback keeps that id and
     * the item, so it can record the id and mark the item selected when the reply has a data
     * object.
     */
    public final void addEBookFavorite(EBook eBook) {
        int itemId = eBook.id;
        ApiService apiService = ApiClient.INSTANCE.getApiService();
        Call<String> addEbookToFavorite = apiService.addEbookToFavorite(RequestParams.buildEBookParams(AppConfig.language, AppConfig.androidId, AppConfig.platform, eBook.id));
        ApiClient.INSTANCE.enqueue(addEbookToFavorite, this.activity, null, true, new EBookFavoriteCallback(this, itemId, eBook));
    }

    // Removes the e-book from the favourites; the id sent depends on the screen that hosts the list
    public final void toggleEBookFavorite(EBook eBook) {
        // Shared with the callback through an IntRef. ServiceActivity is checked first and sends
        // the e-book's id; a FavouritesFragment sends eBookId; if neither host matches, 0 goes
        // out.
        Ref.IntRef favoriteId = new Ref.IntRef();
        favoriteId.element = 0;
        if (this.activity instanceof ServiceActivity) {
            favoriteId.element = eBook.id;
        } else if (this.source instanceof FavouritesFragment) {
            favoriteId.element = eBook.eBookId;
        }
        ApiService apiService = ApiClient.INSTANCE.getApiService();
        Call<String> removeEbookFromFavorite = apiService.removeEbookFromFavorite(AppConfig.language, AppConfig.androidId, AppConfig.platform, favoriteId.element);
        ApiClient.INSTANCE.enqueue(removeEbookFromFavorite, this.activity, null, true, new EBookEmptyCallback(this, favoriteId, eBook));
    }

    @Override
    public void onBindViewHolder(EBookHolder ebookHolder, int i) {
        EBook eBook = this.arrEBooks.get(i);
        EBook eBook2 = eBook;
        // A null field leaves its view blank, so a recycled row shows none of the text of the item
        // it showed before.
        ((TextView) ebookHolder.itemView.findViewById(ViewIds.tvBookName)).setText("");
        if (eBook2.name != null) {
            View view = ebookHolder.itemView;
            ((TextView) view.findViewById(ViewIds.tvBookName)).setText(String.valueOf(eBook2.name));
        }
        ((TextView) ebookHolder.itemView.findViewById(ViewIds.tvBookDesc)).setText("");
        if (eBook2.description != null) {
            View view2 = ebookHolder.itemView;
            ((TextView) view2.findViewById(ViewIds.tvBookDesc)).setText(String.valueOf(eBook2.description));
        }
        ((TextView) ebookHolder.itemView.findViewById(ViewIds.tvAuthorsName)).setText("");
        if (eBook2.author != null) {
            View view3 = ebookHolder.itemView;
            ((TextView) view3.findViewById(ViewIds.tvAuthorsName)).setText(String.valueOf(eBook2.author));
        }
        // The URL joins AppConfig's e-book image base URL with the item's image path, so a null
        // path appears as "null". The e-book placeholder shows until the image loads.
        Picasso imageLoader = Picasso.get();
        RequestCreator imageRequest = imageLoader.load(AppConfig.getEbookImageBaseUrl() + eBook2.image);
        imageRequest.placeholder(R.drawable.ebook_placeholder);
        View itemView = ebookHolder.itemView;
        imageRequest.into((ImageView) itemView.findViewById(ViewIds.ivImage), null);
        // Within a ServiceActivity the heart reflects selected. A FavouritesFragment host always
        // gets the filled heart because this check runs last. With neither host, the earlier icon
        // stays.
        if (this.activity instanceof ServiceActivity) {
            if (eBook2.selected) {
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
    public EBookHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Shares the row_ebooks layout with BookSummaryAdapter, so the view ids looked up here
        // must exist in it.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_ebooks, viewGroup, false);
        return new EBookHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.arrEBooks.size();
    }

    public final class EBookHolder extends RecyclerView.ViewHolder {
        // Read by EBookClickListener
        public final EBookAdapter adapter = EBookAdapter.this;

        public EBookHolder(View view) {
            super(view);
            // Attached once per holder: code 0 on the row, code 1 on the heart image.
            view.setOnClickListener(new EBookClickListener(0, this));
            ((ImageView) view.findViewById(ViewIds.ivFav)).setOnClickListener(new EBookClickListener(1, this));
        }
    }
}
