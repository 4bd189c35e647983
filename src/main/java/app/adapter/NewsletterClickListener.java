package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.common.AppConfig;
import app.model.Newsletter;

import com.taltadex.imasdar.activities.ServiceDetailsActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the details screen for the tapped newsletter.
 */
public final class NewsletterClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // The position is read at click time, so recycled rows open their current item.
        // A row with no position (NO_POSITION, while the list is being updated) opens nothing.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        Object obj = holder.adapter.newsletters.get(holder.getAdapterPosition());
        Intrinsics.checkExpressionValueIsNotNull(obj, "arrNewsLetters[adapterPosition]");
        Newsletter newsletter = (Newsletter) obj;
        Activity currActivity = holder.adapter.currActivity;
        AppConfig config = AppConfig.INSTANCE;
        AppConfig.getServiceType();
        ServiceDetailsActivity.launch(currActivity, 1, newsletter, 1);

    }

    public NewsletterClickListener(NewsletterAdapter.NewsletterHolder newsletterHolder) {
        holder = newsletterHolder;
    }

    public final NewsletterAdapter.NewsletterHolder holder;
}
