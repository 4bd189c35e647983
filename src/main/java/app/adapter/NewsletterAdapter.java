/*
 * Shows Newsletter items in a RecyclerView, one row per list entry, with only the title filled in.
 * Each holder attaches a NewsletterClickListener, which reads this adapter's list and activity
 * through the holder's adapter field when a row is tapped.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ViewIds;
import app.model.Newsletter;

import com.taltadex.imasdar.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class NewsletterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; the click listener indexes into this same list at tap time, so it must
     * stay in step with what the rows show.
     */
    public ArrayList<Newsletter> newsletters;
    public Activity currActivity;

    /**
     * The fragment argument is accepted but not kept; a null activity or list fails the Kotlin
     * checks at once.
     */
    public NewsletterAdapter(Activity currActivity, ArrayList<Newsletter> arrayList, android.support.v4.app.Fragment fragment) {
        super();
        Intrinsics.checkParameterIsNotNull(currActivity, "currActivity");
        Intrinsics.checkParameterIsNotNull(arrayList, "arrNewsLetters");
        this.currActivity = currActivity;
        this.newsletters = arrayList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Inflated without attaching, so the RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_news_letters, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "itemView");
        return new NewsletterHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only creates NewsletterHolder rows.
        NewsletterHolder newsletterHolder = (NewsletterHolder) holder;
        Intrinsics.checkParameterIsNotNull(newsletterHolder, "holder");
        Object obj = this.newsletters.get(i);
        Intrinsics.checkExpressionValueIsNotNull(obj, "arrNewsLetters[position]");
        Newsletter newsletter = (Newsletter) obj;
        TextView textView = newsletterHolder.itemView.findViewById(ViewIds.tvDate);
        Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.tvDate");
        // The title goes into the tvDate view, the only view this binding sets.
        textView.setText(String.valueOf(newsletter.getTitle()));
    }

    @Override
    public int getItemCount() {
        return this.newsletters.size();
    }

    public final class NewsletterHolder extends RecyclerView.ViewHolder {
        // Lets the click listener reach the adapter's list and activity
        final NewsletterAdapter adapter = NewsletterAdapter.this;

        public NewsletterHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            view.setOnClickListener(new NewsletterClickListener(this));
        }
    }

}
