/*
 * Shows the beat that the shared PlayerManager is playing. The screen has a square cover image
 * that shrinks into a corner as the buy/comment bottom sheet opens, playback controls with a
 * once-per-second progress tick, producer info with a follow button, and like, collection and
 * comment counts. Player callbacks (onBeatPlaying, onBeatLoaded, onStateChanged, onProgress) feed
 * showBeat and the progress views. showBeat asks BeatDetailPresent for buy items and producer
 * info, whose callbacks fill the pager fragments found by tag. currentBeat, producerInfo and the
 * handler's tick are shared by all these paths, and a free download may chain toggleAttention,
 * onAttentionChanged and a replay of onBuyRequest.
 */
package com.iqiyi.beat.player

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Outline
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator
import com.iqiyi.beat.R
import com.iqiyi.beat.brand.BrandTagView
import com.iqiyi.beat.main.model.BeatBuyItemData
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatInfoData
import com.iqiyi.beat.main.model.BeatMakerInfoData
import com.iqiyi.beat.main.model.BuyCheckAgeBean
import com.iqiyi.beat.main.tab.mine.OrderAuthPopView
import com.iqiyi.beat.main.tab.mine.OrderAuthPopViewLess8
import com.iqiyi.beat.main.widget.HookedTabLayout
import com.iqiyi.beat.player.floatview.FloatActivity
import com.iqiyi.beat.producer.ProducerActivity
import com.iqiyi.beat.ui.BTPageErrorLayout
import com.iqiyi.beat.user.UserDataActivity
import com.iqiyi.beat.widgets.AttentionButton
import com.iqiyi.beat.widgets.IconShareView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import app.ui.util3.ImageSize
import com.iqiyi.beat.util.UiUtils
import app.beat.net.ApiException
import app.common.util.DensityUtil
import app.common.util.ScreenUtils
import app.display.stats.PingbackReporter
import app.fragment.base.BaseActivity
import app.core.image.ImageLoader
import app.player.ActionType
import app.player.AttentionPresent
import unnamed.BeatDetailActionListener
import app.player.BeatDetailBuyFragment
import app.player.BeatDetailPresent
import app.player.GyroscopeImageLoadListener
import app.player.GyroscopeSensorListener
import app.player.OnTouchBlocker
import app.player.OrderTipCallback
import app.player.PlayerManager
import app.player.PopupController
import app.player.ReportClickListener
import app.player.ScaledBaselineSpan
import app.player.SeekBarListener
import app.player.ShareClickListener
import app.player.TabStyleListener
import app.player.TabTitleBinder
import app.player.download.PlayMode
import app.player.download.PlaybackListener
import app.player.floating.FloatPlayerController
import app.player.floating.OverlayPermission
import app.ui.util.CommonUtils
import app.user.UserManager
import app.util.AppUtils
import com.iqiyi.util.runDelayed
import app.util.event.EventBusData
import app.util.event.EventType
import java.util.HashMap
import me.jessyan.autosize.AutoSizeConfig
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import passport.module.UserSessionManager

/**
 * Implements the playback listener, the presenter listeners and the popup callbacks itself, so
 * every callback lands on this one instance and updates views through findCachedView.
 */
class BeatDetailActivity : BaseActivity(), View.OnClickListener, BeatDetailPresent.BeatDetailListener,
    PopBuyItem.IPopBuyItem, BeatDetailCommentFragment.CommentCountListener, FreeEmailPopView.EmailSubmitListener,
    PlaybackListener, AttentionPresent.AttentionView2 {
    /**
     * Buy item kept while a free download waits for the user to follow the producer;
     * onAttentionChanged replays it through onBuyRequest.
     */
    private var pendingBuyItem: BeatBuyItemData? = null
    @JvmField
    val handler = Handler()
    /**
     * Shared 500 ms fade instances, reused by the like and collection backgrounds.
     */
    private val fadeInAnimation = AlphaAnimation(0f, 1f).apply { duration = 500 }
    private val fadeOutAnimation = AlphaAnimation(1f, 0f).apply { duration = 500 }
    /**
     * Beat drawn on screen; showBeat replaces it, and onStatChanged changes its like and
     * collection counts in place.
     */
    @JvmField var currentBeat: BeatData? = null
    @JvmField
    var duration = 0
    /**
     * Set up in onCreate before any use; onClick, onBackPressed and onBuyRequest read and change
     * its state.
     */
    lateinit var popBuySheetBehavior: BottomSheetBehavior<RelativeLayout>
    private lateinit var pagerAdapter: BeatDetailPagerAdapter
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Set only by the follow popup in onBuyRequest, so that the next onAttentionChanged resumes
     * the free download; that next callback clears it whatever its result.
     */
    private var pendingBuyAfterAttention = false
    @JvmField
    var lastPopView: BasePopupView? = null
    @JvmField
    val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            if (!isDestroyed && !isFinishing) {
                if (PlayerManager.instance.isServicePlaying()) {
                    updatePlayProgress(this)
                }
            }
        }
    }

    /**
     * Draws the like state of currentBeat. With animation true the Lottie view jumps straight to
     * its end frame (liked) or start frame, as after data loads. With false the background fades
     * and a newly liked beat plays the full animation, as after a tap. Does nothing while no beat
     * is shown.
     */
    fun updateLikeState(animation: Boolean) {
        val currentBeat = currentBeat ?: return
        if (animation) {
            findCachedView<LottieAnimationView>(R.id.like).let {
                it.progress = if (currentBeat.liked) 1f else 0f
            }
        } else {
            findCachedView<View>(R.id.bg_like).startAnimation(
                if (currentBeat.liked) fadeInAnimation
                else fadeOutAnimation
            )
            if (currentBeat.liked) {
                findCachedView<LottieAnimationView>(R.id.like).playAnimation()
            } else {
                findCachedView<LottieAnimationView>(R.id.like).let {
                    it.progress = 0f
                }
            }
        }
        findCachedView<TextView>(R.id.like_count).let {
            val likeCount = currentBeat.likeCount
            // Counts under 1000 show as they are; larger ones show as thousands with one rounded
            // tenth. For example, 1250 gives thousands 1, rest 250 and tenths 2 + 1 = 3, so
            // "1.3k"; 1960 gives tenths 9 + 1 = 10, which becomes "2.0k".
            it.text = if (likeCount < 1000) {
                likeCount.toString()
            } else {
                var thousands = likeCount / 1000L
                val rest = likeCount % 1000L
                var tenths = rest / 100L + if (rest % 100L >= 50) 1 else 0
                // rounding up may carry into the next thousand
                if (tenths >= 10) {
                    thousands += 1
                    tenths = 0
                }
                "$thousands.${tenths}k"
            }
        }
        // Alpha is set directly after the fade starts, so the background keeps the final state
        // once the animation ends.
        findCachedView<View>(R.id.bg_like).alpha = if (currentBeat.liked) 1f else 0f
    }

    /**
     * Mirrors updateLikeState for the collection state: selected state on the icon, a formatted
     * count and a background fade. Unlike the like path, it runs the fade on every call.
     */
    fun updateCollectionState() {
        val currentBeat = currentBeat ?: return
        findCachedView<ImageView>(R.id.collection).let {
            it.isSelected = currentBeat.collectioned
        }
        findCachedView<TextView>(R.id.collection_count).let {
            val count = currentBeat.collectionCount
            // Same rounding as the like count: 12049 gives rest 49 and tenths 0 + 0, so "12.0k".
            val text = if (count < 1000) {
                count.toString()
            } else {
                var thousands = count / 1000L
                val rest = count % 1000L
                var tenths = rest / 100L + if (rest % 100L >= 50) 1 else 0
                // rounding up may carry into the next thousand
                if (tenths >= 10) {
                    thousands += 1
                    tenths = 0
                }
                "$thousands.${tenths}k"
            }
            it.text = text
        }
        findCachedView<View>(R.id.bg_collection).apply {
            startAnimation(
                if (currentBeat.collectioned) fadeInAnimation
                else fadeOutAnimation
            )
            alpha = if (currentBeat.collectioned) 1f
            else 0f
        }
    }


    /**
     * Two fixed pages: position 0 is the buy list and any other position is the comment list.
     * FragmentStateAdapter tags its fragments "f" plus the item id, which defaults to the
     * position, so the activity finds them later as "f0" and "f1".
     */
    class BeatDetailPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * Beat handed to a comment fragment when the pager creates it; showBeat keeps it current
         * for pages created later.
         */
        var currentBeat: BeatData? = null
        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            // Only a comment fragment created here gets the beat from this field; showBeat updates
            // existing ones through findFragmentByTag.
            val fragment = when (position) {
                0 -> BeatDetailBuyFragment()
                else -> BeatDetailCommentFragment(false).apply {
                    setBeatData(currentBeat)
                }
            }
            return fragment
        }

    }

    companion object {}

    @JvmField
    var producerInfo: BeatMakerInfoData? = null


    /**
     * Called when the comment total changes. It rewrites the second tab's label and the count
     * under the comment button, using the same k rounding as the like count.
     */
    override fun updateCommentCount(beatId: Long, newCount: Long) {
        findCachedView<HookedTabLayout>(R.id.tab_bar)?.getTabAt(1)?.apply {
            customView?.findViewById<TextView>(R.id.tab_text)
            // With a positive count the label is the two-character word, a space and the count.
            // With zero or less it is only the word, so the spans below cover the empty range
            // 2..2.
            val text = if (newCount > 0) {
                "评论 ${
                    if (newCount < 1000) {
                        newCount.toString()
                    } else {
                        var thousands = newCount / 1000L
                        val rest = newCount % 1000L
                        var tenths = rest / 100L + if (rest % 100L >= 50) 1 else 0
                        // rounding up may carry into the next thousand
                        if (tenths >= 10) {
                            thousands += 1
                            tenths = 0
                        }
                        "$thousands.${tenths}k"
                    }

                }"
            } else {
                "评论"
            }
            // Spans start at index 2, just after the word, so the space and the count are drawn at
            // 11sp and moved by ScaledBaselineSpan while the word keeps the tab's own size.
            val spannable = SpannableString(text).apply {
                setSpan(
                    AbsoluteSizeSpan(UiUtils.sp2px(11)),
                    2,
                    length,
                    0
                )
                setSpan(ScaledBaselineSpan(0.5f), 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            (customView as TextView).text = spannable
        }
        findCachedView<TextView>(R.id.comment_count).apply {
            text = if (newCount < 1000) {
                newCount.toString()
            } else {
                var thousands = newCount / 1000L
                val rest = newCount % 1000L
                var tenths = rest / 100L + if (rest % 100L >= 50) 1 else 0
                // rounding up may carry into the next thousand
                if (tenths >= 10) {
                    thousands += 1
                    tenths = 0
                }
                "$thousands.${tenths}k"
            }
        }
    }

    /**
     * Layout sizes in pixels, filled once in onCreate; the bottom sheet height and onSlide's cover
     * interpolation use them.
     */
    private var screenHeight = 0
    private var screenWidth = 0
    private var navRootHeight = 0
    private var statusBarHeight = 0
    private var titleTopMargin = 0
    private var bottomSpacing = 0
    private var collapsedLeftMargin = 0
    private var collapsedImageSize = 0
    private var cornerRadius = 0
    /**
     * Replaced on every onSlide call, so the cover's corner radius follows the slide offset.
     */
    private var outlineProvider: ViewOutlineProvider? = null
    /**
     * Read from the CONTINUE_PLAY extra. When true, the screen attaches to the running playback
     * instead of restarting the track from zero.
     */
    private var continuePlay = false
    /**
     * Wiring runs in order: views and sizes, then the bottom sheet, player listener and click
     * handlers, then the pager and tabs. showBeat comes last because it needs pagerAdapter and the
     * sizes to be set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Screen height is handed to AutoSizeConfig before super.onCreate and setContentView, so
        // it is in place when the layout is inflated.
        val autoSizeConfig = AutoSizeConfig.getInstance()
        autoSizeConfig.screenHeight = ScreenUtils.getScreenHeight(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beat_detail)
        PingbackReporter.sendPage("playmusic")
        // Overlay permission is checked again on each creation and stored in a static field of
        // FloatActivity.
        FloatActivity.hasOverlayPermission = OverlayPermission.canDrawOverlays(this)
        // The nav title starts transparent; onSlide fades it in as the sheet expands.
        findCachedView<TextView>(R.id.nav_title).alpha = 0f
        // Must run before showBeat, since it sets currentBeat and continuePlay.
        initBeatFromIntent()
        statusBarHeight = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this)

        navRootHeight = findCachedView<LinearLayout>(R.id.nav_root).layoutParams.height
        titleTopMargin = DensityUtil.dp2px(this, 18.5f)
        bottomSpacing = titleTopMargin
        collapsedLeftMargin = DensityUtil.dp2px(this, 15f)
        collapsedImageSize = DensityUtil.dp2px(this, 100f)
        screenWidth = ScreenUtils.getScreenWidth(this)
        screenHeight = ScreenUtils.getScreenHeight(this)
        cornerRadius = collapsedLeftMargin
        val params = findCachedView<GyroscopeImageView>(R.id.bg).layoutParams
        // The cover is made square at full screen width; onSlide shrinks it from this size.
        params.height = screenWidth
        findCachedView<GyroscopeImageView>(R.id.bg).layoutParams = params
        // The sensor listener is created here but only started in onResume and cancelled in
        // onPause.
        gyroscopeManager = GyroscopeSensorListener()
        findCachedView<GyroscopeImageView>(R.id.bg).setGyroscopeManager(gyroscopeManager)
        findCachedView<GyroscopeImageView>(R.id.bg).clipToOutline = true


        val controllerParams =
            findCachedView<PlayControllerView>(R.id.play_collapse_controller).layoutParams as CoordinatorLayout.LayoutParams
        // Places the collapsed controller 39dp below the nav bar, beside the shrunken cover.
        controllerParams.topMargin = DensityUtil.dp2px(this, 39f) + navRootHeight
        findCachedView<PlayControllerView>(R.id.play_collapse_controller).layoutParams = controllerParams

        findCachedView<ImageView>(R.id.bg_grandient).apply {
            val lp = layoutParams
            lp.height = screenWidth
            findCachedView<ImageView>(R.id.bg_grandient).layoutParams = lp
        }

        popBuySheetBehavior =
            BottomSheetBehavior.from(findCachedView<RelativeLayout>(R.id.pop_buy_bottom_sheet))
        popBuySheetBehavior.setBottomSheetCallback(bottomSheetCallback)
        // The sheet takes what remains below the collapsed cover. For example, 2340 - 80 status -
        // 132 nav - 50 margin - 275 cover - 50 spacing = 1753 px.
        findCachedView<RelativeLayout>(R.id.pop_buy_bottom_sheet).layoutParams =
            findCachedView<RelativeLayout>(R.id.pop_buy_bottom_sheet).layoutParams.apply {
                height =
                    screenHeight - statusBarHeight - navRootHeight - titleTopMargin - collapsedImageSize - bottomSpacing
            }

        // All PlaybackListener callbacks below arrive through this registration; onDestroy undoes
        // it.
        PlayerManager.instance.registerListener(this)
        findCachedView<LinearLayout>(R.id.user_info_lay).setOnClickListener(this)
        findCachedView<ImageView>(R.id.play_list).setOnClickListener(this)
        findCachedView<ImageView>(R.id.play_mode).setOnClickListener(this)
        findCachedView<FrameLayout>(R.id.bottom_sheet_click).setOnClickListener(this)
        findCachedView<AttentionButton>(R.id.attention).setOnClickListener(this)
        findCachedView<SeekBar>(R.id.play_progress).setOnSeekBarChangeListener(SeekBarListener(this))
        findCachedView<SeekBar>(R.id.play_progress).setOnTouchListener(OnTouchBlocker(this))
        // Sets the play mode icon from the player's current mode before any change callback
        // arrives.
        onModeChanged(PlayerManager.instance.playMode)
        findCachedView<ImageView>(R.id.nav_right_more).setOnClickListener(ReportClickListener(this))
        // The collection, comment and like buttons share one listener type, told apart by index 0,
        // 1 and 2. All three go through CommonUtils.onSingleClick with a 200 ms interval.
        CommonUtils.onSingleClick(
            findCachedView<FrameLayout>(R.id.collection_group),
            200L, BeatDetailActionListener(0, this)
        )
        findCachedView<IconShareView>(R.id.share_group).setOnClickListener(ShareClickListener(this))
        CommonUtils.onSingleClick(
            findCachedView<FrameLayout>(R.id.comment_group),
            200L, BeatDetailActionListener(1, this)
        )
        CommonUtils.onSingleClick(
            findCachedView<FrameLayout>(R.id.like_group),
            200L, BeatDetailActionListener(2, this)
        )

        pagerAdapter = BeatDetailPagerAdapter(supportFragmentManager, lifecycle)
        // The pager's internal RecyclerView has nested scrolling turned off, so it does not
        // dispatch nested scroll events to the bottom sheet around it.
        findCachedView<ViewPager2>(R.id.view_pager).apply {
            adapter = pagerAdapter
            (children.firstOrNull { it is RecyclerView } as RecyclerView?)?.apply {
                isNestedScrollingEnabled = false
            }
        }
        // The mediator creates one tab per pager page; the loop below then installs the custom tab
        // view on each of them.
        tabLayoutMediator = TabLayoutMediator(
            findCachedView<HookedTabLayout>(R.id.tab_bar),
            findCachedView<ViewPager2>(R.id.view_pager),
            TabTitleBinder.INSTANCE
        ).apply { attach() }

        findCachedView<HookedTabLayout>(R.id.tab_bar).addOnTabSelectedListener(TabStyleListener(this))
        // The first tab gets a fixed label and the others the comment label, which
        // updateCommentCount later rewrites with a count.
        for (i in 0 until findCachedView<HookedTabLayout>(R.id.tab_bar).tabCount) {
            findCachedView<HookedTabLayout>(R.id.tab_bar).getTabAt(i)?.apply {
                setCustomView(R.layout.view_comment_tab)
                customView?.findViewById<TextView>(R.id.tab_text)?.apply {
                    text = if (position == 0) {
                        "授权类型"
                    } else {
                        "评论"
                    }
                }
            }
        }

        // Selecting page 1 and then page 0 moves the pager across the comment page before it
        // settles on the buy page.
        findCachedView<ViewPager2>(R.id.view_pager).currentItem = 1
        findCachedView<ViewPager2>(R.id.view_pager).currentItem = 0

        // init true forces a full redraw even though currentBeat already matches.
        showBeat(currentBeat, true)

        // A fresh entry starts playback of the player's beat; with CONTINUE_PLAY the running
        // playback is left alone.
        if (!continuePlay) {
            PlayerManager.instance.playSong(PlayerManager.instance.currentBeat)
        }
        // Pairs with the unregister in onDestroy; onEvent is the subscriber.
        EventBus.getDefault().register(this)
    }

    private var gyroscopeManager: GyroscopeSensorListener? = null
    /**
     * The gyroscope listener runs only while the activity is resumed.
     */
    override fun onPause() {
        gyroscopeManager?.cancel()
        super.onPause()
    }

    override fun onResume() {
        gyroscopeManager?.init(this)
        super.onResume()
    }

    /**
     * Restarts the progress tick on becoming visible during playback; removing first keeps at most
     * one pending tick.
     */
    override fun onStart() {
        super.onStart()
        if (PlayerManager.instance.isServicePlaying()) {
            handler.removeCallbacks(progressUpdater)
            handler.post(progressUpdater)
        }
    }

    /**
     * No progress ticks run while the activity is not visible.
     */
    override fun onStop() {
        super.onStop()
        handler.removeCallbacks(progressUpdater)
    }

    /**
     * A new intent always restarts playback. continuePlay is forced to false after reading, so
     * showBeat resets the progress and playSong starts the player's beat.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            initBeatFromIntent()
            continuePlay = false
            showBeat(currentBeat, true)
            PlayerManager.instance.playSong(PlayerManager.instance.currentBeat)
        }
    }

    /**
     * Listeners are removed after super.onDestroy. The play-list popup is removed as well, because
     * it is kept in a field across shows.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        PlayerManager.instance.removeListener(this)
        playListPopView?.let { PlayerManager.instance.removeListener(it) }
    }

    /**
     * Copies the player's current beat and the CONTINUE_PLAY flag; finish() is called when the
     * player has no beat.
     */
    fun initBeatFromIntent() {
        if (PlayerManager.instance.currentBeat == null) {
            finish()
        }
        currentBeat = PlayerManager.instance.currentBeat
        if (intent != null) {
            continuePlay = intent.getBooleanExtra("CONTINUE_PLAY", false)
        }
    }


    /**
     * Created on the first play-list tap and reused for later taps.
     */
    private var playListPopView: PlayListPopView? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            // The player switches the mode, and the icon follows through onModeChanged.
            R.id.play_mode -> PlayerManager.instance.switchPlayMode()
            R.id.play_list -> {
                if (playListPopView == null) {
                    playListPopView = PlayListPopView(this)
                }
                // Options are rebuilt on every show: dragging is on, and moving up for the
                // keyboard and requesting focus are off.
                val options = com.lxj.xpopup.core.PopupInfo()
                options.isMoveUpToKeyboard = false
                options.enableDrag = true
                options.isDestroyOnDismiss = true
                options.isRequestFocus = false
                val popView: BasePopupView = playListPopView!!
                popView.popupInfo = options
                popView.show()
            }
            R.id.bottom_sheet_click -> {
                // Toggles only between the two settled states; taps while the sheet is dragging or
                // settling do nothing.
                if (popBuySheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    popBuySheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                } else if (popBuySheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    popBuySheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            R.id.user_info_lay -> {
                // The producer page opens with the uid of the player's current beat, not the uid
                // from producerInfo.
                val intent = Intent(this, ProducerActivity::class.java)
                val uid = PlayerManager.instance.currentBeat?.uid
                intent.putExtra("producer_uid", uid)
                startActivity(intent)
            }
            R.id.attention -> {
                toggleAttention()
            }
        }
    }

    /**
     * Follows or unfollows the loaded producer. Logged-out users go to login and anonymous users
     * to the profile screen, and nothing happens until producerInfo has loaded. Unfollowing asks
     * for confirmation in a popup, while following is sent at once; the result comes back through
     * onAttentionChanged.
     */
    fun toggleAttention() {
        val isLogin = UserSessionManager.isLoggedIn()
        if (!isLogin) {
            AppUtils.toLogin(this)
            return
        }
        val isAnonymous = UserManager.userInfo.isAnonymous()
        if (isAnonymous) {
            startActivity(Intent(this, UserDataActivity::class.java))
            return
        }
        if (producerInfo != null) {
            // Created on first use and kept for later calls.
            if (attentionManager == null) {
                attentionManager = AttentionPresent(this, this)
            }
            if (producerInfo!!.isAttention) {
                val message = "取消关注${producerInfo!!.stageName}?"
                val cancelColor = resources.getColor(R.color.white_20)
                val confirmColor = resources.getColor(R.color.color_face7d)
                // The popup's cancel callback sends the unfollow; its dismiss does nothing, so the
                // follow stays.
                val controller: PopupController? = if (producerInfo!!.isAttention) object : PopupController {
                    override fun cancel() {
                        attentionManager?.attentionAction(producerInfo!!.uid, false)
                    }

                    override fun dismiss() {}
                } else null
                val popupView: BasePopupView = CommonPopView(
                    this,
                    controller,
                    message,
                    "取消关注",
                    "继续关注",
                    cancelColor,
                    confirmColor
                )
                val options = com.lxj.xpopup.core.PopupInfo()
                options.isDestroyOnDismiss = true
                options.popupAnimation = PopupAnimation.NoAnimation
                popupView.popupInfo = options
                popupView.show()
            } else {
                attentionManager?.attentionAction(producerInfo!!.uid, true)
            }
        }
    }

    /**
     * Entry point for both free downloads (requestFile true) and paid purchases; the same login
     * and anonymous checks as toggleAttention come first.
     */
    override fun onBuyRequest(itemData: BeatBuyItemData, requestFile: Boolean) {
        val isLogin = UserSessionManager.isLoggedIn()
        if (!isLogin) {
            AppUtils.toLogin(this)
            return
        }
        val userInfo = UserManager.userInfo
        val isAnonymous = userInfo.isAnonymous()
        if (isAnonymous) {
            startActivity(Intent(this, UserDataActivity::class.java))
            return
        }
        if (requestFile) {
            // a free download asks the user to follow the producer first
            if (!findCachedView<AttentionButton>(R.id.attention).attention && userInfo.uid != producerInfo?.uid) {
                // The follow requirement is skipped when the user is this producer. After a
                // successful follow, onAttentionChanged calls this method again with the stored
                // item; by then the button already shows attention, so the replay passes the
                // check.
                pendingBuyItem = itemData
                val dlgInfo = com.lxj.xpopup.core.PopupInfo()
                dlgInfo.popupAnimation = PopupAnimation.NoAnimation
                dlgInfo.isDestroyOnDismiss = true
                val popView: BasePopupView = AttentionFreeDownLoadPopView(this,
                    object : PopupController {
                        override fun dismiss() {
                            // Dismissing this popup marks the download as pending and starts the
                            // follow; cancelling drops it.
                            pendingBuyAfterAttention = true
                            toggleAttention()
                        }

                        override fun cancel() {}
                    })
                popView.popupInfo = dlgInfo
                popView.show()
                return
            }
            // Collapses the sheet before the email popup opens.
            if (popBuySheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                popBuySheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            // Kept in fields, so onSendEmailResult can end its loading state and dismiss it.
            freeEmailPopView = FreeEmailPopView(itemData, this)
            val dlgInfo = com.lxj.xpopup.core.PopupInfo()
            // Login was already checked above, so the keyboard opens by itself when no phone
            // number is stored.
            val needCheckCode = !UserSessionManager.isLoggedIn() || TextUtils.isEmpty(UserManager.getPhone())
            dlgInfo.autoOpenSoftInput = needCheckCode
            dlgInfo.isDestroyOnDismiss = true
            val popView: BasePopupView = freeEmailPopView!!
            popView.popupInfo = dlgInfo
            popView.show()
            currentPopView = popView
        } else {
            // Paid path: loading is shown here and hidden in onBuyResult. The price is sent as "0"
            // for activity-free items and as the formatted price otherwise; currentBeat must be
            // set.
            AppUtils.showLoading(this, this, true)
            detailPresenter?.apply {
                buyCheckAge(
                    BuyCheckAgeBean(
                        itemData.beatFileId,
                        itemData.beatId,
                        if (itemData.activityFreeTag) {
                            0.toString()
                        } else {
                            itemData.fmtPrice
                        },
                        itemData.sellStyle
                    ), currentBeat!!,
                    itemData
                )
            }
        }
    }

    /**
     * Sends the free beat through the presenter; the answer arrives in onSendEmailResult.
     */
    override fun submitEmail(itemData: BeatBuyItemData, email: String) {
        detailPresenter?.sendFreeBeat(itemData.beatId, email)
    }

    /**
     * Created by requestBeatFromTimer on its first call; until then, buy and email requests are
     * not sent.
     */
    @JvmField var detailPresenter: BeatDetailPresent? = null


    /**
     * Answer to buyCheckAge. On success it opens OrderConfirmActivity with the item, with the
     * price forced to "0" for activity-free items, and shows a notice dialog one second later. On
     * failure, each of three error codes opens an authorization popup with the server message. Any
     * other code, or a missing exception, shows nothing.
     */
    override fun onBuyResult(
        beat: BeatData?,
        orderInfo: BeatBuyItemData,
        success: Boolean,
        apiException: ApiException?
    ) {
        AppUtils.hideLoading(this)
        if (success) {
            // The notice dialog is scheduled 1000 ms after the confirm screen is started.
            runDelayed(this, 1000L) {
                AppUtils.showNoticeDialog(this, this, OrderTipCallback(this))
            }
            val intent = Intent(this, OrderConfirmActivity::class.java)
            if (orderInfo.activityFreeTag) {
                orderInfo.fmtPrice = 0.toString()
            }
            intent.putExtra("DATA", orderInfo)
            startActivity(intent)
        } else if (apiException != null) {
            val dlgInfo = com.lxj.xpopup.core.PopupInfo()
            val popupView: BasePopupView
            when (apiException.code) {
                "B10220" -> {
                    dlgInfo.isDestroyOnDismiss = true
                    dlgInfo.popupAnimation = PopupAnimation.NoAnimation
                    popupView = OrderAuthPopViewLess8(this, apiException.message)
                }
                "B10221" -> {
                    dlgInfo.isDestroyOnDismiss = true
                    dlgInfo.popupAnimation = PopupAnimation.NoAnimation
                    popupView = OrderAuthPopView(this, apiException.message)
                }
                "B10222" -> {
                    dlgInfo.isDestroyOnDismiss = true
                    dlgInfo.popupAnimation = PopupAnimation.NoAnimation
                    popupView = OrderAuthPopViewLess8(this, apiException.message)
                }
                else -> return
            }
            popupView.popupInfo = dlgInfo
            popupView.show()
        }
    }


    /**
     * Back first collapses an expanded sheet. Only when the sheet is not expanded does it show the
     * floating player window and leave.
     */
    override fun onBackPressed() {
        if (popBuySheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            popBuySheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            FloatPlayerController.getInstance().showFloatWindow(this)
            super.onBackPressed()
        }
    }


    /**
     * Every result ends the loading state; only success shows the toast and closes the email
     * popup.
     */
    override fun onSendEmailResult(success: Boolean) {
        freeEmailPopView?.setLoadingState(false)
        if (success) {
            UiUtils.showToast(this, "已发送至邮箱", Toast.LENGTH_SHORT)
            currentPopView?.dismiss()
        }
    }


    private var currentPopView: BasePopupView? = null
    private var freeEmailPopView: FreeEmailPopView? = null
    /**
     * Stores the producer and writes the description as "<works> beats", plus " | " and the
     * description when there is one. For example, 12 works and "trap" give "12 beats | trap". A
     * null info leaves the texts untouched but resets the follow button to not following.
     */
    override fun onMakerInfoLoaded(info: BeatMakerInfoData?) {
        this.producerInfo = info
        info?.apply {
            findCachedView<TextView>(R.id.description).apply {
                text = "${info.totalOnlineWork} beats"
                if (!TextUtils.isEmpty(info.description)) {
                    text = "${findCachedView<TextView>(R.id.description).text} | ${info.description}"
                }
            }
            findCachedView<BrandTagView>(R.id.brand_tag).bindBrand(
                info.brandId,
                info.brandName
            )
        }
        findCachedView<AttentionButton>(R.id.attention).attention =
            info?.isAttention ?: false

    }

    override fun onProducersLoaded(
        producerList: MutableList<BeatMakerInfoData>,
        page: Int,
        hasError: Boolean
    ) {
    }

    override fun onBeatsLoaded(
        beatsList: MutableList<BeatData>,
        page: Int,
        hasError: Boolean
    ) {
    }


    /**
     * Fills the buy page with the loaded items. Results for any beat other than currentBeat are
     * dropped, so a late answer for a previous beat cannot overwrite the list.
     */
    override fun onBuyItemsLoaded(
        beatData: BeatData,
        trackingItem: BeatBuyItemData?,
        data: List<BeatBuyItemData>,
        beyondScope: BeatInfoData.BeyondScope?,
        isCollection: Boolean
    ) {
        if (currentBeat != null) {
            if (beatData.beatId != currentBeat!!.beatId) {
                return
            }
            // The buy fragment is found by its pager tag; if it does not exist yet, the list
            // update is skipped.
            val fragment = supportFragmentManager.findFragmentByTag("f0") as BeatDetailBuyFragment?
            fragment?.let {
                val emptyError =
                    fragment.getCachedView(R.id.empty_group) as BTPageErrorLayout
                emptyError.visibility =
                    if (AppUtils.isEmpty(data)) View.VISIBLE else View.GONE
                val adapter =
                    fragment.popBuyAdapter
                // A discount tip is shown when the beat has a discount text or replenish equals 1.
                val showDiscountTip = !AppUtils.isEmpty(currentBeat!!.fmtDiscount) || currentBeat!!.replenish == 1
                adapter.items = data.toMutableList()
                adapter.beyondScope = beyondScope
                adapter.hasDiscountTip = showDiscountTip
                adapter.notifyDataSetChanged()
                (fragment.getCachedView(R.id.activity_group) as ActivityTipView).visibility =
                    if (trackingItem != null) View.VISIBLE else View.GONE
                // The activity tip is shown only when a tracking item exists, using that item's
                // colors and text.
                if (trackingItem != null) {
                    (fragment.getCachedView(R.id.activity_group) as ActivityTipView)
                        .showTip(
                            trackingItem.activityTipColor,
                            trackingItem.activityTipBgColor,
                            trackingItem.activityTip
                        )
                }
            }
            findCachedView<ImageView>(R.id.nav_right_collection).isSelected = isCollection
        }
        // Counts are redrawn after each load; updateLikeState(true) sets the like frame directly
        // instead of playing it.
        if (currentBeat != null) {
            updateCollectionState()
            updateLikeState(true)
        }


    }

    /**
     * Converts a seek bar value to ms by its share of max. For example, duration 200000 with
     * progress 250 of max 1000 gives 50000.
     */
    fun progressToPosition(progress: Int): Int {
        val duration = PlayerManager.instance.duration.toFloat()
        findCachedView<SeekBar>(R.id.play_progress).run {
            return (duration * (progress.toFloat() / max)).toInt()
        }
    }

    /**
     * Shows the time at a seek bar value, as while dragging. The format is mm:ss, with hh: in
     * front from one hour on.
     */
    fun updateProgressTime(progress: Int) {
        val position = progressToPosition(progress)
        findCachedView<TextView>(R.id.progress_time).apply {
            val msg = StringBuilder()
            // For example, position 3725000 gives second 5, minute 2 and hour 1, so "01:02:05";
            // 65000 gives "01:05".
            val second: Long = position / 1000L % 60L
            val minute: Long = position / 1000L / 60L % 60L
            val hour: Long = position / 1000L / 3600L
            if (hour > 0) {
                if (hour < 10) {
                    msg.append("0")
                }
                msg.append(hour)
                msg.append(":")
            }
            if (minute < 10) {
                msg.append("0")
            }
            msg.append(minute)
            msg.append(":")
            if (second < 10) {
                msg.append("0")
            }
            msg.append(second)
            text = msg.toString()
        }
    }

    /**
     * Moves the seek bar and the time label to the player's position. The bar value is position /
     * duration times max; for example, 30000 / 120000 of 1000 is 250. Only a value within 0..max
     * moves the bar and reposts the runnable after one second. A zero duration gives NaN or
     * infinity, which fails that check and ends the chain, but the label is written either way.
     */
    @SuppressLint("SetTextI18n")
    fun updatePlayProgress(runnable: Runnable?) {
        // map the playback position onto the seek bar range
        val seekScale: Float = findCachedView<SeekBar>(R.id.play_progress).max.toFloat()
        val position: Float = PlayerManager.instance.currentPosition.toFloat() / PlayerManager.instance.duration
        val value = position * seekScale
        val valueL = PlayerManager.instance.currentPosition
        findCachedView<TextView>(R.id.progress_time).apply {
            val msg = StringBuilder()
            val second: Long = valueL / 1000L % 60L
            val minute: Long = valueL / 1000L / 60L % 60L
            val hour: Long = valueL / 1000L / 3600L
            if (hour > 0) {
                if (hour < 10) {
                    msg.append("0")
                }
                msg.append(hour)
                msg.append(":")
            }
            if (minute < 10) {
                msg.append("0")
            }
            msg.append(minute)
            msg.append(":")
            if (second < 10) {
                msg.append("0")
            }
            msg.append(second)
            text = msg.toString()
        }
        if (value >= 0 && value <= findCachedView<SeekBar>(R.id.play_progress).max) {
            findCachedView<SeekBar>(R.id.play_progress).progress = value.toInt()
            if (runnable != null) {
                handler.postDelayed(runnable, 1000)
            }
        }
    }

    /**
     * Views are looked up once per id and kept for the activity's lifetime; the map is created on
     * first use.
     */
    private var viewCache: HashMap<Int, View>? = null

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(resId: Int): T {
        val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
        // Searches the activity's content only; fragment views go through their own getCachedView.
        return cache.getOrPut(resId) { findViewById(resId) } as T
    }

    private var attentionManager: AttentionPresent? = null

    /**
     * Result of attentionAction. When it reports true for the producer shown, the follow flag is
     * flipped and the button redrawn. A pending free download is then cleared, and resumed through
     * onBuyRequest only on that same success.
     */
    override fun onAttentionChanged(attention: Boolean?, containerId: Long) {
        if (attention == true && producerInfo?.uid == containerId) {
            val producerInfo = producerInfo!!
            producerInfo.isAttention = !producerInfo.isAttention
            findCachedView<AttentionButton>(R.id.attention).attention =
                producerInfo.isAttention
        }
        if (pendingBuyAfterAttention) {
            pendingBuyAfterAttention = false
            if (attention == true && producerInfo?.uid == containerId) {
                pendingBuyItem?.let { onBuyRequest(it, true) }
            }
        }

    }


    override fun onBeatChanged(beatData: BeatData?) {

    }

    override fun onBeatPlaying(beatData: BeatData) {
        showBeat(beatData, false)
    }

    /**
     * Redraws only when init is true or the beat id differs from currentBeat, so repeated playing
     * callbacks for the same beat do nothing. Without continuePlay it resets the duration label,
     * the bar and the position to zero and seeks the player to 0. With continuePlay it copies the
     * play state to both controllers and reads the duration and position from the player once.
     */
    fun showBeat(beatData: BeatData?, init: Boolean) {
        if (beatData != null && (init || currentBeat?.beatId != beatData.beatId)) {
            currentBeat = beatData
            if (!continuePlay) {
                duration = 0
                findCachedView<TextView>(R.id.duartion).apply {
                    val msg = StringBuilder()
                    // All parts are zero, so the label reads "00:00".
                    val second: Long = 0 / 1000L % 60
                    val minute: Long = 0 / 1000L / 60 % 60
                    val hour: Long = 0 / 1000L / 3600
                    if (hour > 0) {
                        if (hour < 10) {
                            msg.append("0")
                        }
                        msg.append(hour)
                        msg.append(":")
                    }
                    if (minute < 10) {
                        msg.append("0")
                    }
                    msg.append(minute)
                    msg.append(":")
                    if (second < 10) {
                        msg.append("0")
                    }
                    msg.append(second)
                    text = msg.toString()
                }
                findCachedView<SeekBar>(R.id.play_progress).progress = 0
                findCachedView<SeekBar>(R.id.play_progress).secondaryProgress = 0
                updateProgressTime(0)
                PlayerManager.instance.seekTo(0)
            } else {
                val playerPlaying =
                    PlayerManager.instance.isServicePlaying()
                findCachedView<PlayControllerView>(R.id.play_controller)
                    .onStateChanged(if (playerPlaying) PlaybackListener.PlayState.PLAYING else PlaybackListener.PlayState.PAUSE)
                findCachedView<PlayControllerView>(R.id.play_collapse_controller)
                    .onStateChanged(if (playerPlaying) PlaybackListener.PlayState.PLAYING else PlaybackListener.PlayState.PAUSE)
                onProgress(PlayerManager.instance.duration)
                // A null runnable means a single update with no rescheduled tick.
                updatePlayProgress(null)
            }

            // Images and texts come from the player's current beat, which may differ from
            // beatData.
            PlayerManager.instance.currentBeat?.apply {
                findCachedView<GyroscopeImageView>(R.id.bg).updateSourceDrawable(
                    resources.getDrawable(R.drawable.music_default_bg)
                )
                val options = RequestOptions().override(screenWidth, screenHeight)
                // Offline beats get a fixed image instead of the CDN cover; the default drawable
                // covers both loading and errors.
                ImageLoader.with(this@BeatDetailActivity).load(
                    if (offLine) {
                        R.drawable.bg_beats_offline
                    } else {
                        CommonUtils.formatCdnPicture(coverCdnUrl, ImageSize.BEAT_MAX)
                    }
                )
                    .apply(options)
                    .listener(GyroscopeImageLoadListener(this@BeatDetailActivity))
                    .placeholder(R.drawable.music_default_bg)
                    .error(R.drawable.music_default_bg)
                    .into(findCachedView<GyroscopeImageView>(R.id.bg))
                ImageLoader.with(this@BeatDetailActivity).load(avatar)
                    .apply(RequestOptions.bitmapTransform(com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(findCachedView<ImageView>(R.id.avatar))
                findCachedView<TextView>(R.id.beat_name).text =
                    if (offLine) "Beat已下架" else beatName
                findCachedView<TextView>(R.id.nav_title).text =
                    if (!offLine) beatName else "Beat已下架"
                findCachedView<TextView>(R.id.name).text =
                    stageName
                findCachedView<ImageView>(R.id.nav_right_more).visibility =
                    if (offLine) View.GONE else View.VISIBLE
                // INVISIBLE hides the producer row but keeps its space in the layout.
                findCachedView<LinearLayout>(R.id.user_info_lay).visibility =
                    if (offLine) View.INVISIBLE else View.VISIBLE
                val fragment = supportFragmentManager.findFragmentByTag("f0") as BeatDetailBuyFragment?
                if (fragment != null) {
                    val playingBeat = PlayerManager.instance.currentBeat!!
                    (fragment.getCachedView(R.id.offline_tip) as TextView?)?.visibility =
                        if (!playingBeat.offLine) View.GONE else View.VISIBLE
                }
                (supportFragmentManager.findFragmentByTag("f1") as BeatDetailCommentFragment?)?.let {
                    it.setBeatData(
                        PlayerManager.instance.currentBeat!!
                    )
                }
                // Keeps the adapter's beat current for a comment page created later.
                pagerAdapter.currentBeat = this
            }

            // Reloads buy items and producer for the new beat, then restarts the tick only while
            // playing; removing first keeps a single pending tick.
            requestBeatFromTimer()

            handler.removeCallbacks(progressUpdater)
            if (PlayerManager.instance.isServicePlaying()) {
                handler.post(progressUpdater)
            }
            // The open play list is redrawn for the new beat.
            playListPopView?.playListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Creates the presenter on the first call, then loads beat info and producer info for the
     * player's beat. Offline or missing beats load nothing; onEvent also calls this.
     */
    fun requestBeatFromTimer() {
        if (detailPresenter == null) {
            detailPresenter = BeatDetailPresent(this, this, null)
        }
        val current = PlayerManager.instance.currentBeat
        current?.let {
            if (!it.offLine) {
                detailPresenter?.loadBeatInfo(current)
                detailPresenter?.loadBeatProducerInfo(current.uid)
            }
        }
    }

    /**
     * Receives the track duration in ms and writes it in the same mm:ss or hh:mm:ss form as
     * updateProgressTime.
     */
    override fun onProgress(duration: Int) {
        this.duration = duration
        findCachedView<TextView>(R.id.duartion).apply {
            val msg = StringBuilder()
            val second: Long = duration / 1000L % 60
            val minute: Long = duration / 1000L / 60 % 60
            val hour: Long = duration / 1000L / 3600
            if (hour > 0) {
                if (hour < 10) {
                    msg.append("0")
                }
                msg.append(hour)
                msg.append(":")
            }
            if (minute < 10) {
                msg.append("0")
            }
            msg.append(minute)
            msg.append(":")
            if (second < 10) {
                msg.append("0")
            }
            msg.append(second)
            text = msg.toString()
        }
    }

    /**
     * The tick runs only while PLAYING; every other state cancels it.
     */
    override fun onStateChanged(playStatus: PlaybackListener.PlayState) {
        if (playStatus == PlaybackListener.PlayState.PLAYING) {
            handler.removeCallbacks(progressUpdater)
            handler.post(progressUpdater)
        } else {
            handler.removeCallbacks(progressUpdater)
        }
        playListPopView?.playListAdapter?.notifyDataSetChanged()
    }

    /**
     * Maps the buffered percent onto max; for example, 40% of 1000 gives secondary progress 400.
     */
    override fun onBufferingUpdate(percent: Int) {
        findCachedView<SeekBar>(R.id.play_progress).secondaryProgress =
            (percent / 100.0f * findCachedView<SeekBar>(R.id.play_progress).max).toInt()
    }

    override fun onMessage(msg: String?) {
    }

    /**
     * The mode value selects the drawable level of the icon.
     */
    override fun onModeChanged(playMode: PlayMode) {
        findCachedView<ImageView>(R.id.play_mode).setImageLevel(playMode.mode)
    }

    /**
     * Applies a like or collection change to the shown beat and ignores other ids. Decrements stop
     * at 0, updateLikeState(false) animates the change, and other actions do nothing.
     */
    override fun onStatChanged(beatId: Long, action: ActionType, beatStatChanged: Boolean) {
        if (currentBeat == null || currentBeat!!.beatId != beatId) {
            return
        }
        when (action) {
            ActionType.LIKE -> {
                currentBeat?.apply {
                    likeCount += 1
                    liked = true
                }
                updateLikeState(false)
            }
            ActionType.DISLIKE -> {
                currentBeat?.apply {
                    likeCount -= 1
                    if (likeCount < 0) {
                        likeCount = 0
                    }
                    liked = false
                }
                updateLikeState(false)
            }
            ActionType.COLLECTION -> {
                currentBeat?.apply {
                    collectionCount += 1
                    collectioned = true
                }
                updateCollectionState()
            }
            ActionType.UNCOLLECTION -> {
                currentBeat?.apply {
                    collectionCount -= 1
                    if (collectionCount < 0) {
                        collectionCount = 0
                    }
                    collectioned = false
                }
                updateCollectionState()
            }
            else -> {}
        }
    }

    /**
     * Delivered on the main thread; type 0 or REFRESH triggers a reload of the beat and producer
     * data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBusData: EventBusData) {
        val type = eventBusData.type
        if (type == 0 || type == EventType.REFRESH) {
            requestBeatFromTimer()
        }
    }

    override fun onBeatPaused(beatData: BeatData?) {
    }

    /**
     * Like onBeatPlaying, goes through showBeat with init false, so only a different beat is
     * redrawn.
     */
    override fun onBeatLoaded(beatData: BeatData?) {
        showBeat(beatData, false)
    }


    /**
     * Drives the cover shrink from the sheet's slide offset; state changes are not used.
     */
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // shrink the cover towards its collapsed size while the sheet expands
                val params =
                    findCachedView<GyroscopeImageView>(R.id.bg).layoutParams as RelativeLayout.LayoutParams
                // At offset 0 the cover is full width, and at 1 it is collapsedImageSize. For
                // example, width 1080, collapsed 300 and offset 0.5 give 1080 - 780 × 0.5 = 690,
                // with the height equal.
                params.width = (screenWidth - (screenWidth - collapsedImageSize) * slideOffset).toInt()
                params.height = params.width
                params.leftMargin = (collapsedLeftMargin * slideOffset).toInt()
                params.topMargin = ((navRootHeight + titleTopMargin) * slideOffset).toInt()
                findCachedView<GyroscopeImageView>(R.id.bg).layoutParams = params
                // Each call creates a new outline provider that captures this offset, so the
                // corner radius grows from 0 to cornerRadius as the sheet opens.
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        if (view != null && outline != null) {
                            outline.setRoundRect(0, 0, view.width, view.height, slideOffset * cornerRadius)
                        }
                    }
                }
                findCachedView<GyroscopeImageView>(R.id.bg).outlineProvider = outlineProvider
                // The collapsed controller fades in with the offset while info_group fades out.
                // The title's alpha (offset - 0.5) × 2 is 0 at half open and 1 when fully open.
                findCachedView<PlayControllerView>(R.id.play_collapse_controller).alpha = slideOffset
                findCachedView<TextView>(R.id.nav_title).alpha = (slideOffset - 0.5f) * 2
                findCachedView<LinearLayout>(R.id.info_group).alpha = 1f - slideOffset
            }

        }

}
