/*
 * Pages the audio list on ServiceActivity. When the base scroll listener asks for more, it
 * requests the next page, but only if no load is marked running and fewer audio items are held
 * than the reported total.
 */
package app.activity.callbacks;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.taltadex.imasdar.activities.ServiceActivity;

import app.common.EndlessRecyclerOnScrollListener;

public final class ReportsScrollListener extends EndlessRecyclerOnScrollListener {
   public final ServiceActivity activity;

   public ReportsScrollListener(ServiceActivity activity, LinearLayoutManager manager, LinearLayoutManager scrollManager) {
      super(scrollManager);
      this.activity = activity;
   }

   @Override
   public void onLoadMore(int page, int totalItems, RecyclerView view) {
      // Page and total are shared by the activity's lists. For example, with 15 audio items held
      // of 40, page 3 becomes 4 and loadAudio runs.
      if(!ServiceActivity.isLoading(this.activity) && ServiceActivity.getAudioItems(this.activity).size() < ServiceActivity.getTotalCount(this.activity)) {
         ServiceActivity.setPage(this.activity, ServiceActivity.getPage(this.activity) + 1);
         ServiceActivity.setShowLoading(this.activity, false);
         ServiceActivity.loadAudio(this.activity);
      }

   }
}
