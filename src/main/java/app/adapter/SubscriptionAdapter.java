package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.api.AppConfig;
import app.model.Subscription;

import c.f.a.E;
import c.f.a.K;

import com.taltadex.imasdar.R;

import java.util.ArrayList;

/**
 * Lists subscriptions with a name and an image. Each row opens details on click.
 */
public final class SubscriptionAdapter extends RecyclerView.a_2 {
    public ArrayList<Subscription> subscriptions;
    public Activity currActivity;

    public SubscriptionAdapter(Activity currActivity, ArrayList<Subscription> subscriptions) {
        this.currActivity = currActivity;
        // The list is stored as given, not copied, so the caller's later changes reach the
        // adapter.
        this.subscriptions = subscriptions;
    }

    @Override
    public void b(RecyclerView.x viewHolder, int position) {
        SubscriptionViewHolder holder = (SubscriptionViewHolder) viewHolder;
        Subscription subscription = this.subscriptions.get(position);
        // A null name leaves whatever text the recycled row showed before.
        if (subscription.name != null) {
            View itemView = holder.b;
            TextView serviceName = (TextView) itemView.findViewById(ViewIds.tvServiceName);
            serviceName.setText(subscription.name);
        }

        E imageLoader = E.a();
        K request = imageLoader.a(AppConfig.getServiceImageUrl() + subscription.image);
        // The placeholder is set before the target ImageView is passed in.
        request.a(R.drawable.logo_palceholder);
        View itemView = holder.b;
        request.a((ImageView) itemView.findViewById(ViewIds.ivService), null);
    }

    @Override
    public RecyclerView.x b(ViewGroup parent, int viewType) {
        View itemView = c.a.a.a.a_2.a(parent, R.layout.row_subscriptions, parent, false);
        return new SubscriptionViewHolder(itemView);
    }

    @Override
    public int a() {
        return this.subscriptions.size();
    }

    public final class SubscriptionViewHolder extends RecyclerView.x {
        SubscriptionAdapter adapter;

        public SubscriptionViewHolder(View itemView) {
            super(itemView);
            adapter = SubscriptionAdapter.this;
            // The click listener is attached once per holder, not on every bind.
            itemView.setOnClickListener(new SubscriptionClickListener(this));
        }
    }
}
