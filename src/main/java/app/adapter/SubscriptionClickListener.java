/*
 * Opens ServiceDetailsActivity for a tapped subscription row. The item is looked up by the
 * holder's current adapter position in the adapter's list, and the launch is made from the
 * adapter's activity.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.common.AppConfig;

import kotlin.jvm.internal.Intrinsics;
import app.model.Subscription;

import com.taltadex.imasdar.activities.ServiceDetailsActivity;

public final class SubscriptionClickListener implements View.OnClickListener {
    public final SubscriptionAdapter.SubscriptionViewHolder holder;

    @Override
    public final void onClick(View view) {
        // A row tapped while the list is being updated has no position, and nothing is opened
        if (this.holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The position is read again here, after the NO_POSITION check, to index the list.
        Subscription subscription = this.holder.adapter.subscriptions.get(this.holder.getAdapterPosition());
        // Throws IllegalStateException if the list holds null at that position.
        Intrinsics.checkExpressionValueIsNotNull(subscription, "arrSubscriptions[adapterPosition]");
        Activity currActivity = this.holder.adapter.currActivity;
        AppConfig.getServerUrl();
        ServiceDetailsActivity.launch(currActivity, 3, subscription, 1);
    }

    public SubscriptionClickListener(SubscriptionAdapter.SubscriptionViewHolder holder) {
        this.holder = holder;
    }
}
