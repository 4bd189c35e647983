/*
 * Delayed task posted by ServiceStatusWatcher; when it runs, it calls
 * ServiceActivity.loadPresentations for that watcher's activity.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.activities.ServiceActivity;

public final class ServiceStatusRunnable implements Runnable {
    public final ServiceStatusWatcher watcher;

    public ServiceStatusRunnable(ServiceStatusWatcher serviceStatusWatcher) {
        this.watcher = serviceStatusWatcher;
    }

    @Override
    public final void run() {
        ServiceActivity.loadPresentations(this.watcher.activity);
    }
}
