/*
 * Controls audio playback for a playlist of BeatData through an optional PlaybackService, shared
 * as one instance. playSong is the central path: it toggles pause and resume for the same beat,
 * and otherwise finds the beat, resets progress, notifies listeners, downloads a beat with no URL
 * and hands a Song to the service player. playNext and playPrevious move currentIndex according to
 * playMode and then call playSong; the service's end-of-song callback advances the same way, and a
 * finished download re-enters playSong. The playing flag is set only by onPlayingChanged(true),
 * and most entry points clear it. context and beatApi must be assigned before switchPlayMode or a
 * full playSong runs.
 */
package app.player

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import app.core.AppHolder
import app.beat.net.wrap
import app.player.download.BeatDownLoadManager
import app.player.download.PlayMode
import app.player.download.PlaybackListener
import app.player.download.SongListener
import app.videocache.BeatPreloadManager
import app.util.AppUtils
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.player.service.PlaybackService
import com.iqiyi.beat.player.service.Song
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 音频播放控制器，包含上一首，下一首，设置歌单，播放模式等功能
 */
class PlayerManager : SongListener, BeatDownLoadManager.DownloadListener2 {
    // 当前播放的歌单
    var playlist: MutableList<BeatData> = ArrayList()

    // 当前播放模式
    var playMode: PlayMode = PlayMode.LOOP

    // 当前播放索引
    var currentIndex = 0

    /**
     * While this is null, most player operations return false or 0.
     */
    @SuppressLint("StaticFieldLeak")
    var playbackService: PlaybackService? = null
    lateinit var context: Context

    //人为不是空闲播放，目的是切换列表后重新点击当前playing的beat也能触发requesting
    var playing = false

    private val listeners: MutableList<PlaybackListener> = ArrayList(2)
    lateinit var beatApi: BeatApi


    /**
     * Reports 0 unless the playing flag is set, even when the service already holds a media
     * player.
     */
    val duration: Int get() = if (playing) {
        playbackService?.player?.mediaPlayer?.duration ?: 0
    } else {
        0
    }

    /**
     * Returns null when there is no current beat; resolving the URL also cancels any running
     * preload for it.
     */
    fun createSong(): Song? {
        val data = currentBeat ?: return null
        return Song(
            data.beatId,
            data.beatName,
            resolvePlayUrl(data),
            data.stageName,
            data.duration,
            data.coverCdnUrl,
        )
    }

    // 已缓存的beat使用本地文件播放，否则使用原始地址
    private fun resolvePlayUrl(beatData: BeatData): String {
        val cache = BeatPreloadManager.getInstance(AppHolder.application)
        val realUrl = beatData.realUrl
        val task = cache.preloadTasks[realUrl]
        // 打断正在进行的预加载
        if (task != null && task.running) {
            task.cancelled = true
        }
        // Example: a cached realUrl yields the cache proxy's URL, and an uncached one is returned
        // unchanged.
        return if (cache.isCached(realUrl)) cache.proxy.getProxyUrl(realUrl) else realUrl
    }

    val currentPosition: Int
        get() = playbackService?.player?.mediaPlayer?.currentPosition ?: 0

    fun pause(): Boolean {
        return playbackService?.player?.pause() ?: false
    }

    /**
     * 切歌算法
     * 1. 判断要播放的data是否为空，如果为空返回false
     * 2. 判断当前data是否为空，如果是空，返回false
     * 3. 如果正在播放同一个data，则切换暂停/继续，返回true
     * 4. 否则判断要播放的data是否存在于列表中，如果存在则据此生成对应的song，申请播放
     * 5. 如果不存在则暂停，返回false
     *
     * @return true 已经处于播放同一个data，或申请播放成功
     */
    fun playSong(data: BeatData?): Boolean {
        // A null currentBeat covers an empty playlist or an out-of-range index; neither case
        // notifies listeners.
        if (data == null || currentBeat == null) {
            return false
        }

        // Example: beat 5 is current and playing is true; if the service is playing it pauses,
        // otherwise a paused player is restarted and told to report playing; both paths return
        // true.
        if (playing && data.beatId == currentBeat!!.beatId) {
            if (isServicePlaying()) {
                pause()
            } else {
                val service = playbackService
                if (service != null) {
                    val player = service.player
                    if (player != null && player.paused) {
                        player.mediaPlayer?.start()
                        player.notifyPlayState(true)
                    }
                }
            }
            return true
        }
        // Cleared before loading, so a repeat call for this beat before playback starts reloads
        // instead of toggling.
        playing = false
        notifyStatusChanged(PlaybackListener.PlayState.LOADING)
        // Stays -1 when no beatId matches; listeners then see LOADING followed by PAUSE.
        var targetIndex = -1
        for (temp in playlist) {
            if (temp.beatId == data.beatId) {
                targetIndex = playlist.indexOf(data)
                break
            }
        }
        if (targetIndex == -1) {
            notifyStatusChanged(PlaybackListener.PlayState.PAUSE)
            return false
        }
        // Moved first so that currentBeat is the target for the seek, the listener callbacks and
        // the play request below.
        currentIndex = targetIndex

        //重置播放进度
        seekTo(0)
        listeners.forEach {
            it.onBeatLoaded(data)
        }
        playbackService?.let { service ->
            createSong()
            service.showNotification()
        }

        //下载
        if (TextUtils.isEmpty(data.realUrl)) {
            BeatDownLoadManager.instanceLazy.download(data, this)
            return false
        }
        if (playbackService == null) {
            return false
        }

        val data = currentBeat ?: return false
        // A fire-and-forget report of action 1 for the beat, not tied to any lifecycle; its result
        // is ignored.
        GlobalScope.launch {
            wrap {
                beatApi.postBeatAction(1, data.beatId.toString())
            }
        }

        // Returns the player's answer, or false when the service has no player.
        return playbackService!!.player?.play(
            Song(
                data.beatId,
                data.beatName,
                resolvePlayUrl(data),
                data.stageName,
                data.duration,
                data.coverCdnUrl
            )
        ) ?: false
    }

    fun playPrevious(fromUser: Boolean): Boolean {
        playing = false
        // LOOP, and SINGLE only when the user asked, step the index; an automatic SINGLE step
        // leaves it alone, so the same beat replays.
        if (playMode === PlayMode.LOOP
            || fromUser && playMode === PlayMode.SINGLE
        ) {
            // With zero or one beat, or stepping below index 0, wrap to the last index; on an
            // empty list this gives -1, so currentBeat is null and playSong returns
            // false.
            if (!hasMultipleSongs() || --currentIndex < 0) {
                currentIndex = playlist.size - 1
            }
        } else if (playMode === PlayMode.RANDOM) {
            // On an empty playlist the range is empty, so the index falls back to 0, currentBeat is
            // null and playSong returns false.
            currentIndex = (0 until playlist.size).randomOrNull() ?: 0
        }
        val data = currentBeat
        // Listeners receive the new current beat, possibly null, before playSong runs.
        listeners.forEach {
            it.onBeatPlaying(data)
        }
        return playSong(currentBeat)
    }

    fun playNext(fromUser: Boolean): Boolean {
        playing = false
        if (playMode === PlayMode.LOOP
            || fromUser && playMode === PlayMode.SINGLE
        ) {
            // Example: with 3 beats at index 2, the index becomes 3, which is past 2, so it wraps
            // to 0; with one beat it is always 0.
            if (!hasMultipleSongs() || ++currentIndex > playlist.size - 1) {
                currentIndex = 0
            }
        } else if (playMode === PlayMode.RANDOM) {
            // May pick the index already playing.
            currentIndex = (0 until playlist.size).randomOrNull() ?: 0
        }
        val data = currentBeat
        listeners.forEach {
            it.onBeatPlaying(data)
        }
        return playSong(currentBeat)
    }

    fun seekTo(progress: Int): Boolean {
        return playbackService?.player?.let { player ->
            player.currentSong?.let { song ->
                if (song.duration < progress) {
                    player.onCompletion(player.mediaPlayer)
                } else {
                    player.mediaPlayer?.seekTo(progress)
                }
                true
            }
        } ?: false
    }

    fun switchPlayMode(): PlayMode {
        playMode = playMode.switchNextMode(playMode)
        listeners.forEach {
            it.onModeChanged(playMode)
        }
        // Needs context to be initialized; the toast names the newly selected mode.
        Toast.makeText(context, "已切换" + when (playMode) {
            PlayMode.RANDOM -> {
                "随机播放"
            }

            PlayMode.SINGLE -> {
                "单曲循环"
            }

            else -> {
                "列表模式"
            }
        }, Toast.LENGTH_SHORT).show()
        return playMode
    }


    fun setPlaylist(list: MutableList<BeatData>, index: Int) {
        playing = false
        // Pauses only when the previous playlist had entries.
        if (!AppUtils.isEmptyValue(playlist)) {
            pause()
        }
        // The caller's list object is kept, so later changes to it also change the playlist.
        playlist = list
        // An index past the end falls back to 0; a negative index is kept and makes
        // currentBeat null.
        currentIndex = if (index > list.size - 1) 0 else index
        playbackService?.let { service ->
            createSong()
            service.showNotification()
        }
    }


    /**
     * Called when the service reports a song change: listeners see the current beat paused, then
     * it advances with fromUser false, so SINGLE repeats and LOOP wraps.
     */
    override fun onSongChanged(song: Song) {
        playing = false
        listeners.forEach {
            it.onBeatPaused(currentBeat)
        }
        playNext(false)
    }

    override fun onSongProgress(position: Int) {
        listeners.forEach {
            it.onProgress(position)
        }
    }

    override fun onBufferingUpdate(bufferSeconds: Int) {
        listeners.forEach {
            it.onBufferingUpdate(bufferSeconds)
        }
    }

    /**
     * Playback starting is reported as PLAYING and marks the manager as actively playing, enabling
     * the pause/resume toggle in playSong.
     */
    override fun onPlayingChanged(isPlaying: Boolean) {
        // Only true sets the flag; false leaves it unchanged and only reports PAUSE.
        if (isPlaying) {
            playing = true
        }
        notifyStatusChanged(
            if (isPlaying) PlaybackListener.PlayState.PLAYING else PlaybackListener.PlayState.PAUSE
        )
    }


    /**
     * Errors for any beat other than the current one are ignored; an offline beat also shows a
     * toast.
     */
    override fun onDownloadError(beatData: BeatData, errMsg: String?) {
        currentBeat?.let { data ->
            if (data.beatId == beatData.beatId) {
                if (beatData.offLine) {
                    Toast.makeText(AppHolder.application, "beat已下架", Toast.LENGTH_SHORT).show()
                }
                notifyStatusChanged(PlaybackListener.PlayState.PAUSE)
            }
        }
    }


    /**
     * Playback resumes only if the downloaded beat is still the current one.
     */
    override fun onDownloadFinished(beatData: BeatData) {
        currentBeat?.let { data ->
            if (data.beatId == beatData.beatId) {
                playSong(currentBeat)
            }
        }

    }


    /**
     * Null for an empty playlist, a negative index or an index at or past the size.
     */
    val currentBeat: BeatData?
        get() = if (!playlist.isNullOrEmpty() &&
            currentIndex >= 0 &&
            currentIndex < playlist.size
        ) {
            playlist[currentIndex]
        } else {
            null
        }


    fun hasMultipleSongs(): Boolean {
        return playlist.size > 1
    }

    private fun notifyStatusChanged(state: PlaybackListener.PlayState) {
        listeners.forEach { listener ->
            listener.onStateChanged(state)
        }
    }

    fun isServicePlaying(): Boolean {
        return playbackService?.isPlaying() ?: false
    }

    fun registerListener(listener: PlaybackListener) {
        // A listener that is already registered, by equality, is not added again.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: PlaybackListener?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }

    companion object {
        /**
         * One shared instance, created when the class is first used, so every caller gets the
         * same object.
         */
        @JvmField
        val instance = PlayerManager()

        /**
         * Gives Java callers the same object as instance.
         */
        @JvmStatic
        fun getInstance(): PlayerManager {
            return instance
        }
    }
}
