/*
 * Runs on each video size change: hides the progress bar of the activity held by the owning
 * VideoPreparedListener, then calls start on the player, as the prepared callback does.
 */
package app.activity.callbacks;

import android.media.MediaPlayer;
import android.widget.ProgressBar;

import app.ViewIds;
import kotlin.jvm.internal.Intrinsics;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
   public final VideoPreparedListener owner;

   public VideoSizeListener(VideoPreparedListener owner) {
      this.owner = owner;
   }

   @Override
   public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
      ProgressBar progressBar = (ProgressBar)this.owner.activity._$_findCachedViewById(ViewIds.progressBar);
      Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
      // 8 is View.GONE.
      progressBar.setVisibility(8);
      // A null player skips the start call.
      if(player != null) {
         player.start();
      }

   }
}
