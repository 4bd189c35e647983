/*
 * When the media player finishes preparing, hides the activity's progress bar, starts playback and
 * registers a VideoSizeListener that reaches the same activity through this listener.
 */
package app.activity.callbacks;

import android.media.MediaPlayer;
import android.widget.ProgressBar;

import com.taltadex.imasdar.activities.VideoDetailsActivity;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
   public final VideoDetailsActivity activity;

   public VideoPreparedListener(VideoDetailsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onPrepared(MediaPlayer player) {
      ProgressBar progressBar = (ProgressBar)this.activity._$_findCachedViewById(ViewIds.progressBar);
      Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
      // Visibility 8 is View.GONE, so the bar also stops taking layout space.
      progressBar.setVisibility(8);
      if(player != null) {
         player.start();
      }

      if(player != null) {
         // Each later size change hides the bar again and calls start once more.
         player.setOnVideoSizeChangedListener(new VideoSizeListener(this));
      }

   }
}
