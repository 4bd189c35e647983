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

import app.ViewIds;
import app.api.ResultCallback;
import com.google.gson.Gson;
import kotlin.jvm.internal.Intrinsics;

/**
 * Applies one page of a JSON response shaped {"data": {"data": [items], "total": n}} to the
 * activity's magazine list.
 */
public final class MagazineResponseHandler implements ResultCallback {
   public final ServiceActivity activity;

   public MagazineResponseHandler(ServiceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFailure(String response) {
      try {
         // A null response leaves every view and the loading flag unchanged.
         if(response != null) {
            // The first page is loaded by pull-to-refresh, later pages by the load-more footer.
            if(ServiceActivity.getPage(this.activity) == 1) {
               SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout)this.activity._$_findCachedViewById(ViewIds.refresh);
               Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "refresh");
               refreshLayout.setRefreshing(false);
            } else {
               LinearLayout loadMore = (LinearLayout)this.activity._$_findCachedViewById(ViewIds.load_more);
               Intrinsics.checkExpressionValueIsNotNull(loadMore, "load_more");
               loadMore.setVisibility(8);
            }

            // The indicators and the loading flag are reset before parsing, so they are already
            // off if the body fails to parse.
            ServiceActivity.setLoading(this.activity, false);
            JSONObject data = (new JSONObject(response)).optJSONObject("data");
            // A reply without a "data" object holds no page, so the list stays as it is.
            if(data == null) {
               return;
            }
            JSONArray items = data.optJSONArray("data");
            // A missing "total" throws JSONException, which leaves the list as it is.
            ServiceActivity.setTotalCount(this.activity, data.getInt("total"));
            // PresentationListType's type gives ArrayList<Magazine>, the type the parsed items
            // are built as.
            Type listType = (new PresentationListType()).getType();
            // Page 1 replaces the list even when it comes back empty, as for a new query that
            // matches nothing.
            if(ServiceActivity.getPage(this.activity) == 1) {
               ServiceActivity.getMagazineItems(this.activity).clear();
               ServiceActivity.getMagazineAdapter(this.activity).notifyDataSetChanged();
            }

            if(items != null && items.length() > 0) {
               // Page 1 replaces the list and later pages append; the clear runs only when this
               // page has items.
               if(ServiceActivity.getPage(this.activity) == 1) {
                  ServiceActivity.getMagazineItems(this.activity).clear();
               }

               ServiceActivity.getMagazineItems(this.activity).addAll((Collection)(new Gson())
                  .fromJson(items.toString(), listType));
               ServiceActivity.getMagazineAdapter(this.activity).notifyDataSetChanged();
               this.activity.markMagazineStates();
            } else if(ServiceActivity.getMagazineItems(this.activity).size() == 0) {
               LinearLayout emptyLayout = (LinearLayout)this.activity._$_findCachedViewById(ViewIds.ll_empty);
               Intrinsics.checkExpressionValueIsNotNull(emptyLayout, "ll_empty");
               emptyLayout.setVisibility(0);
               ImageView notFoundImage = (ImageView)this.activity._$_findCachedViewById(ViewIds.ivDataNotFound);
               notFoundImage.setImageResource(R.drawable.not_found);
               TextView emptyText = (TextView)this.activity._$_findCachedViewById(ViewIds.tv_empty);
               Intrinsics.checkExpressionValueIsNotNull(emptyText, "tv_empty");
               emptyText.setText(this.activity.getString(R.string.no_magazines_found));
               return;
            }

            LinearLayout emptyLayout = (LinearLayout)this.activity._$_findCachedViewById(ViewIds.ll_empty);
            Intrinsics.checkExpressionValueIsNotNull(emptyLayout, "ll_empty");
            emptyLayout.setVisibility(8);
         }
      } catch(JSONException e) {
         // A reply that is not JSON, or has no "total", leaves the list as it is.
      }

   }

   // Passes the checked exception on unchanged, as the callback declares none.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
