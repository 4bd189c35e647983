/*
 * Confirm button of the delete-all dialog. It empties the local notification list, redraws it,
 * closes the dialog and calls invokeShowEmptyState, and only after those steps does it call
 * invokeDeleteAll.
 */
package app.activity.callbacks;

import android.content.DialogInterface;

import com.taltadex.imasdar.activities.NotificationActivity;

public final class NotificationDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final NotificationActivity activity;

    public NotificationDeleteConfirmListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        NotificationActivity.getNotifications(this.activity).clear();
        // The adapter is told about the change right after the clear, so it is never left holding
        // rows that are gone from the list.
        NotificationActivity.getAdapter(this.activity).notifyDataSetChanged();
        dialog.dismiss();
        NotificationActivity.invokeShowEmptyState(this.activity);
        NotificationActivity.invokeDeleteAll(this.activity);
    }
}
