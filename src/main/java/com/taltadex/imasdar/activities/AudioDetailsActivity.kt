package com.taltadex.imasdar.activities

import android.app.Activity
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import app.activity.callbacks.AudioCompletionListener
import app.activity.callbacks.AudioDetailsUpdater
import app.common.AppConfig
import app.common.LaunchActivity
import app.common.ProgressMath
import app.model.AudioItem
import com.taltadex.imasdar.R

/**
 * Plays the AudioItem passed in the "audio" extra, streamed from the base URL plus its audioFile;
 * the seekbar shows progress as a 0..100 percent.
 */
class AudioDetailsActivity : LaunchActivity(),
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnPreparedListener {

    override fun onPrepared(mp: MediaPlayer?) {

        // The stream can play now: playback, the progress loop and the controls start here.
        player!!.start()
        updateProgress()
        findViewById<ImageView>(R.id.ivPlay).isEnabled = true
        findViewById<SeekBar>(R.id.seekBar).isEnabled = true

        findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.pause)

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

        // pause UI updates while user drags
        handler.removeCallbacks(progressUpdater)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        // show percent while dragging
        seekBar?.progress = progress
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

        // Clears any pending updater before updateProgress posts a new one, so two refresh loops
        // never run side by side.
        handler.removeCallbacks(progressUpdater)

        // A drag with no player leaves the UI loop stopped.
        if (player == null) {
            return
        }

        // 1) get duration
        val totalDuration = player!!.duration

        // 2) convert percent to ms
        val newPosition = formatter.scaleByPercent(
            seekBar?.progress!!,
            totalDuration
        )

        // 3) move MediaPlayer
        player!!.seekTo(newPosition)

        // 4) resume UI update
        updateProgress()
    }

    var player: MediaPlayer? = null
    var activity: Activity = this

    private val formatter = ProgressMath()
    private val handler = Handler()

    // AudioItem object from intent
    private var audio: AudioItem = AudioItem()
    var endTime = ""

    private val progressUpdater: Runnable = AudioDetailsUpdater(this)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_audio_details)

        // hide search icon
        findViewById<ImageView>(R.id.ivSearch).visibility = View.GONE

        // reset seekbar
        findViewById<SeekBar>(R.id.seekBar).progress = 0
        // Setting max to 100 makes seekbar progress a percent, which is why it is scaled against
        // the duration before seekTo.
        findViewById<SeekBar>(R.id.seekBar).max = 100

        // Load AudioItem from intent
        audio = intent.getSerializableExtra(
            "audio"
        ) as AudioItem

        // Set title
        findViewById<TextView>(R.id.tvTitle).text = audio.name

        // Set total duration
        audio.audioDuration?.let {

            // ---- FORMAT TIME ----
            val formattedTime = it.replace(".", ":")

            // Every dot in the stored duration becomes a colon, e.g. "3.45" is shown as "3:45";
            // endTime keeps the same text.
            findViewById<TextView>(R.id.tvEndTime).text = formattedTime

            endTime = formattedTime
        }

        try {

            // MediaPlayer Configuration
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

            if (player == null) {
                player = MediaPlayer()
            } else {
                // reset() returns an existing player to the idle state so setDataSource can be
                // called on it again.
                player!!.reset()
                findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.play)
            }

            val audioUrl = AppConfig.getBaseUrl() + audio.audioFile

            val audioUri = Uri.parse(audioUrl)

            player!!.setOnPreparedListener(this)
            player!!.setOnErrorListener { _, _, _ -> showPlaybackError(); true }
            // The controls wait for onPrepared; until then the player can't play or seek.
            findViewById<ImageView>(R.id.ivPlay).isEnabled = false
            findViewById<SeekBar>(R.id.seekBar).isEnabled = false

            // The data source must be set before prepareAsync(), as MediaPlayer requires.
            player!!.setDataSource(activity, audioUri)

            player!!.setAudioStreamType(AudioManager.STREAM_MUSIC)

            // prepareAsync() returns at once, so a slow stream does not hold up the screen;
            // onPrepared starts playback and the progress loop.
            player!!.prepareAsync()

            // mark selected
            audio.setSelected(true)

            // listeners

            player!!.setOnCompletionListener(
                AudioCompletionListener(this)
            )

        } catch (e: Exception) {

            // Any failure in URL parsing or the data source is logged and shown; the click and
            // seekbar listeners below are still attached.
            e.printStackTrace()
            showPlaybackError()

        }

        // click listeners
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivPlay).setOnClickListener(this)
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(this)
    }

    /**
     * Reschedules itself every 50 ms through progressUpdater; the loop ends when player is null or
     * the callbacks are removed.
     */
    fun updateProgress() {

        // If no player, stop
        if (player == null) return

        // get current values
        val currentPosition = player!!.currentPosition
        val totalDuration = player!!.duration

        // set start time
        findViewById<TextView>(R.id.tvStartTime).text =
            "" + formatter.formatDuration(currentPosition.toLong())

        // calculate %
        val progress = formatter.percentOf(
            currentPosition.toLong(),
            totalDuration.toLong()
        )

        // update seekbar
        findViewById<SeekBar>(R.id.seekBar).progress = progress

        // run again after delay
        handler.postDelayed(progressUpdater, 50)
    }

    override fun onClick(v: View?) {

        when (v!!.id) {

            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.ivPlay -> {

                if (player != null) {

                    // Toggles playback and keeps the play/pause icon in step with the player
                    // state.
                    if (player!!.isPlaying) {

                        // hide progress
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

                        // pause
                        player!!.pause()

                        // show play icon
                        findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.play)

                    } else {

                        // play
                        player!!.start()

                        // show pause icon
                        findViewById<ImageView>(R.id.ivPlay).setImageResource(R.drawable.pause)
                    }

                } else {

                    player?.start()

                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * The audio can't be played: the spinner and the progress loop stop, the controls are turned
     * off and the user is told.
     */
    private fun showPlaybackError() {
        handler.removeCallbacks(progressUpdater)
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<ImageView>(R.id.ivPlay).isEnabled = false
        findViewById<SeekBar>(R.id.seekBar).isEnabled = false
        Toast.makeText(this, R.string.audio_error, Toast.LENGTH_LONG).show()
    }

    /** View lookup under the name the completion listener calls. */
    fun findCachedView(id: Int): View? = findViewById(id)

    companion object {
        /** Called by AudioDetailsUpdater: one step of the progress loop. */
        @JvmStatic
        fun update(a: AudioDetailsActivity) = a.updateProgress()

        /** The text both time labels show once playback completes: the item's duration. */
        @JvmStatic
        fun getTimeText(a: AudioDetailsActivity): String = a.endTime
    }

    override fun onDestroy() {

        // stop playback
        handler.removeCallbacks(progressUpdater)
        if (player != null) {
            // Playback is stopped and the player released before the activity is destroyed.
            player!!.release()
            player = null
        }

        super.onDestroy()
    }
}
