package app.activity.callbacks;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.ServiceActivity;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import app.ViewIds;
import app.api.ResultCallback;

/**
 * Handles one page of video results for ServiceActivity. Page 1 replaces the video list and later
 * pages append to it.
 */
public final class ServiceVideosCallback implements ResultCallback {
   public final ServiceActivity activity;

   public ServiceVideosCallback(ServiceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFailure(String response) {
      try {
         if(response != null) {
            // Page 1 is a refresh, so only the refresh spinner stops. Later pages hide the
            // load_more view (8 is View.GONE).
            if(ServiceActivity.getPage(this.activity) == 1) {
               ((SwipeRefreshLayout)this.activity.findCachedView(ViewIds.refresh)).setRefreshing(false);
            } else {
               ((LinearLayout)this.activity.findCachedView(ViewIds.load_more)).setVisibility(8);
            }

            // This is cleared before any parsing, so a JSONException below still leaves the scroll
            // listeners free to request pages.
            ServiceActivity.setLoading(this.activity, false);
            JSONObject data = (new JSONObject(response)).optJSONObject("data");
            // A reply without a "data" object holds no page, so the list stays as it is.
            if(data == null) {
               return;
            }
            JSONArray items = data.optJSONArray("data");
            // The scroll listeners compare list sizes against this total before asking for another
            // page. A missing "total" throws.
            ServiceActivity.setTotalCount(this.activity, data.getInt("total"));
            Type listType = (new ReportListTypeToken()).getType();
            // Page 1 replaces the list even when it comes back empty, as for a new query that
            // matches nothing.
            if(ServiceActivity.getPage(this.activity) == 1) {
               ServiceActivity.getVideoItems(this.activity).clear();
               ServiceActivity.getVideoAdapter(this.activity).notifyDataSetChanged();
            }

            // A later empty page keeps the existing items. The empty view shows only when no videos are
            // held at all.
            if(items != null && items.length() > 0) {
               if(ServiceActivity.getPage(this.activity) == 1) {
                  ServiceActivity.getVideoItems(this.activity).clear();
               }

               ServiceActivity.getVideoItems(this.activity).addAll((Collection)(new Gson()).fromJson(items.toString(), listType));
               ServiceActivity.getVideoAdapter(this.activity).notifyDataSetChanged();
               this.activity.markVideoStates();
            } else if(ServiceActivity.getVideoItems(this.activity).size() == 0) {
               ((LinearLayout)this.activity.findCachedView(ViewIds.ll_empty)).setVisibility(0);
               ((ImageView)this.activity.findCachedView(ViewIds.ivDataNotFound)).setImageResource(R.drawable.not_found);
               TextView emptyText = (TextView)this.activity.findCachedView(ViewIds.tv_empty);
               emptyText.setText(this.activity.getString(R.string.no_video_found));
               // Returning here skips the line below, so ll_empty stays visible (0 is
               // View.VISIBLE).
               return;
            }

            ((LinearLayout)this.activity.findCachedView(ViewIds.ll_empty)).setVisibility(8);
         }
      } catch(JSONException e) {
         // A reply that is not JSON, or has no "total", leaves the list as it is.
      }

   }

   // Rethrows the checked exception unchanged, as the callback interface declares none.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
