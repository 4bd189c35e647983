package app.adapter2;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppConfig;
import app.model.Subscription;

import com.squareup.picasso.Picasso;
import com.taltadex.imasdar.R;

import java.util.ArrayList;

/**
 * Rows of the report-source picker on the online request screen: each source's name and image.
 * A tap on a row binds that source in the activity (RequestClickListener).
 */
public final class SourceAdapter extends RecyclerView.Adapter<SourceAdapter.ViewHolder> {
    public final Activity activity;
    /**
     * Held as given, not copied, so later changes to the activity's list show after a notify.
     */
    public final ArrayList<Subscription> sources;

    public SourceAdapter(Activity activity, ArrayList<Subscription> sources) {
        this.activity = activity;
        this.sources = sources;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subscriptions, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Subscription source = this.sources.get(position);
        holder.tvSourceName.setText(source.name);
        Picasso.get().load(AppConfig.getImageBaseUrl() + source.image)
                .placeholder(R.drawable.ebook_placeholder)
                .resize(100, 100)
                .into(holder.ivSource);
    }

    @Override
    public int getItemCount() {
        return this.sources.size();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final SourceAdapter adapter;
        public final TextView tvSourceName;
        public final ImageView ivSource;

        public ViewHolder(View itemView) {
            super(itemView);
            this.adapter = SourceAdapter.this;
            this.tvSourceName = (TextView) itemView.findViewById(R.id.tvServiceName);
            this.ivSource = (ImageView) itemView.findViewById(R.id.ivService);
            // Attached once per holder; the listener reads the position at click time.
            itemView.setOnClickListener(new RequestClickListener(this));
        }
    }
}
