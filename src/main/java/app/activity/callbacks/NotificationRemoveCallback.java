/*
 * Handles the reply to deleting one notification. It keeps the adapter position of the swiped row.
 * When a JSON body arrives, it removes that row from the adapter's list, redraws, calls
 * invokeShowEmptyState and lowers the stored notification count by one, never below zero.
 */
package app.activity.callbacks;

import app.adapter.NotificationAdapter;
import app.api.ResultCallback;
import app.common.AppConfig;
import app.common.AppPreferences;
import com.taltadex.imasdar.activities.NotificationActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationRemoveCallback implements ResultCallback {
    public final NotificationActivity activity;
    /**
     * This is the adapter position at swipe time, and it must still point at the same row when the
     * reply arrives.
     */
    public final int position;

    public NotificationRemoveCallback(NotificationActivity activity, int i) {
        this.activity = activity;
        this.position = i;
    }

    @Override
    public void onFailure(String responseBody) {
        try {
            if (responseBody != null) {
                // The body is parsed only to check that it is JSON; a JSONException is rethrown
                // unchecked before the row is removed.
                new JSONObject(responseBody);
                NotificationAdapter adapter = NotificationActivity.getAdapter(this.activity);
                int i = this.position;
                adapter.notifications.remove(i);
                // notifyItemRemoved reports the single removal, and the full notifyDataSetChanged
                // after it rebinds every row so the shifted positions are redrawn.
                adapter.notifyItemRemoved(i);
                NotificationActivity.getAdapter(this.activity).notifyDataSetChanged();
                NotificationActivity.setHasNotifications(this.activity, true);
                NotificationActivity.invokeShowEmptyState(this.activity);
                int count = AppPreferences.getInstance(NotificationActivity.getActivity(this.activity)).getInt(AppConfig.getNotificationCountKey());
                // The floor keeps the count from going negative: a stored 0 stays 0, and a stored
                // 3 becomes 2.
                if (count > 0) {
                    count--;
                }
                AppPreferences.getInstance(NotificationActivity.getActivity(this.activity)).saveInt(AppConfig.getNotificationCountKey(), count);
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
