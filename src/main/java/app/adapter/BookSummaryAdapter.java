package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.util.views.MapBuilder;
import app.mobile.core.ViewIds;
import app.favourites.FavouritesFragment;
import app.model.BookSummary;
import app.api.ApiClient;
import app.api.ApiService;
import app.mobile.core.network.AppConfig;
import app.api.RequestParams;
import app.mobile.core.utils.AppSession;

import c.f.a.K;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.ServiceActivity;

import java.util.ArrayList;

import unnamed.BookSummaryClickListener;

/**
 * Lists book summaries with cover images. Both the heart icon and the id sent on removal depend on
 * whether the host is a ServiceActivity or a FavouritesFragment.
 */
public final class BookSummaryAdapter extends RecyclerView.Adapter<BookSummaryAdapter.BookSummaryHolder> {
    public Activity activity;
    public ArrayList<BookSummary>
            arrBookSummary;
    public a.b.g.a.j source;

    public BookSummaryAdapter(Activity activity2, ArrayList<BookSummary> arrayList, a.b.g.a.j jVar) {
        super();
        this.activity = activity2;
        this.arrBookSummary = arrayList;
        this.source = jVar;
    }

    public final void addBookFavorite(BookSummary bookSummary) {
        // The id is captured before the request, so the callback records the same id even if the
        // list changes meanwhile. The local favourite state changes only in the callback.
        int bookId = bookSummary.id;
        ApiService apiService = ApiClient.INSTANCE.getApiService();
        String accessToken = AppSession.INSTANCE.getAccessToken();
        String deviceId = AppSession.INSTANCE.getDeviceId();
        i.b_2<String> addBookSummaryToFavorite = apiService.addBookSummaryToFavorite(RequestParams.forBookSummary(accessToken, deviceId, AppSession.INSTANCE.getSessionId(), bookSummary.id));
        ApiClient.INSTANCE.enqueue(addBookSummaryToFavorite, this.activity, null, true, new BookSummaryFavoriteCallback(this, bookId, bookSummary));
    }

    // Removes the book summary from the favourites; the id sent depends on the screen that hosts the list
    public final void toggleBookFavorite(BookSummary bookSummary) {
        f.b.b.e_2 serviceItem = new f.b.b.e_2();
        // Stays 0, and 0 is sent, when the host is neither a ServiceActivity nor a
        // FavouritesFragment.
        serviceItem.a = 0;
        // The ServiceActivity check runs first, so it wins even when the source is also a
        // FavouritesFragment.
        if (this.activity instanceof ServiceActivity) {
            serviceItem.a = bookSummary.id;
        } else if (this.source instanceof FavouritesFragment) {
            // Rows in the favourites list send bookSummaryId rather than id.
            serviceItem.a = bookSummary.bookSummaryId;
        }
        ApiService apiService = ApiClient.INSTANCE.getApiService();
        String accessToken = AppSession.INSTANCE.getAccessToken();
        String deviceId = AppSession.INSTANCE.getDeviceId();
        i.b_2<String> removeBookSummaryFromFavorite = apiService.removeBookSummaryFromFavorite(accessToken, deviceId, AppSession.INSTANCE.getSessionId(), serviceItem.a);
        // The holder object is passed on, so the callback sees the id chosen above.
        ApiClient.INSTANCE.enqueue(removeBookSummaryFromFavorite, this.activity, null, true, new BookSummaryUnfavoriteCallback(this, serviceItem, bookSummary));
    }

    @Override
    public void onBindViewHolder(BookSummaryHolder bookSummaryHolder, int i) {
        BookSummary bookSummary = this.arrBookSummary.get(i);
        BookSummary bookSummary2 = bookSummary;
        // A null field skips setText, so a recycled row keeps the text of the item it showed
        // before.
        if (bookSummary2.name != null) {
            View view = bookSummaryHolder.itemView;
            ((TextView) view.findViewById(ViewIds.tvBookName)).setText(String.valueOf(bookSummary2.name));
        }
        if (bookSummary2.description != null) {
            View view2 = bookSummaryHolder.itemView;
            ((TextView) view2.findViewById(ViewIds.tvBookDesc)).setText(String.valueOf(bookSummary2.description));
        }
        if (bookSummary2.author != null) {
            View view3 = bookSummaryHolder.itemView;
            ((TextView) view3.findViewById(ViewIds.tvAuthorsName)).setText(String.valueOf(bookSummary2.author));
        }
        c.f.a.E imageLoader = c.f.a.E.a();
        // The image name is appended to the image base URL. A null image is concatenated as the
        // text "null".
        K imageRequest = imageLoader.a(AppConfig.getImageBaseUrl() + bookSummary2.image);
        // Set before the target view is given, so the placeholder shows while the cover loads.
        imageRequest.a(R.drawable.book_summaries_placeholder);
        View itemView = bookSummaryHolder.itemView;
        imageRequest.a((ImageView) itemView.findViewById(ViewIds.ivImage), null);
        // Outside these two hosts the heart icon is not set, and it keeps whatever the recycled
        // row last had.
        if (this.activity instanceof ServiceActivity) {
            if (bookSummary2.selected) {
                View view4 = bookSummaryHolder.itemView;
                ((ImageView) view4.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
            } else {
                View view5 = bookSummaryHolder.itemView;
                ((ImageView) view5.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_unselected);
            }
        }
        // Runs after the ServiceActivity branch, so in the favourites list the heart is always
        // filled, whatever selected says.
        if (this.source instanceof FavouritesFragment) {
            View view6 = bookSummaryHolder.itemView;
            ((ImageView) view6.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
        }
    }

    @Override
    public BookSummaryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the same row layout as the e-book list.
        View itemView = MapBuilder.inflate(viewGroup, R.layout.row_ebooks, viewGroup, false);
        return new BookSummaryHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.arrBookSummary.size();
    }

    public final class BookSummaryHolder extends RecyclerView.ViewHolder {
        public BookSummaryHolder(View view) {
            super(view);
            // The row uses listener mode 0 and the heart uses mode 1, the reverse of the audio
            // adapter.
            view.setOnClickListener(new BookSummaryClickListener(0, this));
            ((ImageView) view.findViewById(ViewIds.ivFav)).setOnClickListener(new BookSummaryClickListener(1, this));
        }
    }
}
