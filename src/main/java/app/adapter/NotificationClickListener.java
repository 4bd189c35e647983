package app.adapter;

import android.view.View;

import app.model.Message;

import kotlin.jvm.internal.Intrinsics;

/**
 * The position is read at click time. NO_POSITION (-1), for a detached or pending row, makes get
 * throw.
 */
public final class NotificationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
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
