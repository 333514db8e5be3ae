/*
 * Runs the account-cancellation screen: it fills the tip texts from UserManager.userInfo, turns
 * the agreement title inside bottom_tip into a tappable link, and sends a cancellation request
 * through OrderConfirmPresenter when sure is tapped. Accounts whose roleCode is 2 get an extra
 * step: the screen first asks the presenter for order data, shows the unwithdrawn amount in
 * showOrderData, and sends the request only on a second tap of sure. isProduceAccount and
 * cancelStep are the state that onCreate, the sure click handler and showOrderData share. The
 * presenter reports the cancellation result through showLoading.
 */
package com.iqiyi.beat.main.tab.mine

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.iqiyi.beat.R
import com.iqiyi.beat.main.MainActivity
import com.iqiyi.beat.main.model.OrderDataData
import app.fragment.base.BaseActivity
import app.mine.OrderConfirmPresenter
import app.user.UserManager
import app.util.AppUtils
import app.common.util.ScreenUtils
import passport.module.UserSessionManager
import java.util.HashMap

class CancellationActivity : BaseActivity(), OrderConfirmPresenter.OrderConfirmView {
    /**
     * Set once in onCreate from roleCode, and read by both the layout setup and the sure button.
     */
    private var isProduceAccount = false
    /**
     * 0 means the withdrawal warning is still showing for a roleCode 2 account, and 1 means the
     * next tap on sure sends the cancellation. showOrderData moves straight to 1 when there is no
     * amount to warn about.
     */
    private var cancelStep = 0
    private val prefixTip = "点击【确认注销】即代表你已经同意"
    private var agreementTitle = "《用户注销协议》"
    private val agreementUrl = "http://static.site.example/pure_html/src/cancellation.html"
    private var accountTip = "将注销@用户昵称账号信息"
    private var presenter = OrderConfirmPresenter(this, this)
    /**
     * Acts as the cancellation result. false keeps the user here with a retry toast. true clears
     * the cached user info and the login cache, then opens MainActivity on tab index 0. The
     * loading dialog is hidden in both cases.
     */
    override fun showLoading(loading: Boolean) {
        AppUtils.hideLoading(this)
        if (!loading) {
            ScreenUtils.showToast(this, "注销失败，请点击重试")
        } else {
            UserManager.userInfo.reset()
            UserSessionManager.resetLoginCache()
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("com.iqiyi.beat.main.MainActivity.TAG_INDEX", 0)
            startActivity(intent)
            Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancellation)
        accountTip = "将注销@${UserManager.userInfo.stageName}账号信息"
        findCachedView<TextView>(R.id.account_tip).text = accountTip
        // The span covers only the title: prefixTip has 16 characters and agreementTitle has 8, so
        // characters 16 to 24 open the agreement page.
        val stringBuilder = SpannableString(prefixTip + agreementTitle)
        stringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppUtils.jumpToWeb(this@CancellationActivity, "必恣账号注销协议", agreementUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.color_face7d)
                ds.isUnderlineText = false
            }
        }, prefixTip.length, prefixTip.length + agreementTitle.length, 0)
        findCachedView<TextView>(R.id.bottom_tip).text = stringBuilder;
        // Without LinkMovementMethod the ClickableSpan would still be drawn but would never
        // receive taps.
        findCachedView<TextView>(R.id.bottom_tip).movementMethod = LinkMovementMethod.getInstance();
        val userInfo = UserManager.userInfo
        isProduceAccount = userInfo.roleCode == 2
        findCachedView<TextView>(R.id.sure).text = if (isProduceAccount) "继续注销" else "确认注销"
        // At step 0 a roleCode 2 account hides the general tips and the info group and shows
        // produce_info instead. INVISIBLE keeps their space in the layout.
        findCachedView<TextView>(R.id.center_tip).visibility = if (isProduceAccount) View.INVISIBLE else View.VISIBLE
        findCachedView<RelativeLayout>(R.id.info_group).visibility = if (isProduceAccount) View.INVISIBLE else View.VISIBLE
        findCachedView<LinearLayout>(R.id.normal_info).visibility = if (isProduceAccount) View.INVISIBLE else View.VISIBLE
        findCachedView<LinearLayout>(R.id.produce_info).visibility = if (isProduceAccount) View.VISIBLE else View.INVISIBLE
        if (isProduceAccount) {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            // With no active connection the order data cannot be fetched, so the screen closes
            // instead of staying at a half-filled step 0.
            if (netInfo == null || !netInfo!!.isConnected()) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
                onBackPressed()
            } else {
                AppUtils.showLoading(this, this, false)
                // Shows a zero amount until showOrderData replaces it with the real figure.
                findCachedView<TextView>(R.id.account_tip).text = buildWithdrawTip(0.toString())
                presenter.requestOrderData()
            }
        }
        findCachedView<TextView>(R.id.cancel).setOnClickListener {
            MainActivity.start(this, 4)
        }
        findCachedView<TextView>(R.id.sure).setOnClickListener {
            if (isProduceAccount) {
                // For roleCode 2 accounts the first tap only switches to the confirmation view,
                // and the request goes out on the second tap.
                if (cancelStep == 0) {
                    findCachedView<TextView>(R.id.center_tip).visibility = View.VISIBLE
                    cancelStep = 1
                    findCachedView<TextView>(R.id.account_tip).text = accountTip
                    findCachedView<RelativeLayout>(R.id.info_group).visibility = View.VISIBLE
                    findCachedView<TextView>(R.id.sure).text = "确认注销"
                    return@setOnClickListener
                }
                AppUtils.showLoading(this, this, true)
                presenter.requestCancellation()
            } else {
                AppUtils.showLoading(this, this, true)
                presenter.requestCancellation()
            }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Caches views by id. getOrPut treats a stored null as absent, so findViewById runs again for
     * an id whose lookup returned null. The cast to T is unchecked, so the caller's type must
     * match the real view.
     */
    fun <T : View> findCachedView(viewId: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(viewId) { findViewById(viewId) } as T
    }

    fun buildWithdrawTip(value: String): String {
        return "你的账户还有" + value + "元未提现，注销后将不可提现，是否继续注销？"
    }

    /**
     * Answer to requestOrderData. A null reply closes the screen. A null or empty
     * fmtAvailableWithdraw skips the warning and sets step 1, so the first tap on sure already
     * cancels. Otherwise the amount replaces the zero placeholder, for example "12.50" goes into
     * the withdrawal sentence, and info_group is hidden.
     */
    override fun showOrderData(orderDataData: OrderDataData?) {
        AppUtils.hideLoading(this)
        if (orderDataData == null) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show()
            onBackPressed()
            return
        }
        val amount = orderDataData.fmtAvailableWithdraw
        if (amount.isNullOrEmpty()) {
            cancelStep = 1
            findCachedView<TextView>(R.id.account_tip).text = accountTip
            findCachedView<TextView>(R.id.center_tip).visibility = View.VISIBLE
            findCachedView<RelativeLayout>(R.id.info_group).visibility = View.VISIBLE
            findCachedView<TextView>(R.id.sure).text = "确认注销"
        } else {
            findCachedView<RelativeLayout>(R.id.info_group).visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.account_tip).text = buildWithdrawTip(amount)
        }
    }
}
