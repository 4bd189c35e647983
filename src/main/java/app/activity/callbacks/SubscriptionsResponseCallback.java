/*
 * Handles one page of the subscriptions list, whose page number the activity tracks. Page 1 ends
 * the swipe refresh and replaces the list; later pages hide the load-more footer and append to it.
 * Parsed Subscription objects go into the activity's list, and the adapter is then notified. When
 * a page brings nothing and the list is still empty, an empty-state panel with the not-found image
 * and message is shown instead.
 */
package app.activity.callbacks;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ViewIds;
import app.api.ResultCallback;

import com.google.gson.Gson;
import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.SubscriptionsActivity;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionsResponseCallback
    implements ResultCallback {

    public final SubscriptionsActivity activity;

    @Override
    public void onFailure(String responseData) {
        try {
            if(responseData!=null)
            {
                JSONArray response = null;

                // The indicator that matches the request is stopped before parsing, so it clears
                // even when the reply has no data or is malformed.
                if(SubscriptionsActivity.getPageNumber(activity)== 1)
                {
                    SwipeRefreshLayout refresh = (SwipeRefreshLayout)activity.findCachedView(ViewIds.refresh);
                    refresh.setRefreshing(false);
                }
                else
                {
                    LinearLayout layout = (LinearLayout)activity.findCachedView(ViewIds.load_more);
                    // 8 is View.GONE; the 0 used below is View.VISIBLE.
                    layout.setVisibility(8);
                }
                SubscriptionsActivity.noOp(activity, false);
                response = new JSONObject(responseData).optJSONArray("data");

                Type type = (new SubscriptionListTokenType()).getType();
                if(response!= null && response.length() > 0)
                {
                    // Only the first page clears. For example, page 1 with 10 items gives 10; page
                    // 2 with 10 more gives 20.
                    if(SubscriptionsActivity.getPageNumber(activity) == 1)
                    {
                        SubscriptionsActivity.getSubscriptions(activity).clear();
                    }

                    SubscriptionsActivity.getSubscriptions(activity).addAll((Collection) (new Gson()).fromJson(response.toString(), type));
                    SubscriptionsActivity.getAdapter(activity).notifyDataSetChanged();
                }
                else if(SubscriptionsActivity.getSubscriptions(activity).size()==0)
                {
                    // Reached only when this page is empty and nothing was loaded before; the
                    // return skips the hide below.
                    LinearLayout linearLayout = (LinearLayout)activity.findCachedView(ViewIds.ll_empty);
                    linearLayout.setVisibility(0);
                    ImageView imageView = (ImageView)activity.findCachedView(ViewIds.ivDataNotFound);
                    imageView.setImageResource(R.drawable.not_found);
                    TextView textView = (TextView)activity.findCachedView(ViewIds.tv_empty);
                    textView.setText(activity.getString(R.string.no_subscription_found));
                    return;
                }

                // This runs after a non-empty page, and also after an empty later page when items
                // are already listed. For example, page 3 returns [] with 20 shown: the panel
                // stays hidden and the list keeps its 20 items.
                LinearLayout linearLayout = (LinearLayout)activity.findCachedView(ViewIds.ll_empty);
                linearLayout.setVisibility(8);

            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }

    }

    public SubscriptionsResponseCallback(SubscriptionsActivity activity) {
        this.activity = activity;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
