/*
 * Plays one Song at a time through a single shared MediaPlayer and sends buffering, duration,
 * play-state and song-change events to the registered SongListener objects. play() resets the
 * player, prepares it asynchronously and starts it from the prepared callback. notifyPlayState is
 * the one place that both asks for or gives up audio focus and tells listeners. The focus callback
 * pauses on any loss and resumes on gain only after a transient loss. onError either shows a toast
 * and marks playback paused, or for error code 100 builds a new MediaPlayer and replays the
 * current song.
 */
package app.player.download

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.widget.Toast
import app.common.util.log
import app.core.AppHolder
import app.feed.publish.AudioPlayerHelper
import app.player.PlayerManager
import com.iqiyi.beat.R
import com.iqiyi.beat.player.service.Song
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class Player : MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    /**
     * Assigned by initMediaPlayer and briefly null while onError rebuilds it, which is why every
     * use goes through a safe call.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Set by play; the prepared callback writes its duration and onCompletion passes it to
     * listeners.
     */
    var currentSong: Song? = null
    /**
     * Set by onError so that the next onCompletion pauses instead of reporting a song change;
     * cleared by play, by onCompletion and by the code-100 branch.
     */
    private var hasError = false
    @JvmField
    val listeners = ArrayList<SongListener>(2)
    /**
     * True after pause() or a non-100 error; play() clears it, and focus gain resumes only while
     * it is true.
     */
    var paused = false
    /**
     * While true, notifyPlayState(false) keeps audio focus instead of abandoning it, so a later
     * AUDIOFOCUS_GAIN can still arrive and resume playback.
     */
    private var pausedByFocusLoss = false

    private lateinit var audioManager: AudioManager
    private lateinit var afChangeListener:  AudioManager.OnAudioFocusChangeListener

    init {
        // Runs first so mediaPlayer exists; audioManager and the focus listener are assigned
        // before any notifyPlayState call can read them.
        initMediaPlayer()
        audioManager = app.core.AppHolder.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        afChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                // Ducking is treated like a transient loss: playback pauses rather than lowering
                // its volume.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK".log()
                    // Must be set before pause(), because pause calls notifyPlayState(false),
                    // which abandons focus unless this flag is already true.
                    pausedByFocusLoss = true
                    pause()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    "AUDIOFOCUS_LOSS_TRANSIENT".log()
                    pausedByFocusLoss = true
                    pause()
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    "AUDIOFOCUS_LOSS".log()
                    // A permanent loss leaves pausedByFocusLoss as it was, so when it is false
                    // this pause abandons focus and a later gain does not resume.
                    pause()
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    "AUDIOFOCUS_GAIN".log()
                    // Resumes only when playback was paused by a transient focus loss, so a focus
                    // gain while idle, playing or paused by the user starts nothing.
                    if (paused && pausedByFocusLoss) {
                        pausedByFocusLoss = false
                        mediaPlayer?.start()
                        notifyPlayState(true)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Returns false for a null song or an offline current beat, which also shows a toast. Returns
     * true once preparation has started, before playback begins.
     */
    fun play(song: Song?): Boolean {
        song ?: return false
        AudioPlayerHelper.getInstance().release()
        PlayerManager.getInstance().currentBeat?.also {
            if (it.offLine) {
                 GlobalScope.launch (Dispatchers.Main) {
                    Toast.makeText(app.core.AppHolder.getApplication(), "beat\u5df2\u4e0b\u67b6", Toast.LENGTH_SHORT).show()
                }
                return false
            }
        }
        currentSong = song
        paused = false
        pausedByFocusLoss = false
        hasError = false
        try {
            // reset returns a reused MediaPlayer to its idle state, which setDataSource requires.
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(song.url)
            // Replaced on every play. When preparation finishes, it stores the duration, reports
            // it through onSongProgress, starts playback and requests focus.
            mediaPlayer?.setOnPreparedListener {
                currentSong!!.duration = it.duration
                val duration: Int = it.duration
                for (listener in listeners) {
                    listener.onSongProgress(duration)
                }
                it.start()
                notifyPlayState(true)
            }
            mediaPlayer?.prepareAsync()
            return true
        } catch (e: IOException) {
            notifyPlayState(false)
        }
        return false
    }

    override fun onCompletion(player: MediaPlayer?) {
        val connMgr =
            app.core.AppHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        // Listeners get onSongChanged only when a network is connected and no error came before
        // this completion; otherwise playback pauses.
        if (networkInfo != null && networkInfo.isConnected && !hasError) {
            val currentSong = currentSong
            for (listener in listeners) {
                listener.onSongChanged(currentSong)
            }
        } else {
            pause()
        }
        hasError = false
    }

    override fun onError(player: MediaPlayer?, what: Int, extra: Int): Boolean {
        hasError = true
        // Any code other than 100 posts a toast and the paused state to the main thread.
        if (what != 100) {
            GlobalScope.launch (Dispatchers.Main) {
                Toast.makeText(app.core.AppHolder.getApplication(), app.core.AppHolder.getApplication().getString(R.string.network_error), Toast.LENGTH_SHORT).show()
                paused = true
                notifyPlayState(false)
            }
        } else {
            // Code 100 discards the MediaPlayer, builds a fresh one and replays currentSong.
            hasError = false
            mediaPlayer?.reset()
            mediaPlayer?.release()
            mediaPlayer = null
            initMediaPlayer()
            play(currentSong)
        }
        "player error:what:$what  extra:$extra".log()
        // Always reports the error to MediaPlayer as handled.
        return true
    }

    /**
     * 初始化播放器mediaPlayer
     */
    private fun initMediaPlayer() {
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setOnCompletionListener(this)
        mediaPlayer?.setOnBufferingUpdateListener(this)
        mediaPlayer?.setOnErrorListener(this)
    }

    /**
     * true clears pausedByFocusLoss and requests transient focus. The request result is only
     * logged, and listeners are told the state either way.
     */
    fun notifyPlayState(playing: Boolean) {
        if (playing) {
            pausedByFocusLoss = false
            val result: Int = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            "focus ${if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) "success" else "fail"}".log()
        } else if (!pausedByFocusLoss) {
            audioManager.abandonAudioFocus(afChangeListener)
        }
        for (listener in listeners) {
            listener.onPlayingChanged(playing)
        }
    }

    /**
     * Returns false only when no MediaPlayer exists.
     */
    fun pause(): Boolean {
        mediaPlayer?.also {
            it.pause()
            paused = true
            notifyPlayState(false)
            return true
        }
        return false
    }

    override fun onBufferingUpdate(player: MediaPlayer?, percent: Int) {
        for (listener in listeners) {
            listener.onBufferingUpdate(percent)
        }
    }

    companion object {
        /**
         * Created once on first access under a lock; init reads AppHolder's application, so that
         * must already be available.
         */
        val instance: Player by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { Player() }
    }
}
