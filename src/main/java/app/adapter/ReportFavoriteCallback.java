/*
 * Handles the reply to an add-to-favourites request for one report. When the reply is JSON that
 * carries a "data" object, the report's id is added to the stored favourite ids and the report is
 * marked selected. The adapter then redraws its rows so the heart icon changes. A reply that
 * cannot be parsed as JSON is rethrown unchecked.
 */
package app.adapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResultCallback;
import app.common.AppPreferences;
import app.model.ItemIds;
import app.model.Report;

public final class ReportFavoriteCallback implements ResultCallback {
    public ReportFavoriteCallback(ReportsAdapter adapter, int reportId, Report report) {
        this.adapter = adapter;
        this.reportId = reportId;
        this.report = report;
    }

    @Override
    public void onFailure(String response) {
        try {
            if (response != null && new JSONObject(response).optJSONObject("data") != null) {
                // The stored id set is read, extended and written back as a whole, so the save
                // must follow the add or the new id is not kept.
                ItemIds itemIds = AppPreferences.getInstance(adapter.activity).getFavItems();
                itemIds.reports.add(reportId);
                AppPreferences.getInstance(adapter.activity).saveFavItems(itemIds);
                report.selected = true;
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            throw ReportFavoriteCallback.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Set by ReportsAdapter.toggleFavorite so the reply can act on the same adapter, id and Report
     * it sent.
     */
    public final ReportsAdapter adapter;
    public final int reportId;
    public final Report report;

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
