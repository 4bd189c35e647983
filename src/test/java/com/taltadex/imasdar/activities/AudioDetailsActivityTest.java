/*
 * Tests the audio player screen against Robolectric's ShadowMediaPlayer, with no AppTestCase
 * server behind it. Each test describes its media before building the screen: a create listener
 * keeps the new player's shadow in `player`, and a media info provider or a registered exception
 * decides how long the media runs, how long it takes to prepare, or whether it fails. The tests
 * then move the main looper clock with `idle`, which drives both the player's position and the
 * screen's timed updates of the times and seek bar, and check what the screen shows.
 */
package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.common.AppConfig;
import app.model.AudioItem;

import com.taltadex.imasdar.R;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The audio player screen. ShadowMediaPlayer stands for the device's player. */
@RunWith(RobolectricTestRunner.class)
public class AudioDetailsActivityTest {

    /**
     * Shadow of the player the screen created. The create listener sets it, so it is only usable
     * after the screen has made its player.
     */
    private ShadowMediaPlayer player;
    /**
     * Set by the media info provider, which runs when the player is handed its source, so it
     * records the listener state at that moment.
     */
    private boolean preparedListenerFirst;

    @Test
    public void playsPausesSeeksAndShowsTheTimes() {
        AudioItem item = new AudioItem();
        item.name = "Talk";
        item.audioFile = "media/audio.wav";
        item.audioDuration = "0.10";
        // The exact source the screen should build: the configured base URL followed by the item's
        // file path.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(AppConfig.getBaseUrl() + item.audioFile));
        // The host's part: the media behind the item's URL (10 s). When the player is handed it,
        // its prepared listener must be attached already (it was once attached after prepare()).
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            preparedListenerFirst = player.getOnPreparedListener() != null;
            // Only the item's own URL gets media (10 000 ms long, no preparation delay). Any other
            // source gets no media info.
            return dataSource.equals(source) ? new ShadowMediaPlayer.MediaInfo(10000, 0) : null;
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioDetailsActivity.class).putExtra("audio", item);
        AudioDetailsActivity activity = Robolectric.buildActivity(AudioDetailsActivity.class, intent).setup().get();
        // Runs pending main looper tasks without moving the clock, so the zero-delay prepare
        // finishes and playback starts.
        idle(Duration.ZERO);
        ImageView play = activity.findViewById(R.id.ivPlay);
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        TextView start = activity.findViewById(R.id.tvStartTime);
        TextView end = activity.findViewById(R.id.tvEndTime);

        assertTrue(preparedListenerFirst);
        assertTrue(activity.getPlayer().isPlaying());
        assertEquals(R.drawable.pause, icon(play));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Talk", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The end time comes from the 10 000 ms media: 10 s shows as "0:10".
        assertEquals("0:10", end.getText().toString());

        idle(Duration.ofSeconds(4));
        assertEquals("0:04", start.getText().toString());
        // The bar runs from 0 to 100 over the media's length, so 4 000 of 10 000 ms is 40.
        assertEquals(40, seekBar.getProgress());

        play.performClick();
        assertFalse(activity.getPlayer().isPlaying());
        assertEquals(R.drawable.play, icon(play));
        idle(Duration.ofSeconds(2));
        // While paused, two more seconds pass but the position stays at 4 s.
        assertEquals("0:04", start.getText().toString());
        play.performClick();
        assertTrue(activity.getPlayer().isPlaying());
        assertEquals(R.drawable.pause, icon(play));

        // Progress 70 on the 0 to 100 bar is 7 000 ms, which the next check sees as "0:07". The
        // seek is applied only when tracking stops, so that callback is called directly.
        seekBar.setProgress(70);
        activity.onStopTrackingTouch(seekBar);
        // A short idle lets the screen's next update run after the seek.
        idle(Duration.ofMillis(100));
        assertEquals("0:07", start.getText().toString());

        // Four seconds after 7 s is past the 10 s end, so playback has completed. The screen then
        // shows the play icon, both times at 0:10, and a full bar.
        idle(Duration.ofSeconds(4));
        assertFalse(activity.getPlayer().isPlaying());
        assertEquals(R.drawable.play, icon(play));
        assertEquals("0:10", start.getText().toString());
        assertEquals("0:10", end.getText().toString());
        assertEquals(100, seekBar.getProgress());
    }

    @Test
    public void aSlowStreamPreparesWhileTheScreenShowsAndLeavingReleasesThePlayer() {
        AudioItem item = new AudioItem();
        item.audioFile = "media/slow.wav";
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        // The host's part: the stream takes 3 s to be ready.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 3000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioDetailsActivity.class).putExtra("audio", item);
        ActivityController<AudioDetailsActivity> controller = Robolectric.buildActivity(AudioDetailsActivity.class, intent).setup();
        AudioDetailsActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        assertFalse(activity.findViewById(R.id.ivPlay).isEnabled());

        // The 3 000 ms preparation delay in the media info is what keeps the spinner up and the
        // play button disabled until this idle.
        idle(Duration.ofSeconds(3));
        assertTrue(activity.getPlayer().isPlaying());
        assertTrue(activity.findViewById(R.id.ivPlay).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        controller.pause().stop().destroy();
        // END is the shadow's state after release(), so leaving the screen freed the player.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void anUnreachableFileStopsTheSpinnerAndSaysSo() {
        AudioItem item = new AudioItem();
        item.audioFile = "media/missing.wav";
        // Setting this source on the player throws the given IOException instead of loading media.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(AppConfig.getBaseUrl() + item.audioFile)), new IOException("unreachable"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioDetailsActivity.class).putExtra("audio", item);
        AudioDetailsActivity activity = Robolectric.buildActivity(AudioDetailsActivity.class, intent).setup().get();
        idle(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals("This audio can't be played", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.ivPlay).isEnabled());
    }

    /**
     * The shadow remembers the resource id the drawable was created from, which tells the play
     * icon from the pause icon.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Moves the main looper clock forward by `time`, running every task that falls due on the way.
     */
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
