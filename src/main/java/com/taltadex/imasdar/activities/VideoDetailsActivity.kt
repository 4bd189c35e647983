/*
 * Plays one video passed in the launching intent as a serialized VideoItem, streaming it from the
 * app's base URL plus the item's file path. A MediaController is anchored to the VideoView, and
 * separate touch and prepared listener classes receive the activity, with the touch listener also
 * getting the controller. The playback position is saved with the instance state and restored when
 * the screen is made again. A landscape configuration change delivered to the activity hides the
 * top bar, and portrait shows it again.
 */
package com.taltadex.imasdar.activities

import android.app.Activity
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import com.taltadex.imasdar.R
import app.common.AppConfig
import app.common.LaunchActivity
import app.model.VideoItem as Video
import app.activity.callbacks.VideoTouchListener
import app.activity.callbacks.VideoPreparedListener

class VideoDetailsActivity : LaunchActivity(), View.OnClickListener {

    private val activity : Activity = this@VideoDetailsActivity

    // The layout's views, looked up by id
    private val ivSearch: ImageView get() = findViewById(R.id.ivSearch)
    private val ivBack: ImageView get() = findViewById(R.id.ivBack)
    private val tvTitle: TextView get() = findViewById(R.id.tvTitle)
    private val progressBar: ProgressBar get() = findViewById(R.id.progressBar)
    private val videoView: VideoView get() = findViewById(R.id.videoView)
    private val llTop: LinearLayout get() = findViewById(R.id.llTop)

    /** View lookup under the names the listeners call. */
    fun findCachedView(id: Int): View? = findViewById(id)

    fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_details)

        ivSearch.visibility = View.GONE

        // The intent must carry a VideoItem under "video".
        val item = intent.getSerializableExtra("video") as Video
        tvTitle.text = item.name

        try {
            progressBar.visibility = View.VISIBLE

            val videoControl = MediaController(activity)
            videoControl.setAnchorView(videoView)
            videoView.setMediaController(videoControl)
            // The base URL and videoFile are joined directly, with no separator added between
            // them.
            videoView.setVideoURI(Uri.parse(AppConfig.getBaseUrl() + item.videoFile))
            // A screen made again goes on from the position onSaveInstanceState kept.
            savedInstanceState?.let { videoView.seekTo(it.getInt("pos")) }

            videoView.requestFocus()
            videoView.setOnTouchListener(VideoTouchListener(this, videoControl))

            videoView.setOnPreparedListener(VideoPreparedListener(this))
            videoView.start()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        ivBack.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v!!.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player when the screen is destroyed.
        videoView.stopPlayback()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        if(videoView.isPlaying && outState != null)
            outState.putInt("pos", videoView.currentPosition)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Orientations other than landscape and portrait leave the bar as it is.
        when(newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                llTop.visibility = View.GONE
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                llTop.visibility = View.VISIBLE
            }
        }
    }
}
