/*
 * A delayed task posted by ServiceInputWatcher; it reloads reports for the watcher's activity,
 * using whatever query the activity holds when it runs.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.activities.ServiceActivity;

public final class ServiceRefreshRunnable2 implements Runnable {
    public final ServiceInputWatcher watcher;

    public ServiceRefreshRunnable2(ServiceInputWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        ServiceActivity.loadReports(watcher.activity);
    }
}
