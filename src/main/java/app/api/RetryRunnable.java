/*
 * Holds one parked request's arguments and, when a Handler runs it, passes them unchanged to
 * ApiClient.enqueueLoginAware, which re-checks the connection and loginInProgress and may schedule
 * another RetryRunnable.
 */
package app.api;

import android.support.v4.app.Fragment;

import android.app.Activity;

public final class RetryRunnable implements Runnable {
    public final retrofit2.Call call;
    public final Activity activity;
    public final Fragment host;
    public final boolean showProgress;
    public final ResultCallback callback;

    public RetryRunnable(retrofit2.Call call, Activity activity, Fragment host, boolean showProgress, ResultCallback callback) {
        this.call = call;
        this.activity = activity;
        this.host = host;
        this.showProgress = showProgress;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ApiClient.INSTANCE.enqueueLoginAware(call, activity, host, showProgress, callback);
    }
}
