package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.api.AppConfig;
import app.model.Category;

import com.taltadex.imasdar.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Grid adapter for service tiles. The list is kept by reference, so the owner must notify after
 * changing it.
 */
public final class ServicesAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<Category> services;

    /**
     * Both arguments must be non-null, or construction throws.
     */
    public ServicesAdapter(Activity currActivity, ArrayList<Category> arrService) {
        if (currActivity == null) {
            Intrinsics.a("currActivity");
            throw null;
        }
        if (arrService == null) {
            Intrinsics.a("arrServices");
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
            Intrinsics.a("parent");
            throw null;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_services, parent, false);
        Intrinsics.a(itemView, "itemView");
        return new ServiceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        if (serviceViewHolder == null) {
            Intrinsics.a("holder");
            throw null;
        }
        Category category = services.get(position);
        Intrinsics.a(category, "arrServices[position]");
        Category service = category;
        // A null name skips setText, so a recycled tile keeps its earlier label.
        if (service.name != null) {
            View view = serviceViewHolder.itemView;
            Intrinsics.a(view, "holder.itemView");
            TextView textView = (TextView) view.findViewById(ViewIds.tvServiceName);
            Intrinsics.a(textView, "holder.itemView.tvServiceName");
            textView.setText(String.valueOf(service.name));
        }
        // URL is the services image base plus service.image. A null image becomes the text "null".
        // Unlike report images, no resize is applied.
        RequestCreator request = Picasso.get().load(AppConfig.INSTANCE.getServicesImageUrl() + service.image);
        request.a(R.drawable.logo_palceholder);
        View view2 = serviceViewHolder.itemView;
        Intrinsics.a(view2, "holder.itemView");
        request.into((ImageView) view2.findViewById(ViewIds.ivService), null);
    }

    public final class ServiceViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, read by the click listener
        final ServicesAdapter adapter = ServicesAdapter.this;

        /**
         * One ServiceClickListener is created per holder. It resolves the tapped service from the
         * adapter position when the click happens.
         */
        public ServiceViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.a("itemView");
                throw null;
            }
            view.setOnClickListener(new ServiceClickListener(this));
        }
    }
}
