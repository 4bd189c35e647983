/*
 * Shows Message items as notification rows in a RecyclerView, filling in a description and a
 * formatted date for each. Each holder attaches a NotificationClickListener that reaches this
 * adapter's list through the holder's adapter field.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ViewIds;
import app.model.Message;

import com.taltadex.imasdar.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import unnamed.MessageUtils;

public final class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; getItemCount and onBindViewHolder read it directly, so the owner must
     * notify the adapter after changing it.
     */
    public ArrayList<Message> notifications;

    /**
     * The activity only passes the null check and is not stored.
     */
    public NotificationAdapter(Activity activity, ArrayList<Message> arrayList) {
        super();
        Intrinsics.checkParameterIsNotNull(activity, "curr_activity");
        Intrinsics.checkParameterIsNotNull(arrayList, "arr_Notifications");
        this.notifications = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.notifications.size();
    }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Inflated without attaching, so the RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notifications, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "itemView");
        return new NotificationHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates NotificationHolder rows.
        NotificationHolder notificationHolder = (NotificationHolder) holder;
        Intrinsics.checkParameterIsNotNull(notificationHolder, "holder");
        Object obj = this.notifications.get(i);
        Intrinsics.checkExpressionValueIsNotNull(obj, "arr_Notifications[position]");
        Message message = (Message) obj;
        String message2 = message.getMessage();
        // A null message or createdAt leaves its view blank, so a recycled row shows none of the
        // previous item's text.
        ((TextView) notificationHolder.itemView.findViewById(ViewIds.tvNotificationDesc)).setText("");
        if (message2 != null) {
            TextView textView = notificationHolder.itemView.findViewById(ViewIds.tvNotificationDesc);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.tvNotificationDesc");
            textView.setText(message2);
        }
        String createdAt = message.getCreatedAt();
        ((TextView) notificationHolder.itemView.findViewById(ViewIds.tvNotificationDate)).setText("");
        if (createdAt != null) {
            // createdAt is passed to formatDate with the server and date-time formats from
            // MessageUtils, and the returned string is what the row shows.
            String formattedDate = MessageUtils.KeyboardHider.formatDate(createdAt, MessageUtils.KeyboardHider.getServerDateFormat(), MessageUtils.KeyboardHider.getDateTimeFormat());
            TextView textView2 = notificationHolder.itemView.findViewById(ViewIds.tvNotificationDate);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.itemView.tvNotificationDate");
            textView2.setText(formattedDate);
        }
    }


    /**
     * One holder per row view, tied to this adapter instance.
     */
    public final class NotificationHolder extends RecyclerView.ViewHolder {
        // Lets the click listener reach the adapter's list
        final NotificationAdapter adapter = NotificationAdapter.this;

        public NotificationHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            view.setOnClickListener(new NotificationClickListener(this));
        }

    }

}
