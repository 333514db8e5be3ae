/*
 * Runs the screen for composing a post: text with highlighted @-mentions, a grid of picked images,
 * one video and one audio clip, all held in fields of the activity. refreshPublishState marks the
 * publish button as selected whenever any of these is non-empty, and that selected flag decides
 * both whether back-press offers to save a draft and whether publishFeed acts. onCreate wires the
 * views, registers EventBus and the preview-delete broadcast receiver (onDestroy undoes both), and
 * refills the fields from the upload manager's saved feed. Keyboard height is measured from window
 * and display sizes and applied through a delayed KeyboardHeightAction. A TextWatcher trims
 * overlong text and rebuilds the mention spans after every edit.
 */
package com.iqiyi.beat.feed

import app.network.ServiceComponent
import app.network.AppComponentImpl
import app.core.AppLifecycleTracker
import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.Gson
import com.iqiyi.beat.R
import com.iqiyi.beat.autiovisualizer.visualizer.BarVisualizer
import app.fragment.base.BaseActivity
import app.common.util.ScreenUtils
import app.common.util.SpUtils
import com.iqiyi.beat.main.model.LocalFeedBean
import com.iqiyi.beat.main.model.SearchUserData
import app.feed.publish.AudioCoverCallback
import app.feed.publish.AudioPlayerHelper
import app.feed.publish.BackspaceKeyListener
import app.feed.publish.UploadStatus
import com.iqiyi.beat.publish.GlideEngine
import app.feed.publish.PublishAdapter
import app.feed.publish.PickAudioLambda
import app.feed.publish.RecordPermissionLambda
import app.feed.publish.PublishAtClickListener
import app.feed.publish.MuseUploadManager
import app.feed.publish.PreviewItemClickListener
import app.feed.publish.PublishActivityRunnable
import app.feed.publish.PublishRemoveCallback
import app.feed.publish.SearchUserViewModel
import app.util.AppUtils
import app.util.event.EventBusData
import app.util.event.EventType
import app.viewmodel.ViewModelFactory
import app.keyboard.KeyboardObserverPopup
import app.keyboard.OnKeyboardListener
import com.effective.android.panel.device.DeviceRuntime
import com.shuyu.gsyvideoplayer.GSYVideoManager
import app.ui.util.setThrottledClick
import app.common.util.dp2px
import com.iqiyi.util.runDelayed
import app.shared.view.toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.broadcast.BroadcastManager
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.MediaExtraInfo
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorUIStyle
import com.luck.picture.lib.tools.DateUtils
import com.luck.picture.lib.tools.MediaUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType
import com.tbruyelle.rxpermissions2.RxPermissions
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishActivity : BaseActivity(), OnKeyboardListener, PublishEditText.MentionListener {

    /**
     * Assigned by hand in onCreate from the service component, so it must be set before viewModel
     * is first read or the lateinit access throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The factory lambda runs only on the first read of value, which is why assigning
     * viewModelFactory in onCreate is early enough.
     */
    @JvmField
    val searchUserViewModel: Lazy<SearchUserViewModel> = viewModels {
        viewModelFactory
    }
    val viewModel: SearchUserViewModel
        get() = searchUserViewModel.value

    /**
     * When present, onDestroy clears its listener before dismissing it so no keyboard callbacks
     * reach a destroyed activity.
     */
    @JvmField
    var keyboardPopup: KeyboardObserverPopup? = null

    /**
     * Holds the picked images; created in onCreate, so it is null before then and every use goes
     * through a safe call.
     */
    @JvmField
    var adapter: PublishAdapter? = null
    /**
     * The chosen audio clip, null when none; toggleAudioRecording dereferences it with !!, so
     * playback must only start while it is set.
     */
    @JvmField
    var audioMedia: LocalMedia? = null
    /**
     * The single chosen video; set when the first picker result is a video, cleared by the delete
     * button or a DELETE_VIDEO event.
     */
    @JvmField
    var videoMedia: LocalMedia? = null
    @JvmField
    var atUsers = mutableListOf<SearchUserData>()
    /**
     * Each entry is [start, end) of one highlighted mention in the text, rebuilt on every text
     * change in atUsers order.
     */
    @JvmField
    val atRanges = mutableListOf<MutableList<Int>>()
    /**
     * Flipped by toggleAudioRecording; onStop forces it back to false after releasing the player.
     */
    @JvmField
    var isAudioPlaying = false
    /** Set when "@" is typed in the content; a backspace or an inserted mention clears it. */
    @JvmField
    var atTyped = false
    /** Set while the audio picker is open. */
    @JvmField
    var pickingAudio = false
    /** Set while the image picker is open. */
    @JvmField
    var isPickingImage = false
    /** Whether the microphone explanation was already shown. */
    @JvmField
    var permissionAsked = false
    /**
     * Re-entry guard: afterTextChanged sets it just before replacing the whole text, so the
     * watcher call caused by that replace returns early and clears it instead of rebuilding spans
     * again.
     */
    var isSetText = false

    companion object {
        /**
         * Keyboard height: real screen height minus the visible window frame and the system bars.
         */
        fun getCurrentKeyboardHeight(activity: PublishActivity): Int {
            // Visible window area, i.e. the part of the screen not covered by the keyboard or
            // system bars.
            val windowVisibleDisplayFrameRect = Rect().also {
                activity.window.decorView.getWindowVisibleDisplayFrame(it)
            }
            // Holds the visible frame's height (bottom minus top), not a coordinate.
            val statusBarBottomY = windowVisibleDisplayFrameRect.bottom - windowVisibleDisplayFrameRect.top

            val deviceRuntime = DeviceRuntime(activity, activity.window)
            // Navigation bar height counts only while the bar is shown and the device is in
            // portrait or is a tablet; otherwise 0.
            val navigationBarHeight = if (deviceRuntime.isNavigationBarShow) {
                val deviceInfo = deviceRuntime.getDeviceInfoByOrientation(true)
                if (deviceRuntime.isPortrait || deviceRuntime.isPad) deviceInfo.navigationBarH else 0
            } else {
                0
            }
            val statusBarHeight = deviceRuntime.getDeviceInfoByOrientation(true).statusBarH
            var stableInsetBottom = 0
            // With the bar hidden on API 29+ and the layout drawn under the navigation area, the
            // stable bottom inset is read from the root window insets.
            if (!deviceRuntime.isNavigationBarShow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val decorView = activity.window.decorView
                if ((decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) {
                    stableInsetBottom = activity.window.decorView.rootView.rootWindowInsets.stableInsetBottom
                }
            }
            val systemUiHeight = statusBarHeight + navigationBarHeight + stableInsetBottom

            val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val point = Point()
            // getRealSize gives the full physical height including system bars, which the
            // subtraction below needs. Example: 2400 real height, 1500 visible frame, 80 status
            // bar, 120 navigation bar gives 2400 - 1500 - 200 = 700 px of keyboard.
            windowManager.defaultDisplay.getRealSize(point)
            val screenHeight = point.y
            return screenHeight - statusBarBottomY - systemUiHeight + stableInsetBottom
        }

        /**
         * 同 getCurrentKeyboardHeight
         */
        @JvmStatic
        fun getKeyboardHeight(activity: PublishActivity): Int = getCurrentKeyboardHeight(activity)

        /**
         * 同 toggleAudioRecording：未录音时开始播放所选音频，录音中则停止
         */
        @JvmStatic
        fun playAudio(activity: PublishActivity) = toggleAudioRecording(activity)

        /**
         * Starts or stops playback of audioMedia and keeps isAudioPlaying, the cover overlay and
         * the bar visualizer in step.
         */
        fun toggleAudioRecording(activity: PublishActivity) {
            // Stop branch: release the player, show the cover again and free the visualizer.
            if (activity.isAudioPlaying) {
                activity.isAudioPlaying = false
                AudioPlayerHelper.getInstance().release()
                val group = activity.findViewById<FrameLayout>(R.id.audio_cover_gruop)
                group.visibility = View.VISIBLE
                val barVisualizer = activity.findViewById<BarVisualizer>(R.id.barvisualizer)
                barVisualizer?.release()
            } else {
                activity.isAudioPlaying = true
                val group = activity.findViewById<FrameLayout>(R.id.audio_cover_gruop)
                // The cover is hidden only when RECORD_AUDIO is granted, since the visualizer that
                // would show behind it is attached only in that case.
                group.visibility = if (RxPermissions(activity).isGranted(Manifest.permission.RECORD_AUDIO)) View.GONE else View.VISIBLE
                AudioPlayerHelper.getInstance().play(activity.audioMedia!!.realPath, AudioCoverCallback(activity), 0)
                if (RxPermissions(activity).isGranted(Manifest.permission.RECORD_AUDIO)) {
                    val audioSessionId = AudioPlayerHelper.getInstance().audioSessionId
                    // A session id of -1 is treated as no session, and the visualizer is left
                    // unattached.
                    if (audioSessionId != -1) {
                        val barVisualizer = activity.findViewById<BarVisualizer>(R.id.barvisualizer)
                        barVisualizer.setAudioSessionId(audioSessionId)
                    }
                }
            }
        }
    }

    /**
     * A selected publish button means there is unsaved content, so leaving asks whether to save it
     * as a draft or delete it; with nothing entered, back behaves normally.
     */
    override fun onBackPressed() {
        if (findViewById<TextView>(R.id.publish).isSelected) {
            val popupOptions = PopupInfo()

            popupOptions.isDestroyOnDismiss = true
            val dialog: BasePopupView = ExitFeedDialog(this, object : ExitFeedDialog.ExitFeedDialogListener {
                // Saves the current content as a DRAFT in the upload manager and persists it as
                // JSON under "MuseUploadManager", the same key publishFeed writes; onCreate
                // restores from the manager's feed.
                override fun onSave() {
                    val bean = this@PublishActivity.buildFeedBean()
                    bean.feedStatus = UploadStatus.DRAFT
                    MuseUploadManager.getInstance().feed = bean
                    val jsonStr = Gson().toJson(bean)
                    SpUtils.getInstance().prefs.edit().putString("MuseUploadManager", jsonStr).apply()
                    finish()
                }

                // Discarding clears the manager's feed, so the next onCreate has no draft to
                // restore.
                override fun onDelete() {
                    MuseUploadManager.getInstance().clearFeed()
                    finish()
                }
            })
            val popupType = if (dialog is CenterPopupView) PopupType.Center else PopupType.Bottom
            // The popup options are set directly on the dialog before showing, with
            // destroy-on-dismiss so each back press builds a fresh dialog.
            dialog.popupInfo = popupOptions
            dialog.show()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Undoes what onCreate registered and stops any video playback left running.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The action string must match the one registered in onCreate and checked in
        // deleteReceiver.
        BroadcastManager.getInstance(this).unregisterReceiver(deleteReceiver, "com.luck.picture.lib.action.delete_preview_position")
        keyboardPopup?.let {
            it.listener = null
            it.dismiss()
        }
        EventBus.getDefault().unregister(this)
        GSYVideoManager.releaseAllVideos()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish)
        // Manual injection of the factory; it has to precede any read of viewModel.
        viewModelFactory = ((AppLifecycleTracker.from(this).appComponent.serviceComponentBuilder() as AppComponentImpl.ServiceComponentBuilder).build() as ServiceComponent).viewModelFactoryProvider.get()
        // Needed for onEvent to receive DELETE_VIDEO; unregistered in onDestroy.
        EventBus.getDefault().register(this)
        BroadcastManager.getInstance(this).registerReceiver(deleteReceiver, "com.luck.picture.lib.action.delete_preview_position")
        val root = findViewById<ConstraintLayout>(R.id.root)
        // Posted so the runnable runs after the root view has been laid out.
        root.post(PublishActivityRunnable(this))
        findViewById<FrameLayout>(R.id.top_group).apply {
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            // Pushes the top bar below the status bar.
            layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this@PublishActivity)
            this.layoutParams = layoutParams
        }

        val list = findViewById<RecyclerView>(R.id.list)
        // Three-column grid; the spacing decoration below also uses 3 columns with 10 dp gaps.
        list.layoutManager = FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        adapter = PublishAdapter(this, addMediaListener).apply {
            itemClickListener = PreviewItemClickListener(this@PublishActivity)
        }
        list.adapter = adapter
        list.addItemDecoration(GridSpacingItemDecoration(3, dp2px(10), false))
        adapter?.removeListener = PublishRemoveCallback(this)
        findViewById<ImageView>(R.id.choose_image).setThrottledClick {
            addMediaListener.onAddMedia()
        }
        findViewById<ImageView>(R.id.choose_music).setThrottledClick(action = PickAudioLambda(this))
        findViewById<ImageView>(R.id.delete_audio).setThrottledClick {
            // Clearing the audio then calling showAudio hides the audio group and recomputes the
            // publish state.
            audioMedia = null
            showAudio()
        }
        findViewById<FrameLayout>(R.id.audio_group).setThrottledClick(action = RecordPermissionLambda(this))
        findViewById<ImageView>(R.id.choose_at).setThrottledClick(action = PublishAtClickListener(this))

        findViewById<ConstraintLayout>(R.id.video_group).setThrottledClick {
            openVideoSelection(this@PublishActivity)
        }
        findViewById<ImageView>(R.id.delete_video).setThrottledClick {
            videoMedia = null
            showVideo()
        }

        // The content field gets the mention/length watcher and a key listener for backspace
        // handling.
        val findViewById = findViewById<PublishEditText>(R.id.et_content)
        findViewById.addTextChangedListener(textWatcher)
        findViewById.setOnKeyListener(BackspaceKeyListener(this))

        findViewById<ImageView>(R.id.close).setThrottledClick { finish() }
        findViewById<TextView>(R.id.publish).setThrottledClick { publishFeed(this@PublishActivity) }
        val editText = findViewById<PublishEditText>(R.id.et_content)
        // Focuses the content field and asks for the soft keyboard to stay visible on entry.
        focusEditText(this, editText)

        // Restores a draft or interrupted publish held by the upload manager: text with the cursor
        // at its end, video, audio and images, then the publish state.
        MuseUploadManager.getInstance().feed?.apply {
            content?.let {
                findViewById<PublishEditText>(R.id.et_content).apply {
                    setText(it)
                    setSelection(findViewById<PublishEditText>(R.id.et_content).length())
                }
            }
            this.videoMedia?.let {
                this@PublishActivity.videoMedia = it
                showVideo()
            }

            this.audioMedia?.let {
                this@PublishActivity.audioMedia = it
                showAudio()
            }

            imageList?.let { list ->
                adapter?.dataList = list
                // The restored image list replaces the adapter's data wholesale, so a full refresh
                // is used.
                adapter?.notifyDataSetChanged()
            }
            refreshPublishState()
        }

    }

    /**
     * True until the first onResume has measured the keyboard; every later resume hides the
     * keyboard instead.
     */
    var pendingKeyboardShow = true

    /**
     * Each height change is applied 50 ms later through KeyboardHeightAction; the orientation
     * argument is not used.
     */
    override fun onKeyboardChanged(height: Int, orientation: Int) {
        runDelayed(this, 50L, KeyboardHeightAction(this, height))
    }

    /**
     * Typing "@" is routed through the same click handler as the @ button, with atTyped marking
     * that the trigger came from the text.
     */
    override fun onMention() {
        atTyped = true
        findViewById<ImageView>(R.id.choose_at).callOnClick()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The 300 ms delay gives the window time to show the keyboard before its height is
        // measured.
        runDelayed(this, 300L) {
            if (pendingKeyboardShow) {
                val h = getCurrentKeyboardHeight(this)
                runDelayed(this, 50L, KeyboardHeightAction(this, h))
                pendingKeyboardShow = false
            } else {
                val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this.window.decorView.windowToken, 0)
            }
        }
    }

    /**
     * Playback never outlives the visible screen: the player is always released, and the cover is
     * shown again if audio was playing.
     */
    override fun onStop() {
        super.onStop()
        AudioPlayerHelper.getInstance().release()
        if (isAudioPlaying) {
            isAudioPlaying = false
            findViewById<FrameLayout>(R.id.audio_cover_gruop)?.visibility = View.VISIBLE
        }
        val barVisualizer = findViewById<BarVisualizer>(R.id.barvisualizer)
        barVisualizer?.release()
    }

    /**
     * Selected means publishable: any of trimmed text, audio, video or images is non-empty.
     * Example: content "   " with no media gives not selected.
     */
    fun refreshPublishState() {
        val findViewById = findViewById<TextView>(R.id.publish)
        val isEmptyValue = AppUtils.isEmptyValue(findViewById<PublishEditText>(R.id.et_content).text?.trim().toString())
        val isEnable = (isEmptyValue && (AppUtils.isEmptyValue(audioMedia) && AppUtils.isEmptyValue(videoMedia)) && AppUtils.isEmptyValue(adapter?.getData())).not()
        findViewById.isSelected = isEnable
    }

    /**
     * Snapshot of the current screen state; content is stored untrimmed, and a missing adapter
     * yields an empty image list.
     */
    fun buildFeedBean(): LocalFeedBean {
        val feed = LocalFeedBean()
        feed.audioMedia = audioMedia
        feed.videoMedia = videoMedia
        feed.content = findViewById<PublishEditText>(R.id.et_content).text.toString()
        feed.imageList = adapter?.getData() ?: mutableListOf()
        feed.atPersons.addAll(atUsers)
        return feed
    }

    val textWatcher: android.text.TextWatcher = object : android.text.TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Runs after every edit, including the edits it makes itself through setText and replace.
        override fun afterTextChanged(s: Editable?) {
            val editText = findViewById<PublishEditText>(R.id.et_content)
            // Over the limit the text is cut to DEFAULT_COUNT and the cursor placed at the end;
            // the setText call re-enters this watcher, which then does the mention work, so this
            // pass returns early.
            if (editText.text.toString().length > PublishEditText.DEFAULT_COUNT) {
                this@PublishActivity.toast("已达字数限制")
                findViewById<PublishEditText>(R.id.et_content).apply {
                    val c = findViewById<PublishEditText>(R.id.et_content).text.toString().substring(0, PublishEditText.DEFAULT_COUNT)
                    setText(c)
                    setSelection(findViewById<PublishEditText>(R.id.et_content).text.toString().length)
                }
                return
            }
            refreshPublishState()
            // 设置@用户
            if (isSetText) {
                isSetText = false
                return
            }
            // With no mentions there are no spans to rebuild, and isSetText stays false.
            if (AppUtils.isEmptyValue(atUsers)) return
            // The cursor position is saved because replacing the whole text moves it; it is
            // restored at the end, clamped to the new length.
            val selectionStart = findViewById<EditText>(R.id.et_content).selectionStart
            isSetText = true
            val text = findViewById<EditText>(R.id.et_content).editableText
            val length = findViewById<EditText>(R.id.et_content).editableText.length
            val text1 = findViewById<EditText>(R.id.et_content).text.toString()
            val text2 = atUsers
            // atRanges is rebuilt from scratch on each pass so it always matches the current
            // atUsers.
            atRanges.clear()
            // Empty text drops all mentions and leaves plain, unstyled text.
            if (AppUtils.isEmptyValue(text1) || AppUtils.isEmptyValue(text2)) {
                atUsers.clear()
                text.replace(0, length, SpannableString(text1))
            } else {
                // Each user's marker must occur after the previous user's match, so order matters.
                // Example: "@amy  hi @bob  " with [amy, bob] finds amy at 0 (index 6) and bob at 9
                // (index 15); if "@bob" was edited away, bob is removed.
                var index = 0
                val iterator: MutableIterator<SearchUserData> = atUsers.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    val foundIndex = text1.indexOf("@${next.stageName}  ", index)
                    if (foundIndex < 0) {
                        iterator.remove()
                        continue
                    }
                    index = "@${next.stageName}  ".length + foundIndex
                }
                if (AppUtils.isEmptyValue(atUsers)) {
                    text.replace(0, length, SpannableString(text1))
                } else {
                    val formatString = SpannableString(text1)
                    var startIndex = 0
                    atUsers.forEach { person ->
                        val startPos = text1.indexOf("@${person.stageName}  ", startIndex)
                        // startIndex becomes the end of the marker: startPos plus the length of
                        // the name and two spaces plus one for "@". Example: "@amy  " at 0 gives
                        // the range [0, 6).
                        startIndex = startPos + "${person.stageName}  ".length + 1
                        atRanges.add(mutableListOf(startPos, startIndex))
                        val span = ForegroundColorSpan(Color.parseColor("#FACE7D"))
                        // Exclusive bounds keep text typed right before or after a mention from
                        // inheriting its colour.
                        formatString.setSpan(span, startPos, startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // Replacing the entire text triggers this watcher again, and isSetText makes
                    // that call return early.
                    text.replace(0, length, formatString)
                }
            }
            findViewById<EditText>(R.id.et_content).setSelection(if (selectionStart > findViewById<EditText>(R.id.et_content).length()) findViewById<EditText>(R.id.et_content).length() else selectionStart)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Handles deletions made in the picker preview. The position is removed only if it is inside
     * the list; notifyItemRemoved is used while items remain, and a full refresh once the list is
     * empty.
     */
    val deleteReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (TextUtils.isEmpty(action)) {
                return
            }
            if ("com.luck.picture.lib.action.delete_preview_position" == action) {
                // Missing extras end handling; with extras present but no "position" key, getInt
                // returns 0.
                val position = intent.extras?.getInt("position") ?: return
                adapter?.dataList?.let {
                    if (position < it.size) {
                        adapter?.dataList?.removeAt(position)
                    }
                }
                val size = adapter?.getData()?.size ?: 0
                if (size > 0) {
                    adapter?.notifyItemRemoved(position)
                } else {
                    adapter?.notifyDataSetChanged()
                }
                refreshPublishState()
            }
        }
    }

    /**
     * Makes the field focusable, focuses it and sets the soft-input mode so the keyboard is shown
     * whenever the window gains focus.
     */
    fun focusEditText(activity: Activity, editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    val addMediaListener: PublishAdapter.AddMediaListener = object : PublishAdapter.AddMediaListener {
        override fun onAddMedia() {
            // Gallery of images and videos: 1 to 9 items, at most one video, no camera, with the
            // current images preselected so the result is the full new selection.
            PictureSelector.create(this@PublishActivity)
                .openGallery(PictureMimeType.ofAll())
                .imageEngine(GlideEngine.getInstance())
                .setPictureUIStyle(PictureSelectorUIStyle.ofSelectNumberStyle())
                .isPageStrategy(true)
                .isWithVideoImage(false)
                .isCamera(false)
                .isMaxSelectEnabledMask(true)
                .isUseCustomCamera(false)
                .maxSelectNum(9)
                .minSelectNum(1)
                .maxVideoSelectNum(1)
                .imageSpanCount(3)
                .selectionData(adapter?.getData())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: List<LocalMedia>) {
                        // A video as the first result becomes videoMedia alone; the image list is
                        // left unchanged.
                        if (result.isNotEmpty() && PictureMimeType.isHasVideo(result[0].mimeType)) {
                            videoMedia = result[0]
                            showVideo()
                            return
                        }

                        // Items reported with zero width or height are measured from their files;
                        // items that are neither image nor video keep their sizes.
                        for (mMedia in result) {
                            if (mMedia.width == 0 || mMedia.height == 0) {
                                var imageExtraInfo: MediaExtraInfo
                                if (PictureMimeType.isHasImage(mMedia.mimeType)) {
                                    imageExtraInfo = MediaUtils.getImageSize(mMedia.path)
                                } else if (PictureMimeType.isHasVideo(mMedia.mimeType)) {
                                    imageExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().appContext, mMedia.path)
                                } else {
                                    continue
                                }
                                mMedia.width = imageExtraInfo.width
                                mMedia.height = imageExtraInfo.height
                            }
                        }

                        // The result replaces the whole list, which works because the picker
                        // started from the current selection.
                        adapter?.dataList = result
                        adapter?.notifyDataSetChanged()
                        refreshPublishState()
                    }

                    override fun onCancel() {
                    }
                })
        }
    }

    /**
     * Shows or hides the video card, then sizes the cover so its longer side is 345 dp and the
     * aspect ratio is kept. Example: 1920x1080 with 345 dp = 1035 px gives 1035x582; a square
     * video takes the else branch.
     */
    fun showVideo() {
        findViewById<ConstraintLayout>(R.id.video_group).visibility = if (AppUtils.isEmptyValue(videoMedia)) View.GONE else View.VISIBLE
        refreshPublishState()
        videoMedia?.let {
            // Width and height are re-read from the file on every call, overwriting the values
            // stored on the media.
            val mediaExtraInfo = MediaUtils.getVideoSize(PictureAppMaster.getInstance().appContext, it.realPath)
            it.width = mediaExtraInfo.width
            it.height = mediaExtraInfo.height
            val dip2px = dp2px(345)
            val layoutParams = findViewById<ImageView>(R.id.video_cover).layoutParams
            if (it.width > it.height) {
                layoutParams.width = dip2px
                layoutParams.height = (it.height.toFloat() / it.width * layoutParams.width).toInt()
            } else {
                layoutParams.height = dip2px
                layoutParams.width = (it.width.toFloat() / it.height * layoutParams.height).toInt()
            }

            findViewById<ImageView>(R.id.video_cover).layoutParams = layoutParams
            Glide.with(findViewById<ImageView>(R.id.video_cover)).load(it.realPath)
                .transform(CenterCrop(), RoundedCorners(dp2px(10)))
                .into(findViewById<ImageView>(R.id.video_cover))
            findViewById<TextView>(R.id.video_duration).text = DateUtils.formatDurationTime(it.duration)
        }
    }

    /**
     * DELETE_VIDEO posted elsewhere clears the video here as well, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBusData: EventBusData) {
        if (eventBusData.type == EventType.DELETE_VIDEO) {
            findViewById<ConstraintLayout>(R.id.video_group).visibility = View.GONE
            videoMedia = null
            refreshPublishState()
        }
    }

    /**
     * The publish state is refreshed first, and then the audio group is shown only while
     * audioMedia is set.
     */
    fun showAudio() {
        refreshPublishState()
        findViewById<FrameLayout>(R.id.audio_group).visibility = if (AppUtils.isEmptyValue(audioMedia)) View.GONE else View.VISIBLE
        audioMedia?.apply {
            findViewById<TextView>(R.id.audio_duration).text = DateUtils.formatDurationTime(duration)
        }
    }

}

/**
 * Publish button: acts only while it is selected (something to post). The feed is handed to the
 * upload manager as PROGRESS and saved under "MuseUploadManager" before the uploads start, so an
 * interrupted publish can be resumed; the screen then closes and the forum tab shows the progress.
 */
fun publishFeed(activity: PublishActivity) {
    // Same selected check as onBackPressed, so an empty post is never queued.
    if (!activity.findViewById<TextView>(R.id.publish).isSelected) return
    val manager = MuseUploadManager.getInstance()
    val feed = activity.buildFeedBean()
    feed.feedStatus = UploadStatus.PROGRESS
    manager.feed = feed
    SpUtils.getInstance().prefs.edit().putString("MuseUploadManager", Gson().toJson(feed)).apply()
    manager.retryPublish()
    activity.finish()
}

/**
 * Tapping the chosen video opens its preview (VideoPreviewActivity, extra "data"); nothing happens
 * while no video is chosen.
 */
fun openVideoSelection(activity: PublishActivity) {
    val video = activity.videoMedia ?: return
    activity.startActivity(Intent(activity, VideoPreviewActivity::class.java).putExtra("data", video))
}
