package app.api;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The retrofit callback enqueueLoginAware hands on: it closes the progress dialog and gives the
 * ResultCallback the body of a 2xx answer, or null for any other answer or a failed call. A 401
 * starts a token refresh (ApiClient.sendRequest), which replays a copy of the call afterwards.
 */
public final class LoginCallWrapper implements Callback<String> {
    public final boolean showProgress;
    public final Dialog dialog;
    public final ResultCallback callback;
    public final Activity activity;
    public final Fragment host;

    public LoginCallWrapper(boolean showProgress, Dialog dialog, ResultCallback callback, Activity activity, Fragment host) {
        this.showProgress = showProgress;
        this.dialog = dialog;
        this.callback = callback;
        this.activity = activity;
        this.host = host;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        dismissDialog();
        // A refused refresh itself goes to its LoginCallback as null, which signs the user out.
        if (response.code() == 401 && !(callback instanceof LoginCallback)) {
            if (ApiClient.loginInProgress) {
                // Another call's refresh is running: a copy of this one waits for it and is replayed.
                ApiClient.INSTANCE.enqueueLoginAware(call.clone(), activity, host, showProgress, callback);
                return;
            }
            // The refresh is enqueued before loginInProgress is set, so it is not deferred itself,
            // while other calls wait until LoginCallback clears the flag.
            ApiClient.sendRequest(ApiClient.INSTANCE, call.clone(), activity, host, showProgress, callback);
            ApiClient.loginInProgress = true;
            return;
        }
        callback.onFailure(response.isSuccessful() ? response.body() : null);
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        dismissDialog();
        callback.onFailure(null);
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
