/*
 * Delayed task posted by ServiceRefreshWatcher; when it runs, it calls ServiceActivity.loadVideos
 * for that watcher's activity.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.activities.ServiceActivity;

public final class ServiceRefreshRunnable implements Runnable {
    public final ServiceRefreshWatcher watcher;

    public ServiceRefreshRunnable(ServiceRefreshWatcher serviceRefreshWatcher) {
        this.watcher = serviceRefreshWatcher;
    }

    @Override
    public final void run() {
        ServiceActivity.loadVideos(this.watcher.activity);
    }
}
