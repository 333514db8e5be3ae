/*
 * A bottom-anchored dialog collects comment text, an optional picked image and emoji input, and
 * hands the result to an InputMsgListener as CommentData. A TextWatcher copies the trimmed input
 * into text and sets the send button's selected state. The send button, or the IME send action
 * routed through it, builds the comment and dismisses the dialog. After show(), a
 * KeyboardObserverPopup reports keyboard heights to onKeyboardChanged, which sizes the panel group
 * to the keyboard so the emoji pager can take its place. panelState, keyboardShown and
 * windowFocused together decide whether a vanishing keyboard dismisses the dialog, and mContext
 * must be an Activity, and a FragmentActivity for picking images.
 */
package app.beat.input

import app.ui.util.setThrottledClick
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.common.util.DensityUtil
import app.common.util.log
import app.emoji.model.Emoji
import app.emotion.EmotionItemClickListener
import app.emotion.EmotionPageListener
import app.keyboard.KeyboardObserverPopup
import app.keyboard.OnKeyboardListener
import app.ui.util.CommonUtils
import com.iqiyi.beat.R
import com.iqiyi.beat.emotion.EmotionPagerView
import com.iqiyi.beat.emotion.EmotionView
import com.iqiyi.beat.main.model.CommentData
import com.rd.PageIndicatorView
import androidx.appcompat.app.AppCompatDialog
import com.gyf.immersionbar.ImmersionBar

@SuppressLint("ClickableViewAccessibility")
class InputMsgDialog(
    val mContext: Context,
    @StyleRes themeResId: Int
) : AppCompatDialog(mContext, themeResId), OnKeyboardListener {

    /**
     * Maximum length, in characters, of the trimmed text kept for sending.
     */
    var maxLength: Int = 200
    /**
     * Last height accepted by onKeyboardChanged, plus the navigation bar height when the device
     * has one; the panel group is given this same height.
     */
    var keyboardHeight: Int = 0

    /**
     * Holds PANEL_NONE, PANEL_EMOTION or PANEL_IMAGE, and is reset to 0 (PANEL_NONE) on dismiss.
     */
    var panelState: Int = 0

    var windowFocused: Boolean = false
    /**
     * Set true by showKeyboard, and set false by hideKeyboard and by each positive height report;
     * while it is true, onKeyboardChanged ignores hide reports.
     */
    var keyboardShown: Boolean = false

    /** Holds the current text content. */
    var text: String? = null

    /**
     * Passed with the text to CommentData.createCommentData; nothing in this class assigns it, so
     * it stays null unless it is set from outside.
     */
    var pendingImageId: Long? = null

    /** The picked image's local path, null while none is picked. */
    var imagePath: String? = null

    /**
     * Receives image-pick requests, finished comments and the dismiss notice.
     */
    var listener: InputMsgListener? = null

    /**
     * Created on the first show() and kept for later shows, so only one observer is attached.
     */
    var presenter: KeyboardObserverPopup? = null

    /**
     * Assigned in init, so every later method can use it.
     */
    lateinit var imm: InputMethodManager

    interface InputMsgListener {
        fun onImageSelected()
        fun onCommentSent(commentData: CommentData)
        fun dismiss()
    }

    init {
        setContentView(R.layout.dialog_input_text_msg)

        // Request focus on root view
        findViewById<ConstraintLayout>(R.id.input_root)!!.requestFocus()

        // InputMethodManager for controlling keyboard
        imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Config send clicked listener
        findViewById<View>(R.id.send)!!.setThrottledClick { _ ->
            text?.let { text ->
                if (text.isNotBlank()) {
                    // Create and send the comment
                    val commentData = CommentData.createCommentData(text, pendingImageId)
                    // The image path is set on the CommentData separately from the factory call.
                    commentData.localImagePath = imagePath
                    listener?.onCommentSent(commentData)
                    dismiss()
                }
            }
        }

        // Config input keyEvent listeners
        findViewById<EditText>(R.id.et_input)!!.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Routes the IME send action through the same throttled send handler; returning
                // false afterwards leaves the action to the default handling.
                findViewById<TextView>(R.id.send)!!.performClick()
            }
            false
        }

        findViewById<EditText>(R.id.et_input)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // This is null only when the Editable is null; otherwise it is the length after
                // trimming, and the checks below use that length.
                val length = s?.trim()?.length

                if (length == null){
                    text = null
                    clearTextComment(sendButtonEnabled = false)
                    return
                }else if (length == 0){
                    text = s.trim().toString()
                    // Whitespace-only input stores an empty string; the send button stays selected
                    // only while an image is pending.
                    clearTextComment(sendButtonEnabled = imagePath != null)
                    return
                }

                // Starts as the untrimmed text and is trimmed before it is stored at the end.
                var textStr = s.toString()
                if (length > maxLength){
                    // Keeps at most maxLength characters of the trimmed text; with maxLength
                    // 200 and 250 characters typed, text becomes the first 200. The
                    // EditText itself is not shortened.
                    textStr = s.trim().substring(0, maxLength)
                }

                text = textStr.trim()
                // Any non-blank text selects the send button, whether or not an image is attached.
                clearTextComment(sendButtonEnabled = true)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Returning false lets every key event sent to this listener reach the default handling.
        findViewById<EditText>(R.id.et_input)!!.setOnKeyListener { _, _, _ -> false }

        val container = findViewById<ConstraintLayout>(R.id.input_root)!!
        container.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> }

        // Config click listeners
        findViewById<View>(R.id.choose_picture)!!.setThrottledClick { _ ->
            chooseImage()
        }

        findViewById<View>(R.id.choose_emoji)!!.setThrottledClick { _ ->
            toggleEmojiPanel()
        }

        // Removing the image also hides its thumbnail and its delete button.
        findViewById<View>(R.id.deleted_image)!!.setThrottledClick { _ ->
            imagePath = null

            findViewById<ImageView>(R.id.image)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.deleted_image)!!.visibility = View.GONE

            // Send stays selected when the text alone is non-blank.
            if (text.isNullOrBlank()) {
                findViewById<TextView>(R.id.send)!!.isSelected = false
            }
        }

        // A bottom-gravity window at full width and content height keeps the dialog just above the
        // keyboard area.
        window!!.setGravity(Gravity.BOTTOM)
        val lp: WindowManager.LayoutParams? = window!!.attributes
        lp!!.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        setCancelable(true)
        // Asks for the soft keyboard to be shown when the window gets focus.
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    override fun show() {
        super.show()
        if (presenter == null) {
            // This cast throws ClassCastException if mContext is not an Activity; the popup
            // reports heights back through onKeyboardChanged.
            presenter = KeyboardObserverPopup(mContext as Activity).apply {
                this.listener = this@InputMsgDialog
                showAtAnchor()
            }
        }
    }

    override fun dismiss() {
        // Hides the keyboard while the input still belongs to the showing window, then dismisses
        // the dialog and notifies the listener.
        hideKeyboard()
        super.dismiss()

        panelState = 0
        listener?.dismiss()
    }

    override fun onKeyboardChanged(visibleHeight: Int, topOffset: Int) {
        // Repeated reports of the stored height are ignored.
        if (keyboardHeight == visibleHeight) {
            return
        }

        // Invalid change request
        if (keyboardHeight <= 0 && visibleHeight < 0) {
            return
        }

        // If keyboard is already shown, ignore this hiding request (Duplicated)
        if (visibleHeight <= 0 && keyboardShown) {
            return
        }

        // Save new height
        keyboardHeight = visibleHeight

        // Example: a report of 800 on a device with a 126-pixel navigation bar stores 926 and
        // gives the panel group a height of 926.
        if (keyboardHeight > 0) {
            if (ImmersionBar.hasNavigationBar(mContext as Activity)) {
                keyboardHeight += ImmersionBar.getNavigationBarHeight(mContext as Activity)
            }

            val group = findViewById<FrameLayout>(R.id.panel_group)!!
            val params = group.layoutParams as ConstraintLayout.LayoutParams
            if (params.height != keyboardHeight) {
                params.height = keyboardHeight
                group.layoutParams = params
            }

            group.visibility = View.VISIBLE

            // Builds the emoji pager if it has no pages yet, for the case where the emoji panel is
            // active when a keyboard height arrives.
            if (panelState == PANEL_EMOTION) {
                populateEmojiPanel()
            }

            // A positive report clears keyboardShown, so the next hide report is no longer
            // ignored.
            keyboardShown = false
        } else if (panelState == PANEL_NONE || panelState == PANEL_IMAGE && windowFocused) {
            // A hide report dismisses the dialog when no panel is open, or when the image panel is
            // set and the window still has focus, because && binds before ||. With the emoji panel
            // open, the keyboard hides without dismissing.
            dismiss()
        }
    }

    fun hideKeyboard() {
        keyboardShown = false

        val input = findViewById<EditText>(R.id.et_input)!!
        imm.hideSoftInputFromWindow(input.windowToken, 0)
    }

    fun showKeyboard() {
        // While this flag is set, onKeyboardChanged ignores hide reports until the next positive
        // height arrives.
        keyboardShown = true

        val input = findViewById<EditText>(R.id.et_input)!!
        imm.showSoftInput(input, InputMethodManager.SHOW_FORCED)
    }

    fun resetInput() {
        // imagePath is cleared before setText, so the watcher sees empty text with no image and
        // deselects send.
        imagePath = null
        panelState = PANEL_NONE
        text = ""

        findViewById<ImageView>(R.id.image)!!.visibility = View.GONE
        findViewById<ImageView>(R.id.deleted_image)!!.visibility = View.GONE
        findViewById<TextView>(R.id.send)!!.isSelected = false
        // Triggers afterTextChanged, which sets text to an empty string again.
        findViewById<EditText>(R.id.et_input)!!.setText("")
    }

    fun chooseImage() {
        // Requires mContext to be a FragmentActivity; the grant is checked first, and the
        // permission is requested only when it is missing.
        val permissionHelper = com.tbruyelle.rxpermissions3.RxPermissions(mContext as FragmentActivity)
        if (permissionHelper.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            panelState = PANEL_IMAGE
            listener?.onImageSelected()
        } else {
            com.tbruyelle.rxpermissions3.RxPermissions(mContext as FragmentActivity).request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        // A denied request leaves panelState unchanged and does not call the
                        // listener.
                        panelState = PANEL_IMAGE
                        listener?.onImageSelected()
                    }
                }
        }
    }

    fun toggleEmojiPanel() {
        // Toggling off brings the keyboard back; toggling on builds the pager before hiding the
        // keyboard, and the panel group keeps its last keyboard height for the pager.
        if (panelState == PANEL_EMOTION) {
            panelState = PANEL_NONE
            showKeyboard()
        } else {
            panelState = PANEL_EMOTION
            populateEmojiPanel()
            hideKeyboard()
        }
    }

    fun populateEmojiPanel() {
        // A non-zero pageCount means the pager is already built, so pages are built only once.
        if (findViewById<EmotionPagerView>(R.id.emoji_pager)!!.pageCount != 0) {
            return
        }

        val pager = findViewById<EmotionPagerView>(R.id.emoji_pager)!!
        val indicator = findViewById<PageIndicatorView>(R.id.pageIndicatorView)!!
        val editText = findViewById<EditText>(R.id.et_input)!!
        // Only the emojis from the start index up to and including the end index are shown
        val emojiList = Emoji.ALL.toMutableList().run {
            // An index outside Emoji.ALL throws here; the error is logged and the full list is
            // used instead.
            try {
                val range = ArrayList<Emoji>()
                for (index in subListStartIndex..subListEndIndex) {
                    range.add(this[index])
                }
                range
            } catch (e: Throwable) {
                log(e.toString())
                this
            }
        }

        // The panel group's current measured size, which is 0 before its first layout.
        val width = findViewById<FrameLayout>(R.id.panel_group)!!.width
        val height = findViewById<FrameLayout>(R.id.panel_group)!!.height

        if (emojiList.isNullOrEmpty() || indicator == null || editText == null) {
            return
        }

        // Pages are rebuilt only when the panel's size changes.
        if (pager.panelWidth != width
            || pager.panelHeight != height
        ) {
            pager.panelWidth = width
            pager.panelHeight = height

            val context = pager.context

            // These values are set on the EmotionView type, so they apply to every EmotionView.
            // itemPadding, not itemSize, divides the panel into columns and rows, and itemSize
            // becomes each page's padding.
            EmotionView.itemSize = DensityUtil.dpToPx(context, 5f)
            EmotionView.itemPadding = DensityUtil.dpToPx(context, 50f)
            // Example: at density 3 the divisor is 150 px, so a 1080 by 750 panel gives 7 columns
            // and 5 rows, which is 35 cells per page.
            EmotionView.columnCount = pager.panelWidth / EmotionView.itemPadding
            EmotionView.rowCount = pager.panelHeight / EmotionView.itemPadding
            val cellsPerPage = EmotionView.columnCount * EmotionView.rowCount

            // A zero-size panel gives no cells, so pageCount stays 0 and a later call can try
            // again.
            if (cellsPerPage != 0) {
                pager.pageCount = emojiList.size / cellsPerPage
                // Rounds up: 151 emojis at 35 per page give 4 full pages, plus 1 for the remaining
                // 11, which makes 5.
                pager.run { pageCount += if (emojiList.size % cellsPerPage == 0) 0 else 1 }

                indicator.count = pager.pageCount

                val emotionViews = ArrayList<EmotionView>()
                var start = 0
                var end: Int
                for (position in 0 until pager.pageCount) {
                    val emotionView = EmotionView(pager.context, editText)
                    // The last page's end is clamped to the list size; with the numbers above, the
                    // fifth page covers indices 140 up to 151.
                    end = (position + 1) * cellsPerPage
                    if (end > emojiList.size) {
                        end = emojiList.size
                    }
                    // This is a view of emojiList, shared by the page's adapter and its click
                    // listener.
                    val emojiSubList = emojiList.subList(start, end)

                    emotionView.numColumns = EmotionView.columnCount
                    val padding = EmotionView.itemSize
                    emotionView.setPadding(padding, padding, padding, padding)

                    emotionView.clipToPadding = false
                    emotionView.adapter =
                        EmotionView.EmotionListAdapter(emotionView.context, emojiSubList)
                    emotionView.onItemClickListener =
                        EmotionItemClickListener(emotionView, emojiSubList)
                    emotionViews.add(emotionView)
                    start = end
                }

                pager.adapter = EmotionPagerView.EmotionPagerAdapter(emotionViews)
                // Keeps the indicator in step with the selected page.
                pager.addOnPageChangeListener(EmotionPageListener(pager, indicator))
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        windowFocused = hasFocus
        // Regaining focus brings the keyboard back unless the emoji panel is showing, and losing
        // focus hides the keyboard.
        if (hasFocus && panelState != PANEL_EMOTION) {
            showKeyboard()
        } else if (!hasFocus) {
            hideKeyboard()
        }
    }

    /**
     * Only sets the send button's selected state; the text field itself is left unchanged.
     */
    private fun clearTextComment(sendButtonEnabled: Boolean) {
        findViewById<View>(R.id.send)!!.isSelected = sendButtonEnabled
    }

    companion object {
        /**
         * Values for panelState.
         */
        private const val PANEL_NONE = 0
        private const val PANEL_EMOTION = 1
        private const val PANEL_IMAGE = 2

        val subListEndIndex: Int
            get() = 515

        val subListStartIndex: Int
            get() = 365
    }
}
