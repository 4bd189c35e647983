/*
 * Swipe handler for the notification list. It reads the swiped row's adapter position and the id
 * of the Message there, then asks the activity to remove that item.
 */
package app.activity.callbacks;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import app.common.SwipeDeleteCallback;
import app.model.Message;
import com.taltadex.imasdar.activities.NotificationActivity;

public final class NotificationItemClickListener extends SwipeDeleteCallback {
    public final NotificationActivity activity;

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // The adapter's list is indexed by adapter position, so the item there is cast to Message
        // to read its id.
        Object obj = NotificationActivity.getAdapter(this.activity).notifications.get(position);
        int id = ((Message) obj).id;
        // Removal is requested only while the activity's notification flag is set; otherwise the
        // swipe does nothing here.
        if (NotificationActivity.isHasNotifications(this.activity)) {
            NotificationActivity.invokeRemoveNotification(this.activity, position, id);
        }

    }

    public NotificationItemClickListener(NotificationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
