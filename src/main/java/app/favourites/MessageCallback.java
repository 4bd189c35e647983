/*
 * Handles the reply to a sent feedback message. It shows the reply's "message" text through
 * MessageUtils and then clears the fragment's message field. A null reply does nothing, and JSON
 * that cannot be parsed is rethrown unchecked.
 */
package app.favourites;

import android.app.Activity;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

import app.ViewIds;
import app.api.ResultCallback;
import unnamed.MessageUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MessageCallback implements ResultCallback {
    public final FeedbackFragment fragment;
    public MessageCallback(FeedbackFragment _fragment) { this.fragment = _fragment;}

    @Override
    public void onFailure(String response) {
        try {
            if (response != null) {

                JSONObject jsonData = new JSONObject(response);
                // optString does not throw when "message" is missing, so a reply without it still
                // reaches the clearing step below.
                String message = jsonData.optString("message");

                MessageUtils keyboardHider = MessageUtils.INSTANCE;
                // The fragment's activity and rootView are read through FeedbackFragment's static
                // helpers at reply time.
                Activity activity = FeedbackFragment.getActivity(fragment);
                Intrinsics.checkExpressionValueIsNotNull(message, "message");
                keyboardHider.showMessage(activity, message, false);
                ((EditText) FeedbackFragment.getRootView(fragment).findViewById(ViewIds.etMessage)).setText("");
            }
        } catch (JSONException e) {
            throw MessageCallback.<RuntimeException>sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
