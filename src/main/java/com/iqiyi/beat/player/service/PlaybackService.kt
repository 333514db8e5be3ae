/*
 * Runs playback as a foreground service whose notification shows the current song and whose
 * notification buttons control the player. A button tap fires a PendingIntent that comes back
 * through onStartCommand. That method forwards play, next and previous to the PlayerManager
 * singleton, or stops the foreground state. The service listens to the Player it creates, and song
 * and play-state changes call showNotification. showNotification loads the cover on a coroutine
 * and hands it to showForegroundNotification, which builds and posts the notification. The
 * stopRequested and notificationHidden flags are shared by these paths so that a close tap is not
 * undone by a late callback or a cover that finishes loading.
 */
package com.iqiyi.beat.player.service

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.iqiyi.beat.R
import com.iqiyi.beat.main.MainActivity
import app.common.util.DensityUtil
import app.common.util.log
import app.player.PlayerManager
import app.player.download.Player
import app.player.download.SongListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Bound clients reach the instance through ServiceBinder, while notification buttons reach it
 * through onStartCommand.
 */
class PlaybackService : Service(), SongListener {

    /**
     * Lets a client bound in the same process call the service object directly.
     */
    inner class ServiceBinder : Binder() {
        fun getService(): PlaybackService = this@PlaybackService
    }

    /**
     * Both views are built on the first notification and reused; each later post only refreshes
     * their text and images.
     */
    var smallRemoteViews: RemoteViews? = null
    var largeRemoteViews: RemoteViews? = null
    var player: Player? = null
    /**
     * Set when the foreground notification is taken down; a cover that finishes loading while this
     * is true is not posted.
     */
    var notificationHidden = false
    /**
     * Actions carried by the notification buttons' intents and matched in onStartCommand.
     */
    val actionPlayToggle = "com.iqiyi.beat.music.ACTION.PLAY_TOGGLE"
    val actionPlayLast = "com.iqiyi.beat.music.ACTION.PLAY_LAST"
    val actionPlayNext = "com.iqiyi.beat.music.ACTION.PLAY_NEXT"
    val actionStopService = "com.iqiyi.beat.music.ACTION.STOP_SERVICE"
    /**
     * The same id is used for every startForeground call, so each post replaces the previous
     * notification.
     */
    val notificationId = 1
    val channelName = "beat"
    /**
     * Cover edge in pixels, computed from 100 dp on first use and then kept; 0 means it has not
     * been computed yet.
     */
    var albumSize = 0
    /**
     * Set by the close button and cleared by the next onPlayingChanged or by restore.
     */
    var stopRequested = false

    val binder = ServiceBinder()

    /**
     * Pauses only when playing, then leaves the foreground state and removes the notification (the
     * true argument).
     */
    fun stopPlayback() {
        if (isPlaying()) {
            player?.pause()
        }
        stopForeground(true)
        notificationHidden = true
    }

    /**
     * Requests with a null intent, which the system sends when it restarts a sticky service, fall
     * through and do nothing.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            when (it.action) {
                actionPlayToggle -> {
                    PlayerManager.getInstance()
                        .playSong(PlayerManager.getInstance().currentBeat)
                }
                actionPlayNext -> {
                    PlayerManager.getInstance().playNext(true)
                }
                actionPlayLast -> {
                    PlayerManager.getInstance().playPrevious(true)
                }
                actionStopService -> {
                    // Set before stopPlayback so the next onPlayingChanged(false) does not bring
                    // the notification back; that callback clears it again.
                    stopRequested = true
                    stopPlayback()
                }
                else -> {
                }
            }
        }
        return START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        // Each service instance owns a fresh Player and registers itself for its callbacks; the
        // contains check prevents a second registration.
        player = Player()
        if (!(player?.listeners?.contains(this)!!)) {
            player?.listeners?.add(this)
        }
    }

    override fun onDestroy() {
        // The media player reference is cleared after release so later isPlaying calls see null
        // and report false.
        player?.let {
            it.mediaPlayer?.reset()
            it.mediaPlayer?.release()
            it.mediaPlayer = null
            super.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * Brings the service back after a stop: its Player reports to it again and, when a beat is
     * loaded, the notification shows that beat.
     */
    fun restore() {
        stopRequested = false
        // Comparing with false means a null player or listener list skips the add.
        if (player?.listeners?.contains(this) == false) {
            player?.listeners?.add(this)
        }
        if (PlayerManager.getInstance().currentBeat != null) {
            showNotification()
        }
    }

    /**
     * Also unregisters from the Player so later song or state changes no longer repost the
     * notification.
     */
    override fun stopService(name: Intent?): Boolean {
        stopForeground(true)
        notificationHidden = true
        player?.listeners?.remove(this)
        return super.stopService(name)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    /**
     * Reports false when there is no player or media player yet.
     */
    fun isPlaying(): Boolean {
        return player?.mediaPlayer?.isPlaying ?: false
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
        // After a stop request, only a new start (isPlaying true) shows the notification; any other
        // change is swallowed once.
        if (!stopRequested || isPlaying) {
            showNotification()
        }
        stopRequested = false
    }

    override fun onBufferingUpdate(percent: Int) {
    }

    override fun onSongProgress(position: Int) {
    }

    /**
     * A song change reposts the notification whatever stopRequested holds.
     */
    override fun onSongChanged(song: Song) {
        showNotification()
    }

    /**
     * Every action uses request code 0, but the intents differ by action, so the system keeps them
     * as separate PendingIntents.
     */
    fun createActionIntent(action: String): PendingIntent {
        return PendingIntent.getService(
            this, 0, Intent(this, PlaybackService::class.java).setAction(action), 0
        )
    }

    /**
     * Icons and click intents are wired once per RemoteViews instance; the play toggle icon
     * changes per update in updateRemoteViews.
     */
    fun bindRemoteViewClicks(view: RemoteViews) {
        view.setImageViewResource(R.id.image_view_close, R.drawable.ic_remote_play_close)
        view.setImageViewResource(R.id.image_view_play_last, R.drawable.ic_remote_play_front)
        view.setImageViewResource(R.id.image_view_play_next, R.drawable.ic_remote_play_next)
        view.setOnClickPendingIntent(R.id.button_close, createActionIntent(actionStopService))
        view.setOnClickPendingIntent(R.id.button_play_last, createActionIntent(actionPlayLast))
        view.setOnClickPendingIntent(R.id.button_play_next, createActionIntent(actionPlayNext))
        view.setOnClickPendingIntent(R.id.button_play_toggle, createActionIntent(actionPlayToggle))
    }

    /**
     * Without a current song, the title and artist keep their previous values; a null bitmap shows
     * the default cover.
     */
    fun updateRemoteViews(view: RemoteViews, bitmap: Bitmap?) {
        val currentSong = PlayerManager.getInstance().createSong()
        if (currentSong != null) {
            view.setTextViewText(R.id.text_view_name, currentSong.title ?: "")
            view.setTextViewText(R.id.text_view_artist, currentSong.artist)
        }
        view.setImageViewResource(
            R.id.image_view_play_toggle,
            if (isPlaying()) R.drawable.ic_remote_play_pause else R.drawable.ic_remote_play_start
        )
        if (bitmap == null) {
            view.setImageViewResource(R.id.image_view_album, R.drawable.music_default_bg)
        } else {
            view.setImageViewBitmap(R.id.image_view_album, bitmap)
        }
    }

    /**
     * Maps a cover URL to its loaded bitmap. Weak references let the bitmaps be collected, after
     * which showNotification loads them again. The map is synchronized because the coroutine reads
     * and writes it off the main thread.
     */
    val bgBitmaps = Collections.synchronizedMap(mutableMapOf<String, WeakReference<Bitmap?>>())

    @SuppressLint("WrongConstant")
    fun showNotification() {
        notificationHidden = false
        GlobalScope.launch {
            try {
                // With no current song, nothing is posted.
                val song = PlayerManager.getInstance().createSong() ?: return@launch
                var bitmap = bgBitmaps[song.cover]?.get()
                // Reloads when the URL was never cached, when its weak reference was cleared, or
                // when the bitmap was recycled.
                if (!bgBitmaps.keys.contains(song.cover) || bitmap == null || bitmap.isRecycled) {
                    // show the notification without a cover while the album art loads
                    showForegroundNotification(null)
                    // For example, at a density of 3, 100 dp gives 300 px, so the cover is loaded
                    // at 300 by 300.
                    if (albumSize == 0) albumSize = DensityUtil.dpToPx(this@PlaybackService, 100f)
                    // Blocks this coroutine until the load completes; a failed load throws and
                    // ends in the catch below.
                    bitmap = Glide.with(this@PlaybackService)
                        .asBitmap()
                        .override(albumSize, albumSize)
                        .load(song.cover)
                        .submit()
                        .get()

                    bgBitmaps[song.cover] = WeakReference(bitmap)

                    val currentBeatId = PlayerManager.getInstance().currentBeat?.beatId

                    // Skips the second post if the notification was taken down while the cover
                    // loaded, so a close is not undone.
                    if (!notificationHidden) {
                        showForegroundNotification(bgBitmaps[song.cover]?.get())
                    }

                    notificationHidden = false
                } else {
                    showForegroundNotification(bitmap)
                }
            } catch (e: Throwable) {
                log("$e")
            }
        }
    }

    /**
     * Builds a new notification on each call, reusing the RemoteViews. startForeground keeps the
     * service in the foreground and replaces any earlier notification with the same id.
     */
    fun showForegroundNotification(bitmap: Bitmap?) {
        // The package name serves as the channel id; creating a channel with an existing id does
        // not add a second one, so doing it on every call is harmless.
        val channelId = this.packageName
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                notificationChannel
            )
        }

        // Tapping the notification body opens MainActivity.
        val pendingIntent =
            PendingIntent.getActivity(this, 0, Intent(this, MainActivity::class.java), 0)

        val builder = NotificationCompat.Builder(this, channelId).apply {
            setSmallIcon(R.mipmap.ic_foreground)
            setWhen(System.currentTimeMillis())
            setContentIntent(pendingIntent)
        }

        if (smallRemoteViews == null) {
            smallRemoteViews =
                RemoteViews(packageName, R.layout.remote_view_music_player_small).also {
                    bindRemoteViewClicks(it)
                }
        }
        // The non-null assertion holds because the branch above assigns the field when it is null.
        updateRemoteViews(smallRemoteViews!!, bitmap)
        builder.setCustomContentView(smallRemoteViews)

        if (largeRemoteViews == null) {
            largeRemoteViews =
                RemoteViews(packageName, R.layout.remote_view_music_player).also {
                    bindRemoteViewClicks(it)
                }
        }
        updateRemoteViews(largeRemoteViews!!, bitmap)
        builder.setCustomBigContentView(largeRemoteViews)

        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        builder.setDefaults(8)
        builder.setOngoing(true)
        builder.setCategory("2")
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setColor(resources.getColor(R.color.white))
        builder.setFullScreenIntent(PendingIntent.getBroadcast(this, 0, Intent(), 0), true)
        val notification = builder.build()
        startForeground(notificationId, notification)
        notificationHidden = false
    }

}
