/*
 * Runs a single floating player bubble that shows the current beat's cover and rotates it while
 * the player service is playing. showFloatWindow builds a FloatWindowImpl once, registers it under
 * this class's tag, shows it and then syncs the cover and rotation from PlayerManager. After that,
 * the PlaybackListener callbacks onBeatLoaded and onStateChanged keep them current. viewCallback
 * moves the cover and the background strip when the bubble snaps to a side, and lifecycleCallback
 * stops playback and empties the playlist when the window is closed. The context, view and window
 * are cached, so repeated showFloatWindow calls reuse them.
 */
package app.player.floating

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import app.core.AppRequestManager
import app.common.util.DensityUtil
import app.common.util.ScreenUtils
import app.player.PlayerManager
import app.player.download.PlayMode
import app.player.download.PlaybackListener
import app.player.download.PlaybackListener.PlayState
import app.ui.util3.ImageSize
import app.ui.util.CommonUtils
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.player.floatview.FloatingView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

/**
 * The constructor is private, so the only instance comes from getInstance, and every caller shares
 * the cached context, view and window.
 */
class FloatPlayerController private constructor() : PlaybackListener {

    private val tag = FloatPlayerController::class.java.simpleName

    companion object {
        private val instanceLazy: FloatPlayerController by lazy { FloatPlayerController() }
        fun getInstance(): FloatPlayerController = instanceLazy
    }

    private var context: Context? = null
    private var floatingView: FloatingView? = null
    /**
     * This same list object is handed to the builder as filterActivities.
     */
    private val hiddenClasses = mutableListOf<Class<*>>()

    private val viewCallback: PlayerListener = object : PlayerListener {
        override fun onShow() {

        }

        override fun onClick() {
        }

        override fun onTouch() {
        }

        // The cover goes to the snapped side and the strip to the opposite side, centred
        // vertically. For example, isLeft true gives round_space LEFT and space RIGHT or
        // CENTER_VERTICAL. Only here does the strip get a solid background.
        override fun onSideChanged(isLeft: Boolean) {
            floatingView?.let {
                it.findViewById<View>(R.id.space).setBackgroundColor(Color.parseColor("#1f1f21"))
                val coverParams = it.findViewById<FrameLayout>(R.id.round_space).layoutParams as FrameLayout.LayoutParams
                coverParams.gravity = if (isLeft) Gravity.LEFT else Gravity.RIGHT
                // Assigning layoutParams again is what makes the view relayout with the new
                // gravity.
                it.findViewById<FrameLayout>(R.id.round_space).layoutParams = coverParams

                val stripParams = it.findViewById<View>(R.id.space).layoutParams as FrameLayout.LayoutParams
                stripParams.gravity = if (isLeft) Gravity.RIGHT else Gravity.LEFT
                // OR-ing keeps the horizontal gravity set just above and adds vertical centring to
                // it.
                stripParams.gravity = stripParams.gravity or Gravity.CENTER_VERTICAL
                it.findViewById<View>(R.id.space).layoutParams = stripParams
            }
        }

        // While the bubble is being dragged the strip is transparent, and only onSideChanged gives
        // it colour again.
        override fun onMove(marginHorizontal: Int, marginVertical: Int) {
            floatingView?.let {
                it.findViewById<View>(R.id.space).setBackgroundColor(it.resources.getColor(R.color.transparent))
            }
        }

        override fun onPlayClick(isPlaying: Boolean) {

        }

    }

    private val lifecycleCallback = object : MarkerListener {
        override fun onRemove() {
        }

        // Closing ends playback: it pauses, stops the service if one exists, clears the queue and
        // resets currentIndex to 0.
        override fun onClose() {
            val playerManager = PlayerManager.getInstance()
            playerManager.pause()
            playerManager.playbackService?.stopPlayback()
            playerManager.playlist.clear()
            playerManager.currentIndex = 0
        }
    }


    //旋转动画
    var rotateAnimation: Animation? = null

    fun showFloatWindow(c: Context) {
        // the cover load and the rotation below need a context; the window's own is the only one this class is given
        context = c.applicationContext
        //展示悬浮窗
        if (floatingView == null) {
            floatingView = FloatingView(c.applicationContext)
        }
        // The window is built only on the first call, and later calls only show it and sync its
        // state.
        if (floatWindow == null) {
            val screenWidth = ScreenUtils.getSystemScreenWidth(c.applicationContext)
            val screenHeight = ScreenUtils.getSystemScreenHeight(c.applicationContext)
            val viewWidth = DensityUtil.dp2px(c.applicationContext, 55f)
            val viewHeight = DensityUtil.dp2px(c.applicationContext, 49f)
            val builder = FloatWindowManager.Builder(c.applicationContext)
            builder.view = floatingView!!
            builder.width = viewWidth //以像素为单位
            builder.height = viewHeight //以像素为单位
            // Puts the bubble flush against the right edge. For example, a 1080 px screen and a
            // 165 px view give x = 915, and y starts at half the screen height.
            builder.x = screenWidth - viewWidth
            builder.y = (screenHeight * 0.5).toInt()
            builder.moveType = 3
            builder.slideLeftMargin = 0
            builder.slideRightMargin = 0
            builder.duration = 500
            builder.interpolator = AccelerateDecelerateInterpolator()
            builder.filterShow = true
            builder.filterActivities = hiddenClasses //隐藏弹窗
            builder.viewStateListener = viewCallback //设置交互以及状态更新
            builder.actionListener = lifecycleCallback //设置悬浮窗生命周期事件
            builder.desktopShow = false
            builder.tag = tag

            //按tag注册悬浮窗，同一tag只能注册一次
            if (FloatWindowManager.windowMap == null) {
                FloatWindowManager.windowMap = HashMap()
            }
            // floatWindow is assigned right after registering, so this throws only if the map
            // already holds this tag while floatWindow is still null.
            if (FloatWindowManager.windowMap.containsKey(builder.tag)) {
                throw IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow")
            }
            if (builder.view == null) {
                throw IllegalArgumentException("View has not been set!")
            }
            FloatWindowManager.windowMap[builder.tag] = FloatWindowImpl(builder)
            floatWindow = FloatWindowManager.windowMap?.get(tag)
        }
        floatWindow?.show()
        PlayerManager.getInstance().currentBeat?.let { onBeatLoaded(it) }
        onStateChanged(if (PlayerManager.getInstance().isServicePlaying()) PlayState.PLAYING else PlayState.PAUSE)
    }

    /**
     * Null until the first showFloatWindow, and kept after that.
     */
    private var floatWindow: FloatWindow? = null

    override fun onBeatChanged(beatData: BeatData) {

    }

    override fun onModeChanged(playMode: PlayMode) {

    }


    override fun onBeatLoaded(beatData: BeatData) {
        floatingView?.let {
            // Nothing loads while context is null (before the first showFloatWindow).
            context?.run {
                // The placeholder and the error drawable are the same, so both a pending load and
                // a failed one show the default bubble image.
                val coverCdnUrl = CommonUtils.formatCdnPicture(beatData.coverCdnUrl, ImageSize.ICON)
                // The cast requires Glide.with to return an AppRequestManager.
                val request = (Glide.with(this) as AppRequestManager).load(coverCdnUrl).transform(CircleCrop())
                request.placeholder(R.drawable.bg_play_floating_button_inside_default)
                        .error(R.drawable.bg_play_floating_button_inside_default)
                        .into(it.findViewById<ImageView>(R.id.image))
            }

        }
    }

    override fun onBeatPlaying(beatData: BeatData) {

    }

    override fun onBeatPaused(beatData: BeatData) {

    }

    override fun onProgress(progress: Int) {

    }

    /**
     * Whether to rotate depends on PlayerManager.isServicePlaying(), not on the playStatus
     * argument.
     */
    override fun onStateChanged(playStatus: PlayState) {
        if (PlayerManager.getInstance().isServicePlaying()) {
            if (rotateAnimation == null) {
                rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_animation)
                // These values override the ones in the resource: each cycle of the animation runs
                // 5000 ms at a constant speed.
                rotateAnimation!!.duration = 5000
                rotateAnimation!!.interpolator = LinearInterpolator()
            }
            floatingView?.findViewById<ImageView>(R.id.image)?.startAnimation(rotateAnimation)
        } else {
            // Any time the service is not playing, the rotation on the cover image is stopped.
            floatingView?.findViewById<ImageView>(R.id.image)?.clearAnimation()

        }
    }

    override fun onBufferingUpdate(percent: Int) {

    }

}
