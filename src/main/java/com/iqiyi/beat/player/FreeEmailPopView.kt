/*
 * Presents a bottom sheet that collects an email address for one purchased item. For a logged-in
 * user with a stored email, the field is prefilled with a masked copy and mailSensitiveFlag is
 * set, so sending uses the real stored address instead of the masked text. The text watcher drops
 * the mask on the first edit. The send button requires a login, ignores taps while the spinner is
 * visible, and validates the address. It then shows the spinner and passes the item and email to
 * the context if that context implements EmailSubmitListener. Sending stays blocked until someone
 * calls setLoadingState(false).
 */
package com.iqiyi.beat.player

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.common.util.EmailMasker
import app.ui.util.showToast
import app.user.UserManager
import app.util.AppUtils
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatBuyItemData
import com.lxj.xpopup.core.BottomPopupView
import passport.module.UserSessionManager
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * itemData is handed back unchanged to submitEmail.
 */
class FreeEmailPopView(var itemData: BeatBuyItemData, context: Context) : BottomPopupView(context) {

    // Set while the email field shows the masked email of the logged-in user
    var mailSensitiveFlag = false
    /**
     * Snapshot of the field taken before each change, so afterTextChanged can tell which
     * characters were added.
     */
    var currentInputStr: String = ""

    /**
     * Implemented by the hosting context, which is the only receiver of the submitted email.
     */
    interface EmailSubmitListener {
        fun submitEmail(itemData: BeatBuyItemData, email: String)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.view_free_email_pop
    }

    /**
     * Loaded on the first setLoadingState(true) and reused after that.
     */
    private var loadingAnimation: Animation? = null
    override fun onCreate() {
        super.onCreate()

        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        findViewById<FrameLayout>(R.id.send_email).setOnClickListener {
            if (!UserSessionManager.isLoggedIn()) {
                // The login check gets an empty callback, so after logging in the user has to tap
                // send again.
                AppUtils.checkLoginThen(context) {

                }
                return@setOnClickListener
            }
            // A visible spinner means a submit is already running, and this check stops duplicate
            // submits.
            if (findViewById<ImageView>(R.id.send_loading).visibility == View.VISIBLE) {
                return@setOnClickListener
            }

            // While the flag is set, the masked text is never sent. The trim binds only to the
            // typed text, and the stored email is trimmed inside the check.
            val email =
                if (mailSensitiveFlag) UserManager.getEmail() else findViewById<EditText>(R.id.email).text.toString()
                    .trim()

            // The stored email may be null, and a null or empty value is invalid.
            val isValidEmail = if (email.isNullOrEmpty()) {
                false
            } else {
                val emailReg = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*"
                val checkEmailPattern: Pattern = Pattern.compile(emailReg)
                val matcher: Matcher = checkEmailPattern.matcher(email.trim())
                matcher.matches() && email.trim().length < 31
            }

            if (!isValidEmail) {
                this@FreeEmailPopView.showToast("邮箱非法输入", android.widget.Toast.LENGTH_SHORT)
                return@setOnClickListener
            }

            // The spinner is shown before the hand-off, so taps made while the submit runs are
            // ignored by the visibility check.
            setLoadingState(true)
            if (context is EmailSubmitListener) {
                (context as EmailSubmitListener).submitEmail(itemData, email!!)
            }
        }

        val editText = findViewById<EditText>(R.id.email)
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Records the text before the edit so afterTextChanged can compare lengths.
                currentInputStr = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The first edit of the masked email keeps only the newly typed characters
                if (mailSensitiveFlag) {
                    // The flag is cleared before setText, so the nested afterTextChanged that
                    // setText fires skips this branch.
                    mailSensitiveFlag = false
                    // Example: the masked text "ab***@x.com" is 11 chars and the user appends "z",
                    // giving 12 chars, so only "z" stays. Deleting a character leaves the field
                    // empty.
                    findViewById<EditText>(R.id.email).setText(if (s.length > currentInputStr.length) s.subSequence(currentInputStr.length, s.length).toString() else "")
                    findViewById<EditText>(R.id.email).setSelection(findViewById<EditText>(R.id.email).text.length)
                }
                // The send button is shown as selected only when the field holds non-blank text.
                findViewById<FrameLayout>(R.id.send_email).isSelected = !TextUtils.isEmpty(findViewById<EditText>(R.id.email).text.toString().trim())
            }
        }
        if (editText != null) {
            editText.addTextChangedListener(textWatcher)
        }
        // The prefill's setText fires the watcher while the flag is still false, so the mask is
        // not stripped right away. The flag is set only afterwards.
        if (UserSessionManager.isLoggedIn()) {
            if (!TextUtils.isEmpty(UserManager.getEmail())) {
                findViewById<EditText>(R.id.email).setText(EmailMasker.maskEmail(UserManager.getEmail()))
                findViewById<EditText>(R.id.email).setSelection(findViewById<EditText>(R.id.email).text.length)
                if (findViewById<EditText>(R.id.email).text.toString().length > 0) {
                    mailSensitiveFlag = true
                }
            }
        }
    }

    /**
     * Toggles between the spinner and the tip text. The visibility of the spinner also decides
     * whether the send button accepts taps.
     */
    fun setLoadingState(loading: Boolean) {
        if (loading) {
            if (loadingAnimation == null) {
                loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_animation)
            }
            findViewById<ImageView>(R.id.send_loading).visibility = View.VISIBLE
            findViewById<TextView>(R.id.send_tip).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.send_loading).startAnimation(loadingAnimation)
        } else {
            findViewById<ImageView>(R.id.send_loading).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.send_tip).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.send_loading).clearAnimation()
        }
    }
}
