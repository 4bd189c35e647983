package app.api;

import a.b.g.a.j;

import android.app.Activity;

/**
 * Carries the arguments of a deferred enqueue so it can be replayed. The replay re-checks the
 * connection and loginInProgress, so it may defer itself again.
 */
public final class RetryRunnable implements Runnable {
    public final i.b_2 call;
    public final Activity activity;
    public final j host;
    public final boolean showProgress;
    public final ResultCallback callback;

    public RetryRunnable(i.b_2 call, Activity activity, j host, boolean showProgress, ResultCallback callback) {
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
