/*
 * Shows a bottom sheet listing PlayerManager's shared playlist, and registers itself as a playback
 * listener when constructed. onShow loads the playlist into the adapter and scrolls to the current
 * index. onRemoveClicked edits the playlist and currentIndex in place, then calls onShow to
 * refresh. The mode button switches the play mode, and onModeChanged updates the mode label and
 * icon. "Remove all" opens a confirmation popup whose dismiss runs clearPlayList. clearPlayList
 * stops playback, empties the list, closes the sheet after 500 ms and finishes the Activity after
 * 1000 ms, so the context must be an Activity.
 */
package com.iqiyi.beat.player

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.PlayListAdapter
import app.player.PlayerManager
import app.player.PopupController
import app.player.download.PlayMode
import app.player.download.PlaybackListener
import app.util.AppUtils
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatData
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation

class PlayListPopView(context: Context):  BottomPopupView(context), PopupController, PlayListItem.IPlayListItem,
    PlaybackListener {
    override fun getImplLayoutId(): Int {
        return R.layout.view_player_list;
    }

    /**
     * Created in onCreate and null before that, so an earlier onShow skips the list refresh.
     */
    var playListAdapter: PlayListAdapter? = null

    init {
        PlayerManager.getInstance().registerListener(this)
    }

    /**
     * Tapping an item's remove button removes that beat from the playlist.
     */
    override fun onRemoveClicked(data: BeatData?, isCurrent: Boolean) {
        data?.run {
            PlayerManager.getInstance().run {
                val list = playlist
                val currentBeat = currentBeat
                // With no playlist or no current beat nothing is removed, but the refresh at the
                // end still runs.
                if (list == null || currentBeat == null) {
                    return@run
                }
                // The beat is matched by beatId, and the first match wins.
                val currentPlayBeat = list.find { it.beatId == data.beatId }

                currentPlayBeat?.run {
                    var oldPlayIndex = list.indexOf(currentPlayBeat)
                    // Removing the current beat moves playback on according to the play mode
                    if (oldPlayIndex == currentIndex || oldPlayIndex >= list.size) {
                        PlayerManager.getInstance().playing = false
                        var newIndex = currentIndex
                        // In LOOP or SINGLE mode the next index wraps around. Example: 3 beats
                        // with current index 2 removed gives newIndex 3, which is above 2, so
                        // index 0 is played. hasMultipleSongs() being false also gives 0.
                        if (playMode == PlayMode.LOOP || playMode == PlayMode.SINGLE) {
                            newIndex = if (hasMultipleSongs()) {
                                newIndex++
                                if (newIndex > list.size - 1) {
                                    0
                                } else {
                                    newIndex
                                }
                            } else {
                                0
                            }
                        } else if (playMode == PlayMode.RANDOM) {
                            // RANDOM picks any beat other than the removed one.
                            newIndex = (0 until list.size).filter { it != oldPlayIndex }.randomOrNull() ?: 0
                        }
                        val playthisData = list[newIndex]
                        if (oldPlayIndex < list.size){
                            list.removeAt(oldPlayIndex)
                        }
                        // The removed beat was the list's last: the index wraps with the next one,
                        // or playSong finds no current beat and plays nothing.
                        if (currentIndex > list.size - 1) currentIndex = 0
                        // The chosen beat object is played rather than an index, since indexes
                        // shifted with the removal.
                        playSong(playthisData)
                    } else {
                        if (oldPlayIndex < list.size){
                            list.removeAt(oldPlayIndex)
                            // Removing a beat before the current one shifts the current beat down
                            // by one. Example: current index 3, remove index 1, and current
                            // becomes 2, which is still the same beat.
                            if (oldPlayIndex < currentIndex){
                                currentIndex -= 1
                            }
                        }
                    }
                    // Makes Unit the block's value instead of the if-expression.
                    Unit
                }
            }
            // Reloads the adapter and scrolls to the new current index.
            onShow()
            val listSize = PlayerManager.getInstance().playlist?.size ?: 0
            // An emptied playlist is cleared, which also closes the popup and the page.
            if (listSize <= 0) {
                clearPlayList()
            }
        }
    }

    override fun onBeatLoaded(beatData: BeatData) {
    }

    override fun onBeatPlaying(data: BeatData?) {
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.close).setOnClickListener {
            // Closes only the sheet and leaves the playlist untouched.
            super.dismiss()
        }
        findViewById<ImageView>(R.id.remove_all).setOnClickListener {
            context.apply {
                var option = PopupInfo().also {
                    // The confirmation popup is destroyed when dismissed and opens without
                    // animation.
                    it.isDestroyOnDismiss = true
                    it.popupAnimation = PopupAnimation.NoAnimation
                }

                // The confirm popup gets a controller that clears the whole playlist; the sheet's
                // own closes (关闭, drag, outside tap, back key) only close the sheet.
                val clearing = object : PopupController {
                    override fun dismiss() = clearPlayList()
                    override fun cancel() {}
                }
                val popView: BasePopupView = CommonPopView(this, clearing, null, null, null, 0, 0)
                popView.popupInfo = option
                popView.show()
            }
        }

        findViewById<LinearLayout>(R.id.change_mode).setOnClickListener {
            // The label and icon change only through onModeChanged, not here.
            PlayerManager.getInstance().switchPlayMode()
        }
        // Syncs the label and icon with the current mode when the sheet is created.
        onModeChanged(PlayerManager.getInstance().playMode)
        playListAdapter = PlayListAdapter(this, context)
        playListAdapter?.run {
            findViewById<RecyclerView>(R.id.play_list).run {
                layoutManager = LinearLayoutManager(this.context)
                adapter = playListAdapter
            }

        }
    }

    override fun onShow() {
        playListAdapter?.run {
            beats = PlayerManager.getInstance().playlist
            notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.play_list).run {
            smoothScrollToPosition(PlayerManager.getInstance().currentIndex)
        }
    }

    override fun onBeatPaused(data: BeatData?) {
    }

    override fun onStateChanged(playStatus: PlaybackListener.PlayState) {
    }

    override fun onBufferingUpdate(percent: Int) {
    }

    override fun onProgress(progress: Int) {
    }

    override fun onBeatChanged(data: BeatData?) {

    }

    override fun onModeChanged(playMode: PlayMode) {
        findViewById<TextView>(R.id.mode_name)?.text = playMode.modename
        // The mode number is used as the drawable level, so the play_mode drawable picks its image
        // by that level.
        findViewById<ImageView>(R.id.play_mode)?.setImageLevel(playMode.mode)
    }

    override fun cancel() {
    }

    /**
     * Clearing stops playback, empties the shared playlist and closes the popup and the page.
     */
    private fun clearPlayList() {

        PlayerManager.getInstance().run {
            if (isServicePlaying()) {
                playbackService?.stopPlayback()
            } else {
                playbackService?.stopPlayback()
            }
            // Resets the shared state so that any later player screen starts from an empty
            // playlist.
            playing = false
            playlist.clear()
            currentIndex = 0
        }



        // Closes the sheet first. The later block stops playback again and finishes the Activity
        // unless it is already finishing. The cast there throws for a non-Activity context.
        handler.postDelayed({ super.dismiss() }, 500)
        postDelayed(
            {

                PlayerManager.getInstance().playbackService?.stopPlayback()
                if (!AppUtils.isActivityFinishing(context)) {
                    val activity = context as Activity
                    activity.finish()
                }
            }, 1000
        )

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
