/*
 * Pages the magazine list on ServiceActivity. When the base scroll listener asks for more, it
 * requests the next page, but only if no load is marked running and fewer magazines are held than
 * the reported total.
 */
package app.activity.callbacks;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.taltadex.imasdar.activities.ServiceActivity;

import app.common.EndlessRecyclerOnScrollListener;

public final class FourthListScrollListener extends EndlessRecyclerOnScrollListener {
   public final ServiceActivity activity;

   public FourthListScrollListener(ServiceActivity activity, LinearLayoutManager manager, LinearLayoutManager scrollManager) {
      super(scrollManager);
      this.activity = activity;
   }

   @Override
   public void onLoadMore(int page, int totalItems, RecyclerView view) {
      // The loading check keeps repeated scroll events from starting a second request. For
      // example, with 10 magazines held of 30, page 1 becomes 2 and loadMagazines runs.
      if(!ServiceActivity.isLoading(this.activity) && ServiceActivity.getMagazineItems(this.activity).size() < ServiceActivity.getTotalCount(this.activity)) {
         ServiceActivity.setPage(this.activity, ServiceActivity.getPage(this.activity) + 1);
         ServiceActivity.setShowLoading(this.activity, false);
         ServiceActivity.loadMagazines(this.activity);
      }

   }
}
