/*
 * Scroll listener that asks the notification screen for its next page as the list is scrolled. It
 * loads only when no load is running and fewer items are held than the server total. It then
 * raises the page number, sets showProgress to false and calls invokeLoadNotifications.
 */
package app.activity.callbacks;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.common.EndlessRecyclerOnScrollListener;
import com.taltadex.imasdar.activities.NotificationActivity;

public final class NotificationLoadMoreListener extends EndlessRecyclerOnScrollListener {
    public final NotificationActivity activity;

    public NotificationLoadMoreListener(NotificationActivity activity, LinearLayoutManager layoutManager, LinearLayoutManager scrollLayoutManager) {
        super(scrollLayoutManager);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
        // For example, 20 items held against a total of 35 raise the page by one, while 35 of 35
        // stop paging.
        if (!NotificationActivity.isLoadingMore(this.activity) && NotificationActivity.getNotifications(this.activity).size() < NotificationActivity.getTotalCount(this.activity)) {
            NotificationActivity.setPageNumber(this.activity, NotificationActivity.getPageNumber(this.activity) + 1);
            NotificationActivity.setShowProgress(this.activity, false);
            NotificationActivity.invokeLoadNotifications(this.activity);
        }
    }
}
