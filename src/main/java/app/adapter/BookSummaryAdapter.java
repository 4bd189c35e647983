/*
 * Binds book summaries to RecyclerView rows built from the row_ebooks layout, and sends add and
 * remove favourite requests for them. Each holder gets BookSummaryClickListener instances once.
 * Each bind fills the name, description, author, cover image and heart icon from the item at that
 * position. Add and remove build calls through ApiClient's shared ApiService with AppConfig's
 * language, device id and platform, and enqueue them with a callback holding this adapter and the
 * item. Which id is sent on removal, and how the heart is drawn, depend on whether the host is a
 * ServiceActivity or a FavouritesFragment.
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
import app.model.BookSummary;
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

import unnamed.BookSummaryClickListener;

public final class BookSummaryAdapter extends RecyclerView.Adapter<BookSummaryAdapter.BookSummaryHolder> {
    /**
     * Host activity, used for request enqueueing and for the ServiceActivity checks.
     */
    public Activity activity;
    /**
     * List read by the bind step and item count. It is the same object as items below.
     */
    public ArrayList<BookSummary>
            arrBookSummary;
    /**
     * Hosting fragment; only a FavouritesFragment changes behaviour.
     */
    public android.support.v4.app.Fragment source;

    public BookSummaryAdapter(Activity activity2, ArrayList<BookSummary> arrayList, android.support.v4.app.Fragment jVar) {
        super();
        this.activity = activity2;
        this.arrBookSummary = arrayList;
        this.source = jVar;
        // Both fields point at the one list passed in, so a change made through either is seen by
        // the bind step and by the readers of items.
        this.items = arrayList;
    }

    // The row listener and the remove callback read the list under this name
    public final ArrayList<BookSummary> items;

    /**
     * Sends the summary's id to the add-favourite endpoint. BookSummaryFavoriteCallback keeps that
     * id and the item, so it can store the id and mark the item selected once the reply carries a
     * data object.
     */
    public final void addBookFavorite(BookSummary bookSummary) {
        int bookId = bookSummary.id;
        ApiService apiService = ApiClient.INSTANCE.getApiService();
        Call<String> addBookSummaryToFavorite = apiService.addBookSummaryToFavorite(RequestParams.buildBookSummaryParams(AppConfig.language, AppConfig.androidId, AppConfig.platform, bookSummary.id));
        ApiClient.INSTANCE.enqueue(addBookSummaryToFavorite, this.activity, null, true, new BookSummaryFavoriteCallback(this, bookId, bookSummary));
    }

    // Removes the book summary from the favourites; the id sent depends on the screen that hosts the list
    public final void toggleBookFavorite(BookSummary bookSummary) {
        // Kept in an IntRef shared with the callback. ServiceActivity is checked first and sends
        // the item's id; a FavouritesFragment sends bookSummaryId instead; if neither host
        // matches, 0 is sent.
        Ref.IntRef favoriteId = new Ref.IntRef();
        favoriteId.element = 0;
        if (this.activity instanceof ServiceActivity) {
            favoriteId.element = bookSummary.id;
        } else if (this.source instanceof FavouritesFragment) {
            favoriteId.element = bookSummary.bookSummaryId;
        }
        ApiService apiService = ApiClient.INSTANCE.getApiService();
        Call<String> removeBookSummaryFromFavorite = apiService.removeBookSummaryFromFavorite(AppConfig.language, AppConfig.androidId, AppConfig.platform, favoriteId.element);
        ApiClient.INSTANCE.enqueue(removeBookSummaryFromFavorite, this.activity, null, true, new BookSummaryEmptyCallback(this, favoriteId, bookSummary));
    }

    @Override
    public void onBindViewHolder(BookSummaryHolder bookSummaryHolder, int i) {
        BookSummary bookSummary = this.arrBookSummary.get(i);
        BookSummary bookSummary2 = bookSummary;
        // A null field leaves its view blank, so a recycled row shows none of the text of the item
        // it showed before.
        ((TextView) bookSummaryHolder.itemView.findViewById(ViewIds.tvBookName)).setText("");
        if (bookSummary2.name != null) {
            View view = bookSummaryHolder.itemView;
            ((TextView) view.findViewById(ViewIds.tvBookName)).setText(String.valueOf(bookSummary2.name));
        }
        ((TextView) bookSummaryHolder.itemView.findViewById(ViewIds.tvBookDesc)).setText("");
        if (bookSummary2.description != null) {
            View view2 = bookSummaryHolder.itemView;
            ((TextView) view2.findViewById(ViewIds.tvBookDesc)).setText(String.valueOf(bookSummary2.description));
        }
        ((TextView) bookSummaryHolder.itemView.findViewById(ViewIds.tvAuthorsName)).setText("");
        if (bookSummary2.author != null) {
            View view3 = bookSummaryHolder.itemView;
            ((TextView) view3.findViewById(ViewIds.tvAuthorsName)).setText(String.valueOf(bookSummary2.author));
        }
        // The URL is AppConfig's image base URL plus the item's image path; a null path is
        // concatenated as the text "null". The placeholder shows until the image arrives, and into
        // is called with no callback.
        Picasso imageLoader = Picasso.get();
        RequestCreator imageRequest = imageLoader.load(AppConfig.getImageBaseUrl() + bookSummary2.image);
        imageRequest.placeholder(R.drawable.book_summaries_placeholder);
        View itemView = bookSummaryHolder.itemView;
        imageRequest.into((ImageView) itemView.findViewById(ViewIds.ivImage), null);
        // In a ServiceActivity the heart mirrors the selected flag. A FavouritesFragment always
        // shows the filled heart since that check comes last. Otherwise the icon keeps whatever
        // the layout or an earlier bind set.
        if (this.activity instanceof ServiceActivity) {
            if (bookSummary2.selected) {
                View view4 = bookSummaryHolder.itemView;
                ((ImageView) view4.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
            } else {
                View view5 = bookSummaryHolder.itemView;
                ((ImageView) view5.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_unselected);
            }
        }
        if (this.source instanceof FavouritesFragment) {
            View view6 = bookSummaryHolder.itemView;
            ((ImageView) view6.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
        }
    }

    @Override
    public BookSummaryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // row_ebooks is also used by EBookAdapter, so both adapters look up the same view ids in
        // it.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_ebooks, viewGroup, false);
        return new BookSummaryHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.arrBookSummary.size();
    }

    public final class BookSummaryHolder extends RecyclerView.ViewHolder {
        // Read by BookSummaryClickListener
        public final BookSummaryAdapter adapter = BookSummaryAdapter.this;

        public BookSummaryHolder(View view) {
            super(view);
            // Attached once per holder: code 0 on the whole row, code 1 on the heart image.
            view.setOnClickListener(new BookSummaryClickListener(0, this));
            ((ImageView) view.findViewById(ViewIds.ivFav)).setOnClickListener(new BookSummaryClickListener(1, this));
        }
    }
}
