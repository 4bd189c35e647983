/*
 * Delayed task posted by ServiceLoadWatcher; when it runs, it calls
 * ServiceActivity.loadBookSummaries for that watcher's activity.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.activities.ServiceActivity;

public final class ServiceLoadRunnable implements Runnable {
    public final ServiceLoadWatcher watcher;

    public ServiceLoadRunnable(ServiceLoadWatcher serviceLoadWatcher) {
        this.watcher = serviceLoadWatcher;
    }

    @Override
    public final void run() {
        ServiceActivity.loadBookSummaries(this.watcher.activity);
    }
}
