/*
 * When run, clears the home screen's back-pressed-once flag, so the next back press again counts
 * as the first.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.activities.HomeActivity;

public final class HomeRefreshRunnable implements Runnable {
   public final HomeActivity activity;

   public HomeRefreshRunnable(HomeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      HomeActivity.setBackPressedOnce(this.activity, false);
   }
}
