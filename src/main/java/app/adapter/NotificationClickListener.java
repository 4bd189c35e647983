package app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.model.Message;

import kotlin.jvm.internal.Intrinsics;

/**
 * The position is read at click time. A tap on a detached or pending row (NO_POSITION) does
 * nothing.
 */
public final class NotificationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The clicked notification is looked up but no action follows
        Object obj = holder.adapter.notifications.get(holder.getAdapterPosition());
        Intrinsics.checkExpressionValueIsNotNull(obj, "arr_Notifications[adapterPosition]");
        Message message = (Message) obj;
    }

    public NotificationClickListener(NotificationAdapter.NotificationHolder notificationHolder) {
        holder = notificationHolder;
    }

    public final NotificationAdapter.NotificationHolder holder;
}
