/*
 * Scroll listener that pages the video list on ServiceActivity. When no load is running and fewer
 * video items are held than the total, it moves to the next page, sets showLoading to false and
 * calls loadVideos.
 */
package app.activity.callbacks;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.common.EndlessRecyclerOnScrollListener;
import com.taltadex.imasdar.activities.ServiceActivity;

public final class ServiceLoadMoreListener extends EndlessRecyclerOnScrollListener {
    public final ServiceActivity activity;

    public ServiceLoadMoreListener(ServiceActivity activity, LinearLayoutManager layoutManager, LinearLayoutManager scrollLayoutManager) {
        super(scrollLayoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
        // For example, 10 items against a total of 25 request the next page, while 25 of 25 stop
        // paging.
        if (!ServiceActivity.isLoading(this.activity) && ServiceActivity.getVideoItems(this.activity).size() < ServiceActivity.getTotalCount(this.activity)) {
            ServiceActivity.setPage(this.activity, ServiceActivity.getPage(this.activity) + 1);
            ServiceActivity.setShowLoading(this.activity, false);
            ServiceActivity.loadVideos(this.activity);
        }
    }
}
