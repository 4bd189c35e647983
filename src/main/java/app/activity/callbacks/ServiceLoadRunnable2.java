/*
 * A delayed task posted by ServiceTextWatcher; when it runs, it reloads magazines for the
 * watcher's activity.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.activities.ServiceActivity;

public final class ServiceLoadRunnable2 implements Runnable {
    public final ServiceTextWatcher watcher;

    public ServiceLoadRunnable2(ServiceTextWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public final void run() {
        ServiceActivity.loadMagazines(watcher.activity);
    }
}
