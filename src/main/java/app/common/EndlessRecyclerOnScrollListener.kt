package app.common

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

//Special loadMore component for RecyclerViews (simple variant)
abstract class EndlessRecyclerOnScrollListener(layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    private var previousTotalItemCount = 0
    /**
     * Starts true so the first rise in item count counts as a finished load, not a trigger for
     * another.
     */
    private var loading = true
    /**
     * With 20 items, last visible position 15 gives 15 + 5 = 20, which does not trigger; 16 gives
     * 21 > 20 and requests the next page.
     */
    private var visibleThreshold = 5
    private var startingPageIndex = 0
    private var currentPage = 0
    lateinit var mLayoutManager: RecyclerView.LayoutManager


    init {
        this.mLayoutManager = layoutManager
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Stays 0 if the layout manager matches none of the types below.
        var lastVisibleItemPosition = 0
        val totalItemCount = mLayoutManager.itemCount

        if (mLayoutManager is StaggeredGridLayoutManager) {
            // The array holds one position per span; the loop keeps the largest.
            val lastVisibleItemPositions = (mLayoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null )
            // get maximum element within the list
            for (i in 0 until lastVisibleItemPositions.size) {
                if (i == 0) {
                    lastVisibleItemPosition = lastVisibleItemPositions[i]
                } else if (lastVisibleItemPositions[i] > lastVisibleItemPosition) {
                    lastVisibleItemPosition = lastVisibleItemPositions[i]
                }
            }
        } else if (mLayoutManager is GridLayoutManager) {
            lastVisibleItemPosition = (mLayoutManager as GridLayoutManager).findLastVisibleItemPosition()
        } else if (mLayoutManager is LinearLayoutManager) {
            lastVisibleItemPosition = (mLayoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }

        // If the total item count dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex
            this.previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) {
                // An emptied list waits for new items before paging resumes.
                this.loading = true
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            // The first request passes page 1, since currentPage starts at startingPageIndex.
            currentPage++
            onLoadMore(currentPage, totalItemCount, recyclerView)
            // Blocks further requests until the item count grows past previousTotalItemCount.
            loading = true
        }
    }

}
