/*
 * Handles the server reply to deleting all notifications. When a body arrives and parses as JSON,
 * it refreshes the adapter, sets the activity's notification flag, calls invokeShowEmptyState,
 * saves zero as the stored notification count and shows a confirmation message.
 */
package app.activity.callbacks;

import app.api.ResultCallback;
import app.common.AppConfig;
import unnamed.MessageUtils;
import app.common.AppPreferences;
import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.NotificationActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationDeleteAllCallback implements ResultCallback {
    public final NotificationActivity activity;

    public NotificationDeleteAllCallback(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String responseBody) {
        try {
            // A null body skips every step, so the adapter, the flag and the stored count stay
            // unchanged.
            if (responseBody != null) {
                // The parsed object is not kept. Parsing only checks that the body is JSON, and a
                // JSONException leaves through sneakyThrow before any view changes.
                new JSONObject(responseBody);
                NotificationActivity.getAdapter(this.activity).notifyDataSetChanged();
                NotificationActivity.setHasNotifications(this.activity, true);
                NotificationActivity.invokeShowEmptyState(this.activity);
                // Zero is saved whatever count was stored before.
                AppPreferences.getInstance(NotificationActivity.getActivity(this.activity)).saveInt(AppConfig.getNotificationCountKey(), 0);
                MessageUtils.INSTANCE.showMessage(NotificationActivity.getActivity(this.activity), this.activity.getString(R.string.delete_all_notifications), false);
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
