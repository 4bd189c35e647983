/*
 * Wraps an AudioDetailsActivity as a Runnable, so each run calls the static
 * AudioDetailsActivity.update with that same activity.
 */
package app.activity.callbacks;

import com.taltadex.imasdar.activities.AudioDetailsActivity;

public final class AudioDetailsUpdater implements Runnable {
   public final AudioDetailsActivity activity;

   public AudioDetailsUpdater(AudioDetailsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      AudioDetailsActivity.update(this.activity);
   }
}
