/*
 * Delayed task posted by ServiceSearchWatcher; when it runs, it calls ServiceActivity.loadEBooks
 * for that watcher's activity.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.activities.ServiceActivity;

public final class ServiceSearchRunnable implements Runnable {
    public final ServiceSearchWatcher watcher;

    public ServiceSearchRunnable(ServiceSearchWatcher serviceSearchWatcher) {
        this.watcher = serviceSearchWatcher;
    }

    @Override
    public final void run() {
        ServiceActivity.loadEBooks(this.watcher.activity);
    }
}
