/*
 * Runs a four-field form (name, card, mobile, relationship) whose authentication button is marked
 * selected only while every field passes the emptiness check, kept current by each field's
 * TextWatcher through updateAuthButton. A click on the unselected button reports the first empty
 * field. A click on the selected button checks the mobile format, shows a rotating loading popup
 * and launches a ParentVerifyTask in the view model's scope, with card and mobile Base64-encoded.
 * The view model's stateFlag closes the popup and, when true, opens ParentAuthSuccessActivity and
 * finishes this screen.
 */
package com.iqiyi.beat.main.tab.mine

import app.network.ServiceComponent
import app.network.AppComponentImpl
import app.core.AppLifecycleTracker
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import com.iqiyi.beat.R
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.LoadingPopupView
import app.fragment.base.BaseActivity
import app.mine.BeatViewModel
import app.mine.ParentVerifyTask
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.common.util.ScreenUtils
import app.ui.util.setThrottledClick
import app.util.AppUtils
import app.viewmodel.ViewModelFactory
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType
import java.util.regex.Pattern
import javax.inject.Inject

class ParentInfoActivity : BaseActivity() {
    /**
     * Resolved lazily, so the first read must come after onCreate assigns viewModelFactory; the
     * stateFlag observer at the end of onCreate is that first read.
     */
    private val viewModel: BeatViewModel by viewModels { viewModelFactory }
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Kept across clicks so repeated submissions reuse one popup instead of building a new one
     * each time.
     */
    private var loadingPopup: BasePopupView? = null
    /**
     * Loaded on the first submission and reused for every later one.
     */
    private var rotateAnimation: Animation? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject field by hand from the app component's service component; it has to
        // run before anything touches viewModel, whose factory lambda reads this field.
        viewModelFactory = ((AppLifecycleTracker.from(this).appComponent.serviceComponentBuilder() as AppComponentImpl.ServiceComponentBuilder).build() as ServiceComponent).viewModelFactoryProvider.get()
        setContentView(R.layout.activity_parent_info)
        // All four watchers do the same thing: after any edit, recompute the button's selected
        // state from the current contents of every field, not just the one that changed.
        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                updateAuthButton()
            }
        })
        findViewById<EditText>(R.id.et_card).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                updateAuthButton()
            }
        })
        findViewById<EditText>(R.id.et_mobile).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                updateAuthButton()
            }
        })
        findViewById<EditText>(R.id.et_relationship).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                updateAuthButton()
            }
        })
        // The button's selected state doubles as the branch switch: unselected means some field is
        // still empty, so the click only reports the first empty one in name, card, mobile,
        // relationship order; selected means all are filled and a submission is attempted.
        findViewById<TextView>(R.id.authentication).setThrottledClick {
            if (!findViewById<TextView>(R.id.authentication).isSelected) {
                val name = findViewById<EditText>(R.id.et_name).text.trim().toString()
                if (AppUtils.isEmptyValue(name)) {
                    ScreenUtils.showToast(this, "请输入姓名")
                } else {
                    val card = findViewById<EditText>(R.id.et_card).text.trim().toString()
                    if (AppUtils.isEmptyValue(card)) {
                        ScreenUtils.showToast(this, "请输身份证")
                    } else {
                        val mobile = findViewById<EditText>(R.id.et_mobile).text.trim().toString()
                        if (AppUtils.isEmptyValue(mobile)) {
                            ScreenUtils.showToast(this, "请输入手机号")
                        } else {
                            val relationship =
                                findViewById<EditText>(R.id.et_relationship).text.trim().toString()
                            if (AppUtils.isEmptyValue(relationship)) {
                                ScreenUtils.showToast(this, "请输入双方关系")
                            }
                        }
                    }
                }
            } else {
                // Only the mobile field gets a format check here; name, card and relationship are
                // submitted as long as they are non-empty. Example: 13812345678 matches, while
                // 12812345678 (second digit 2) or a ten-digit number is rejected with a toast.
                val phone = findViewById<EditText>(R.id.et_mobile).text.trim().toString()
                //手机号需要正确的：1开头，第二位3-9，共11位
                val isCellPhone = if (phone != null && "" != phone) {
                    Pattern.compile("[1][3456789]\\d{9}").matcher(phone.trim().toString()).matches()
                } else {
                    false
                }
                if (!isCellPhone) {
                    ScreenUtils.showToastText(this, "手机非法输入", Toast.LENGTH_SHORT)
                } else {
                    // The popup is built on first use and rebuilt whenever its popupInfo is null;
                    // its options allow dismissal with Back and destroy the popup on dismiss.
                    if (loadingPopup == null || loadingPopup!!.popupInfo == null) {
                        val dialogOptions = PopupInfo()
                        dialogOptions.isDismissOnBackPressed = true
                        dialogOptions.isDestroyOnDismiss = true
                        val popupPosition = PopupType.Center
                        val loadingView = LoadingPopupView(this, R.layout.layout_loading_yellow)
                        loadingView.title = ""
                        loadingView.setup()
                        loadingView.popupInfo = dialogOptions
                        loadingPopup = loadingView
                    }
                    if (rotateAnimation == null) {
                        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation)
                    }
                    // Skips show() when the popup is already visible, so a second click during a
                    // pending request does not show it twice; a new task is still launched either
                    // way.
                    if (!loadingPopup!!.isShow() && loadingPopup!!.popupInfo != null) {
                        loadingPopup?.show()
                    }
                    // The image is looked up inside the popup's own layout, not in this activity,
                    // and the rotation starts after show().
                    loadingPopup?.findViewById<ImageView>(R.id.loading_image)
                        ?.startAnimation(rotateAnimation)
                    // Fields are reread and trimmed at submit time; card and mobile are sent as
                    // Base64 of their UTF-8 bytes, and Base64.DEFAULT ends the encoded text with a
                    // newline.
                    val task = ParentVerifyTask(
                        viewModel,
                        findViewById<EditText>(R.id.et_name).text.trim().toString(),
                        Base64.encodeToString(
                            findViewById<EditText>(R.id.et_card).text.trim().toString().toByteArray(),
                            Base64.DEFAULT
                        ),
                        Base64.encodeToString(
                            findViewById<EditText>(R.id.et_mobile).text.trim().toString().toByteArray(),
                            Base64.DEFAULT
                        ),
                        findViewById<EditText>(R.id.et_relationship).text.trim().toString()
                    )
                    // The task runs in the view model's scope, so it survives configuration
                    // changes; its outcome reaches this screen only through stateFlag.
                    viewModel.viewModelScope.launch { task() }
                }
            }
        }
        // Every emission closes the loading popup, whether verification passed or not; only true
        // moves on to ParentAuthSuccessActivity and removes this screen from the back stack.
        viewModel.stateFlag.observe(this) {
            loadingPopup?.dismiss()
            if (it) {
                startActivity(Intent(this, ParentAuthSuccessActivity::class.java))
                finish()
            }
        }
    }

    /**
     * True only when AppUtils.isEmptyValue rejects none of the four trimmed texts, the same
     * per-field check the click handler uses to pick its branch.
     */
    private fun updateAuthButton() {
        findViewById<TextView>(R.id.authentication).isSelected =
            !AppUtils.isEmptyValue(findViewById<EditText>(R.id.et_name).text.trim()
                .toString()) && !AppUtils.isEmptyValue(findViewById<EditText>(R.id.et_card).text.trim()
                .toString()) && !AppUtils.isEmptyValue(findViewById<EditText>(R.id.et_mobile).text.trim()
                .toString()) && !AppUtils.isEmptyValue(findViewById<EditText>(R.id.et_relationship).text.trim()
                .toString())
    }

}
