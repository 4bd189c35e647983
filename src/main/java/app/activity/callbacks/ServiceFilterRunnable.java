/*
 * Delayed task posted by ServiceFilterWatcher; when it runs, it calls ServiceActivity.loadAudio
 * for that watcher's activity.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.activities.ServiceActivity;

public final class ServiceFilterRunnable implements Runnable {
    public final ServiceFilterWatcher watcher;

    public ServiceFilterRunnable(ServiceFilterWatcher serviceFilterWatcher) {
        this.watcher = serviceFilterWatcher;
    }

    @Override
    public final void run() {
        ServiceActivity.loadAudio(this.watcher.activity);
    }
}
