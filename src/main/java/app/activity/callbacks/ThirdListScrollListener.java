/*
 * Pages the knowledge-package list on ServiceActivity. When the base scroll listener asks for
 * more, it requests the next page, but only if no load is marked running and fewer packages are
 * held than the reported total.
 */
package app.activity.callbacks;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.taltadex.imasdar.activities.ServiceActivity;

import app.common.EndlessRecyclerOnScrollListener;

public final class ThirdListScrollListener extends EndlessRecyclerOnScrollListener {
   public final ServiceActivity activity;

   public ThirdListScrollListener(ServiceActivity activity, LinearLayoutManager manager, LinearLayoutManager scrollManager) {
      super(scrollManager);
      this.activity = activity;
   }

   @Override
   public void onLoadMore(int page, int totalItems, RecyclerView view) {
      // The loading check blocks overlapping requests. For example, with 10 packages held of 25,
      // page 1 becomes 2 and loadKnowledgePackages runs.
      if(!ServiceActivity.isLoading(this.activity) && ServiceActivity.getKnowledgePackageItems(this.activity).size() < ServiceActivity.getTotalCount(this.activity)) {
         ServiceActivity.setPage(this.activity, ServiceActivity.getPage(this.activity) + 1);
         ServiceActivity.setShowLoading(this.activity, false);
         ServiceActivity.loadKnowledgePackages(this.activity);
      }

   }
}
