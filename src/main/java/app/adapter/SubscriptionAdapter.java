/*
 * Shows a list of subscriptions in a RecyclerView, one row_subscriptions row each, with the
 * service name and an image that Picasso loads from AppConfig's service image base plus the item's
 * image path. Each holder attaches a SubscriptionClickListener when it is created. That listener
 * reads the list and activity back through the holder's adapter field, so taps resolve against
 * whatever list this adapter holds at that moment.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.common.AppConfig;
import app.model.Subscription;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.taltadex.imasdar.R;

import java.util.ArrayList;

public final class SubscriptionAdapter extends RecyclerView.Adapter {
    /**
     * Public and mutable. getItemCount, binding and clicks all read it, so a replaced or edited
     * list needs a RecyclerView notify call before the rows match it.
     */
    public ArrayList<Subscription> subscriptions;
    public Activity currActivity;

    public SubscriptionAdapter(Activity currActivity, ArrayList<Subscription> subscriptions) {
        this.currActivity = currActivity;
        this.subscriptions = subscriptions;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubscriptionViewHolder holder = (SubscriptionViewHolder) viewHolder;
        Subscription subscription = this.subscriptions.get(position);
        // A null name leaves the name blank, not whatever text the recycled row showed before.
        ((TextView) holder.itemView.findViewById(ViewIds.tvServiceName)).setText("");
        if (subscription.name != null) {
            View itemView = holder.itemView;
            TextView serviceName = (TextView) itemView.findViewById(ViewIds.tvServiceName);
            serviceName.setText(subscription.name);
        }

        Picasso imageLoader = Picasso.get();
        RequestCreator request = imageLoader.load(AppConfig.getServiceImageUrl() + subscription.image);
        // The placeholder shows while the image is loading.
        request.placeholder(R.drawable.logo_palceholder);
        View itemView = holder.itemView;
        // Passing null as the callback means load success or failure is not reported back.
        request.into((ImageView) itemView.findViewById(ViewIds.ivService), null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subscriptions, parent, false);
        return new SubscriptionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.subscriptions.size();
    }

    public final class SubscriptionViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets the click listener reach the subscriptions list and the activity.
         */
        SubscriptionAdapter adapter;

        public SubscriptionViewHolder(View itemView) {
            super(itemView);
            adapter = SubscriptionAdapter.this;
            itemView.setOnClickListener(new SubscriptionClickListener(this));
        }
    }
}
