/*
 * Shows each knowledge package's title in a row_knowledge_packages row. Each holder keeps a
 * reference to this adapter and hands it to a KnowledgePackageClickListener, which reads items and
 * activity from it when a row is tapped.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.view.LayoutInflater;
import app.ViewIds;
import app.model.KnowledgePackage;

import com.taltadex.imasdar.R;

import java.util.ArrayList;

public final class
KnowledgePackageAdapter extends RecyclerView.Adapter<KnowledgePackageAdapter.KnowledgePackageHolder> {
    public Activity activity;
    /**
     * List read by the bind step, the item count and the click listener by position.
     */
    public ArrayList<KnowledgePackage> items;

    public KnowledgePackageAdapter(Activity activity, ArrayList<KnowledgePackage> items, android.support.v4.app.Fragment source) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(KnowledgePackageHolder knowledgePackageHolder, int i) {
        KnowledgePackage knowledgePackage = items.get(i);
        KnowledgePackage knowledgePackage2 = knowledgePackage;
        // The title goes into the view with id tvDate; a null title is shown as the text "null"
        // through String.valueOf.
        View view = knowledgePackageHolder.itemView;
        ((TextView) view.findViewById(ViewIds.tvDate)).setText((CharSequence) String.valueOf(knowledgePackage2.getTitle()));
    }

    @Override
    public KnowledgePackageHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_knowledge_packages, parent, false);
        return new KnowledgePackageHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class   KnowledgePackageHolder extends RecyclerView.ViewHolder {
        // Outer adapter, read by the click listener
        final KnowledgePackageAdapter adapter;

        public KnowledgePackageHolder(View view) {
            super(view);
            // Assigned before the listener is made, since the listener reaches items and activity
            // through this field.
            this.adapter = KnowledgePackageAdapter.this;
            view.setOnClickListener(new KnowledgePackageClickListener(this));
        }
    }
}
