/*
 * Tests VideoDetailsActivity with a VideoItem passed as the "video" extra. The title shows the
 * item's name, and the VideoView gets the base URL plus videoFile and is started. The progress bar
 * stays visible until the prepared callback runs, and each touch on the VideoView then flips the
 * top bar and the media controller between hidden and shown. Unlike the other screen tests it runs
 * on the plain Robolectric runner, not AppTestCase, so no test server is used.
 */
package com.taltadex.imasdar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import app.activity.callbacks.VideoTouchListener;
import app.common.AppConfig;
import app.model.VideoItem;

import com.taltadex.imasdar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** The video player screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsActivityTest {

    @Test
    public void playsTheVideoAndTogglesItsControlsOnTouch() throws Exception {
        VideoItem item = new VideoItem();
        item.name = "Clip";
        item.videoFile = "media/video.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("video", item);
        VideoDetailsActivity activity = Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
        VideoView videoView = activity.findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(videoView);
        View topBar = activity.findViewById(R.id.llTop);
        View progressBar = activity.findViewById(R.id.progressBar);

        assertEquals("Clip", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(AppConfig.getBaseUrl() + "media/video.mp4", video.getVideoURIString());
        // ShadowVideoView only records that start() was called, as the START state.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        MediaPlayer player = new MediaPlayer();
        // Robolectric's MediaPlayer can only be prepared for a data source registered with
        // ShadowMediaPlayer. This one is registered with a 5000 ms duration and a preparation
        // delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("video"), new ShadowMediaPlayer.MediaInfo(5000, 0));
        player.setDataSource("video");
        player.prepare();
        // The activity's prepared listener is called by hand with this player. That listener is
        // expected to hide the progress bar and start the player.
        video.getOnPreparedListener().onPrepared(player);
        assertEquals(View.GONE, progressBar.getVisibility());
        assertTrue(player.isPlaying());

        // The cast relies on the activity installing a VideoTouchListener; its controller field is
        // then used directly.
        VideoTouchListener touch = (VideoTouchListener) shadowOf(videoView).getOnTouchListener();
        // A device's VideoView hands itself to its controller when it opens the media; Robolectric's opens none.
        touch.controller.setMediaPlayer(videoView);
        // The first ACTION_DOWN is expected to hide both the top bar and the controller, and the
        // second to show them again, so each touch toggles them.
        videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.GONE, topBar.getVisibility());
        assertFalse(touch.controller.isShowing());
        videoView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertTrue(touch.controller.isShowing());
    }
}
