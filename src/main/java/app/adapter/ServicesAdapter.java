/*
 * Shows service categories as grid tiles. Each tile gets its name and a Picasso image whose URL is
 * the configured services image base followed by the category's image name. The list is held by
 * reference. Each holder gets a ServiceClickListener when it is created, and that listener reads
 * this adapter's services list and activity through the holder's adapter field to decide which
 * screen to open.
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
import app.model.Category;

import com.taltadex.imasdar.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ServicesAdapter extends RecyclerView.Adapter {
    public Activity activity;
    /**
     * The same list object the caller passed in; ServiceClickListener indexes it by adapter
     * position, so it must match what the grid is showing.
     */
    public ArrayList<Category> services;

    public ServicesAdapter(Activity currActivity, ArrayList<Category> arrService) {
        if (currActivity == null) {
            // checkNotNullParameter throws for a null argument, so the throw null after it is not
            // reached.
            Intrinsics.checkNotNullParameter(currActivity, "currActivity");
            throw null;
        }
        if (arrService == null) {
            Intrinsics.checkNotNullParameter(arrService, "arrServices");
            throw null;
        }
        this.activity = currActivity;
        this.services = arrService;
    }

    @Override
    public int getItemCount() {
        return this.services.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        // attachToRoot is false because the RecyclerView attaches the tile itself; the parent only
        // supplies layout parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_services, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        return new ServiceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        if (serviceViewHolder == null) {
            Intrinsics.checkNotNullParameter(serviceViewHolder, "holder");
            throw null;
        }
        // position must be within the list, or get throws.
        Category category = services.get(position);
        Intrinsics.checkExpressionValueIsNotNull(category, "arrServices[position]");
        Category service = category;
        // A null name leaves the label blank, so a recycled tile shows none of its earlier label.
        ((TextView) serviceViewHolder.itemView.findViewById(ViewIds.tvServiceName)).setText("");
        if (service.name != null) {
            View view = serviceViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
            TextView textView = (TextView) view.findViewById(ViewIds.tvServiceName);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.tvServiceName");
            textView.setText(String.valueOf(service.name));
        }
        // Unlike report rows, no resize or crop is requested here.
        RequestCreator request = Picasso.get().load(AppConfig.INSTANCE.getServicesImageUrl() + service.image);
        // The placeholder covers the tile while loading, including when a recycled tile waits for
        // its new image.
        request.placeholder(R.drawable.logo_palceholder);
        View view2 = serviceViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view2, "holder.itemView");
        // A null callback means no notice is given when the load succeeds or fails.
        request.into((ImageView) view2.findViewById(ViewIds.ivService), null);
    }

    /**
     * Non-static inner class, so adapter is bound to the ServicesAdapter that created the holder.
     */
    public final class ServiceViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listener
        final ServicesAdapter adapter = ServicesAdapter.this;

        public ServiceViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "itemView");
                throw null;
            }
            // Attached once per holder, not on each bind, so the same listener serves every row
            // the holder is recycled to.
            view.setOnClickListener(new ServiceClickListener(this));
        }
    }
}
