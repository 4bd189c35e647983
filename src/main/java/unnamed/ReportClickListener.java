/*
 * Handles taps on one report row, with mode selecting the favourite action or opening details.
 * Each click reads the Report at the holder's adapter position from the adapter's reports list. In
 * the favourite path the ServiceActivity and FavouritesFragment checks run independently. The
 * details path makes them exclusive and launches at most once, with the origin held in selected.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import app.adapter.ReportsAdapter;
import app.adapter.ReportsAdapter.ReportViewHolder;
import app.common.AppConfig;
import app.favourites.FavouritesFragment;
import app.model.Report;

import com.taltadex.imasdar.activities.ServiceActivity;
import com.taltadex.imasdar.activities.ServiceDetailsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ReportClickListener implements View.OnClickListener {
    // 0 opens the details screen, 1 adds or removes the favourite
    public final int mode;
    public final Object target;

    public ReportClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        // Origin passed to the details screen: it stays 1 for a ServiceActivity host and becomes 2
        // for the favourites list.
        int selected = 1;
        if (i != 0) {
            if (i != 1) {
                // Unknown modes throw a NullPointerException.
                throw null;
            }
            ReportViewHolder reportViewHolder = (ReportViewHolder) this.target;
            Object obj = reportViewHolder.adapter.reports.get(reportViewHolder.getAdapterPosition());
            Intrinsics.checkExpressionValueIsNotNull(obj, "arrReports[adapterPosition]");
            Report report = (Report) obj;
            ReportsAdapter adapter = ((ReportViewHolder) this.target).adapter;
            if (adapter.currActivity instanceof ServiceActivity) {
                if (report.selected) {
                    // Selected reports go through removeReport, unselected ones through
                    // toggleFavorite.
                    adapter.removeReport(report);
                } else {
                    adapter.toggleFavorite(report);
                }
                ((ReportViewHolder) this.target).adapter.notifyDataSetChanged();
            }
            ReportsAdapter adapter2 = ((ReportViewHolder) this.target).adapter;
            if (adapter2.fragment instanceof FavouritesFragment) {
                // From the favourites list, removeReport runs whatever the selected flag is.
                adapter2.removeReport(report);
                ((ReportViewHolder) this.target).adapter.notifyDataSetChanged();
            }
            return;
        }
        ReportViewHolder reportViewHolder2 = (ReportViewHolder) this.target;
        Object obj2 = reportViewHolder2.adapter.reports.get(reportViewHolder2.getAdapterPosition());
        Intrinsics.checkExpressionValueIsNotNull(obj2, "arrReports[adapterPosition]");
        Report report2 = (Report) obj2;
        Activity activity = ((ReportViewHolder) this.target).adapter.currActivity;
        if (activity instanceof ServiceActivity) {
            AppConfig appConfig = AppConfig.INSTANCE;
            AppConfig.trackReportClick();
        } else {
            if (!(((ReportViewHolder) this.target).adapter.fragment instanceof FavouritesFragment)) {
                // When the host is not a ServiceActivity and the source is not a favourites list,
                // the click does nothing.
                return;
            }
            AppConfig appConfig2 = AppConfig.INSTANCE;
            AppConfig.trackReportClick();
            selected = 2;
        }
        // Reached from either branch; in the favourites case activity is still the adapter's
        // currActivity, passed as is.
        ServiceDetailsActivity.launch(activity, 10, report2, selected);
    }
}
