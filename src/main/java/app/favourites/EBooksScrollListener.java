/*
 * Triggers loading of the next page of favourite e-books when the list scrolls near its end. It
 * reads and changes the fragment's loading flag, page, total and e-book list, then hands the fetch
 * to the fragment.
 */
package app.favourites;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.common.EndlessRecyclerOnScrollListener;

public final class EBooksScrollListener extends EndlessRecyclerOnScrollListener {
    public final FavouritesFragment fragment;

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
        // Skips the fetch during a running load or when, say, 30 e-books of total 30 are already
        // held.
        if (!FavouritesFragment.isLoading(this.fragment) && FavouritesFragment.getEBooks(this.fragment).size() < FavouritesFragment.getTotal(this.fragment)) {
            // Raising the page before loadEBooks means the fragment holds the next page number
            // when the load begins.
            FavouritesFragment.setPage(this.fragment, FavouritesFragment.getPage(this.fragment) + 1);
            FavouritesFragment.setRefreshing(this.fragment, false);
            FavouritesFragment.loadEBooks(this.fragment);
        }
    }

    public EBooksScrollListener(FavouritesFragment favouritesFragment, LinearLayoutManager linearLayoutManager, LinearLayoutManager linearLayoutManager2) {
        super(linearLayoutManager2);
        this.fragment = favouritesFragment;
    }
}
