/*
 * Shows a list of reports in a RecyclerView that sits either in a ServiceActivity or inside a
 * FavouritesFragment. Each row gets name, source and description text and a Picasso image, and the
 * host decides how the heart icon is drawn. toggleFavorite sends an add request whose reply goes
 * to ReportFavoriteCallback. removeReport sends a removal whose reply goes to
 * FavouriteResponseHandler. Each holder wires ReportClickListener to the row and to its heart,
 * reaching back to this adapter through its adapter field.
 */
package app.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ViewIds;
import app.api.ApiClient;
import app.api.ApiService;
import app.common.AppConfig;
import app.api.RequestParams;
import app.favourites.FavouritesFragment;
import app.model.Report;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.ServiceActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestCreator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

import retrofit2.Call;

import unnamed.ReportClickListener;

public final class ReportsAdapter extends RecyclerView.Adapter {
    /**
     * May be null; it is only tested with instanceof, which is false for null, so a null fragment
     * never takes the favourites branches.
     */
    public final Fragment fragment;

    public Activity activity;
    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read the caller's list
     * directly, so changes to it show after a notify call.
     */
    public ArrayList<Report> reports;

    public ReportsAdapter(Activity currActivity, ArrayList<Report> arrReports, Fragment frag) {
        if (currActivity == null) {
            // checkNotNullParameter throws for the null value, so the throw null after it is not
            // reached.
            Intrinsics.checkNotNullParameter(currActivity, "currActivity");
            throw null;
        }
        if (arrReports == null) {
            Intrinsics.checkNotNullParameter(arrReports, "arrReports");
            throw null;
        }
        this.activity = currActivity;
        this.reports = arrReports;
        this.fragment = frag;
        // Both fields get the same activity here, but activity is not final and can be reassigned
        // later while currActivity keeps this value.
        this.currActivity = currActivity;
    }

    // The row listener reads the host activity under this name
    public final Activity currActivity;

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        // The parent supplies layout parameters, but attachToRoot is false because the
        // RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_reports, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        return new ReportViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
        if (reportViewHolder == null) {
            Intrinsics.checkNotNullParameter(reportViewHolder, "holder");
            throw null;
        }
        // position comes from the RecyclerView and must be within the list, or get throws.
        Report report = reports.get(position);
        Intrinsics.checkExpressionValueIsNotNull(report, "arrReports[position]");
        // A null field leaves its TextView blank, so a recycled row shows none of its last text.
        ((TextView) reportViewHolder.itemView.findViewById(ViewIds.tvReportsName)).setText("");
        if (report.name != null) {
            View view = reportViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
            TextView textView = (TextView) view.findViewById(ViewIds.tvReportsName);
            Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.tvReportsName");
            textView.setText(String.valueOf(report.name));
        }
        ((TextView) reportViewHolder.itemView.findViewById(ViewIds.tvReportsSource)).setText("");
        if (report.reportSource != null) {
            View view2 = reportViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view2, "holder.itemView");
            TextView textView2 = (TextView) view2.findViewById(ViewIds.tvReportsSource);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.itemView.tvReportsSource");
            textView2.setText(String.valueOf(report.reportSource));
        }
        ((TextView) reportViewHolder.itemView.findViewById(ViewIds.tvReportsDesc)).setText("");
        if (report.description != null) {
            View view3 = reportViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view3, "holder.itemView");
            TextView textView3 = (TextView) view3.findViewById(ViewIds.tvReportsDesc);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "holder.itemView.tvReportsDesc");
            textView3.setText(String.valueOf(report.description));
        }
        // The URL is the configured reports image base followed by the report's image name.
        RequestCreator request = Picasso.get().load(AppConfig.INSTANCE.getReportsImageUrl() + report.image);
        // Center inside, resized to 200x200
        request.centerInside().resize(200, 200);
        // The placeholder shows until Picasso delivers the bitmap, and also while a recycled row
        // waits for its new image.
        request.placeholder(R.drawable.logo_palceholder);
        View view4 = reportViewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view4, "holder.itemView");
        // A null callback means no notice is given on success or failure of the load.
        request.into((ImageView) view4.findViewById(ViewIds.ivReports), null);
        // Only in a ServiceActivity does the heart follow report.selected; for example, selected
        // true gives heart_selected and false gives heart_unselected.
        if (this.activity instanceof ServiceActivity) {
            if (report.selected) {
                View view5 = reportViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view5, "holder.itemView");
                ((ImageView) view5.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
            } else {
                View view6 = reportViewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view6, "holder.itemView");
                ((ImageView) view6.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_unselected);
            }
        }
        // This check runs after the activity check, so if both apply the heart ends up filled
        // whatever selected holds.
        if (this.fragment instanceof FavouritesFragment) {
            View view7 = reportViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view7, "holder.itemView");
            ((ImageView) view7.findViewById(ViewIds.ivFav)).setImageResource(R.drawable.heart_selected);
        }
    }

    /**
     * Sends an add request for report.id. ReportFavoriteCallback then stores that id and sets
     * selected when the reply carries data.
     */
    public final void toggleFavorite(Report report) {
        int reportId = report.id;
        ApiService createService = ApiClient.instance.createService();
        Call<String> call = createService.addReportToFavorite(RequestParams.buildReportParams(AppConfig.language, AppConfig.androidId, AppConfig.platform, report.id));
        ApiClient.instance.enqueueLoginAware(call, this.activity, null, true, new ReportFavoriteCallback(this, reportId, report));
    }

    public final void removeReport(Report report) {
        // The id to send depends on whether the list is shown in a service screen or in the favourites
        Ref.IntRef itemId = new Ref.IntRef();
        // Stays 0 when the host is neither a ServiceActivity nor a FavouritesFragment, and 0 is
        // then what gets sent.
        itemId.element = 0;
        if (this.activity instanceof ServiceActivity) {
            // For example, a report with id 12 and reportId 40 sends 12 here but 40 from the
            // favourites fragment.
            itemId.element = report.id;
        } else if (this.fragment instanceof FavouritesFragment) {
            itemId.element = report.reportId;
        }
        ApiService createService = ApiClient.instance.createService();
        Call<String> call = createService.removeReportFromFavorite(AppConfig.language, AppConfig.androidId, AppConfig.platform, itemId.element);
        // The handler receives the same IntRef box, so it sees the exact id that was sent.
        ApiClient.instance.enqueueLoginAware(call, this.activity, null, true, new FavouriteResponseHandler(this, itemId, report));
    }

    /**
     * Both listeners are attached once, when the holder is created, so they stay in place as the
     * holder is recycled to other rows. The row gets 0 and the ivFav heart gets 1.
     */
    public final class ReportViewHolder extends RecyclerView.ViewHolder {
        // Read by ReportClickListener
        public final ReportsAdapter adapter = ReportsAdapter.this;

        public ReportViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkNotNullParameter(view, "itemView");
                throw null;
            }
            view.setOnClickListener(new ReportClickListener(0, this));
            ((ImageView) view.findViewById(ViewIds.ivFav)).setOnClickListener(new ReportClickListener(1, this));
        }
    }
}
