/*
 * Handles one page of notifications from the server. It first stops this page's loading indicator
 * and clears the loading-more flag. It then reads the nested data object, stores the total and
 * adds the parsed Message list, replacing the list on page 1 and appending on later pages. The
 * saved notification count follows the list size. A reply with no items shows the empty view only
 * when the list is empty, and every other reply hides it. NotificationLoadMoreListener reads the
 * flag and the total set here.
 */
package app.activity.callbacks;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ViewIds;
import app.api.ResultCallback;
import app.common.AppConfig;
import com.google.gson.Gson;
import app.common.AppPreferences;
import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.NotificationActivity;

import java.lang.reflect.Type;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationListCallback implements ResultCallback {
    public final NotificationActivity activity;

    public NotificationListCallback(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String responseBody) {
        try {
            if (responseBody != null) {
                JSONArray orders;
                Type notificationListType;
                // Page 1 uses the SwipeRefreshLayout spinner and later pages use the load_more
                // footer, so only the indicator for this page is stopped.
                if (NotificationActivity.getPageNumber(this.activity) == 1) {
                    SwipeRefreshLayout refresh = (SwipeRefreshLayout)this.activity.findCachedViewById(ViewIds.refresh);
                    refresh.setRefreshing((false));
                }else{
                    LinearLayout load_more = (LinearLayout)this.activity.findCachedViewById(ViewIds.load_more);
                    // 8 is View.GONE.
                    load_more.setVisibility((8));
                }

                // The flag is cleared before parsing, so a reply that fails to parse or holds no
                // page still lets NotificationLoadMoreListener request another page.
                NotificationActivity.setLoadingMore(this.activity, false);
                // The reply nests the items and the total under an outer "data" object. If that
                // object is missing, the reply holds no page, so the list stays as it is.
                JSONObject orderObject = new JSONObject(responseBody).optJSONObject("data");
                if (orderObject == null) {
                    return;
                }

                // optJSONArray gives null when the inner "data" array is missing, and that case is
                // handled like an empty page.
                orders = orderObject.optJSONArray("data");

                NotificationActivity notificationActivity = this.activity;
                String optString = orderObject.optString("total");
                // The total is kept in totalCount, which
                // NotificationLoadMoreListener compares against the list size. A non-numeric total
                // throws NumberFormatException.
                NotificationActivity.setTotalCount(notificationActivity,Integer.parseInt(optString));
                // The page counts as empty when the array is missing or has length zero.
                Boolean empty = true;
                if (orders != null) {
                    if (orders.length() > 0) {
                        empty = false;
                    }
                }
                if (empty == false) {
                    notificationListType = new NotificationListTypeToken().getType();
                    // Page 1 replaces the list and later pages append to it. For example, page 2
                    // with 10 items on 10 existing items gives 20.
                    if (NotificationActivity.getPageNumber(this.activity) == 1) {
                        NotificationActivity.getNotifications(this.activity).clear();
                    }
                    // NotificationListTypeToken supplies the ArrayList<Message> type that Gson
                    // needs to build the items from the array text.
                    NotificationActivity.getNotifications(this.activity).addAll((Collection)new Gson().fromJson(orders.toString(), notificationListType));
                    NotificationActivity.getAdapter(this.activity).notifyDataSetChanged();
                    NotificationActivity.setHasNotifications(this.activity, true);
                    // The saved count is the list size after this page, not the server total. For
                    // example, two pages of 10 with a total of 35 save 20.
                    AppPreferences.getInstance(NotificationActivity.getActivity(this.activity)).saveInt(AppConfig.getNotificationCountKey(),NotificationActivity.getNotifications(this.activity).size());
                } else  {

                    // An empty later page keeps the rows already shown and falls through to hide
                    // the empty view; only an empty list shows it.
                    if(NotificationActivity.getNotifications(this.activity).size() == 0){
                        LinearLayout ll_empty = (LinearLayout)this.activity.findCachedViewById(ViewIds.ll_empty);
                        // 0 is View.VISIBLE.
                        ll_empty.setVisibility((0));
                        ImageView ivDataNotFound = (ImageView)this.activity.findCachedViewById(ViewIds.ivDataNotFound);
                        ivDataNotFound.setImageResource(R.drawable.no_notification);
                        TextView tv_empty = (TextView)this.activity.findCachedViewById(ViewIds.tv_empty);
                        tv_empty.setText(this.activity.getString(R.string.no_notification_found));
                        // The early return keeps the empty view visible, because the code below
                        // would hide it.
                        AppPreferences.getInstance(NotificationActivity.getActivity(this.activity)).saveInt(AppConfig.getNotificationCountKey(),0);
                        return;
                    }
                }

                // This point is reached after a non-empty page, or after an empty page while older
                // rows remain.
                LinearLayout ll_empty = (LinearLayout)this.activity.findCachedViewById(ViewIds.ll_empty);
                ll_empty.setVisibility((8));
            }
        } catch (JSONException | NumberFormatException e) {
            // A reply that is not JSON, or has no "total", leaves the list as it is.
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
