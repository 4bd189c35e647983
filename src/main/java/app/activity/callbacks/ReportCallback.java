/*
 * Handles the reply to a submitted report. The reply's "message" is shown through MessageUtils,
 * and the report name, link and comment fields are emptied. A null reply leaves the form as it is.
 * Malformed JSON surfaces as an unchecked JSONException.
 */
package app.activity.callbacks;

import android.support.design.widget.TextInputEditText;
import android.widget.EditText;

import app.ViewIds;
import app.api.ResultCallback;

import com.taltadex.imasdar.activities.OnlineRequestActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MessageUtils;

public final class ReportCallback
    implements ResultCallback {

    public final OnlineRequestActivity activity;

    public ReportCallback(OnlineRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String responseData) {
        try {
            if (responseData != null) {
                Object response = (Object) (new JSONObject(responseData));
                // optString returns "" when "message" is absent, so an empty message is shown
                // rather than an exception being thrown.
                String message = ((JSONObject) response).optString("message");
                MessageUtils.KeyboardHider.show(OnlineRequestActivity.getCurrActivity(activity), message, false);
                ((TextInputEditText) activity.getViewById(ViewIds.etReportName)).setText("");
                ((TextInputEditText) activity.getViewById(ViewIds.etReportLink)).setText("");
                ((EditText) activity.getViewById(ViewIds.etComment)).setText("");
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure lets the checked JSONException escape unchanged.
        throw (T) thrown;
    }
}
