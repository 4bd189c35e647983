/*
 * Opens the details screen for the knowledge package in a tapped row. The package is looked up by
 * the holder's current adapter position in the adapter's items list. ServiceDetailsActivity is
 * launched only when the adapter's activity is a ServiceActivity; from any other host a tap does
 * nothing.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.model.KnowledgePackage;
import app.common.AppConfig;

import com.taltadex.imasdar.activities.ServiceActivity;
import com.taltadex.imasdar.activities.ServiceDetailsActivity;

public final class KnowledgePackageClickListener implements View.OnClickListener {
    public final KnowledgePackageAdapter.KnowledgePackageHolder holder;

    public KnowledgePackageClickListener(KnowledgePackageAdapter.KnowledgePackageHolder knowledgePackageHolder) {
        this.holder = knowledgePackageHolder;
    }

    @Override
    public final void onClick(View view) {
        KnowledgePackageAdapter.KnowledgePackageHolder knowledgePackageHolder = this.holder;
        // A row tapped while the list is being updated has no position, and nothing is opened
        if (knowledgePackageHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
            return;
        }
        // The position is read again here, after the NO_POSITION check.
        KnowledgePackage knowledgePackage = knowledgePackageHolder.adapter.items.get(knowledgePackageHolder.getAdapterPosition());
        // This throws if the list holds null at that position, so a null entry fails on tap rather
        // than being passed on.
        Intrinsics.checkExpressionValueIsNotNull(knowledgePackage, "arrList[adapterPosition]");
        Activity activity = this.holder.adapter.activity;
        // Any host other than ServiceActivity ignores the tap.
        if (activity instanceof ServiceActivity) {
            AppConfig.getKnowledgePackagesType();
            ServiceDetailsActivity.launch(activity, 2, knowledgePackage, 1);
        }
    }
}
