package app.activity.callbacks;

import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltadex.imasdar.R;
import com.taltadex.imasdar.activities.AudioDetailsActivity;

import app.ViewIds;

public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
   public final AudioDetailsActivity activity;

   public AudioCompletionListener(AudioDetailsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCompletion(MediaPlayer player) {
      TextView timeView = (TextView)this.activity.findCachedView(ViewIds.tvStartTime);
      // Each label gets its own fresh getTimeText call, so both show the same reset time.
      timeView.setText(AudioDetailsActivity.getTimeText(this.activity));
      timeView = (TextView)this.activity.findCachedView(ViewIds.tvEndTime);
      timeView.setText(AudioDetailsActivity.getTimeText(this.activity));
      ((ImageView)this.activity.findCachedView(ViewIds.ivPlay)).setImageResource(R.drawable.play);
   }
}
