/*
 * Renders one purchasable offer inside a purchase popup and forwards a purchase request to the
 * hosting Context. setData fills the name, price, discount, struck-through original price,
 * free-activity tags and sold-out overlay, and shows at most two authScopeList rows; the expand
 * toggle adds or removes the rest. A tap on the price passes login, certification and
 * already-purchased checks before calling IPopBuyItem.onBuyRequest with fromFreeItem false. Child
 * views are looked up through a per-instance cache.
 */
package com.iqiyi.beat.player

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import passport.module.UserSessionManager
import app.user.UserManager
import app.util.AppUtils
import app.ui.util.CommonUtils
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatBuyItemData
import com.iqiyi.beat.main.tab.mine.BeatRealAuthenticationActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType

class PopBuyItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The Context hosting the view implements this; fromFreeItem is false from PopBuyItem and true
     * from PopFreeItem.
     */
    interface IPopBuyItem {
        fun onBuyRequest(data: BeatBuyItemData, fromFreeItem: Boolean)
    }

    /**
     * Set only by setData; while null, the scope-help and expand taps do nothing, and the price
     * tap stops after its login and certification checks.
     */
    var buyItemData: BeatBuyItemData? = null
        private set

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks up each child view once and reuses it; the map is created lazily, and a null result is
     * not stored, so a missing id is searched again on every call.
     */
    private fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        if (viewCache!![viewId] == null) {
            viewCache!![viewId] = findViewById(viewId)
        }
        return viewCache!![viewId]
    }

    init {
        CommonUtils.getLayoutInflater(this).inflate(R.layout.view_pop_buy_item, this)

        val price = findCachedView(R.id.price) as TextView
        price.setOnClickListener {
            // Checks run in a fixed order: login, then certification, then duplicate purchase;
            // each failing step returns before the purchase callback.
            if (!UserSessionManager.isLoggedIn()) {
                AppUtils.checkLoginThen(context) {}
                return@setOnClickListener
            }

            // 0: real-name verification not done yet
            if (UserManager.userInfo.certification == 0) {
                val intent = Intent(context, BeatRealAuthenticationActivity::class.java)
                context.startActivity(intent)
                return@setOnClickListener
            }

            buyItemData?.let { data ->
                if (data.purchased == 1) {
                    CommonUtils.showToast(this, "不要重复购买哦", Toast.LENGTH_SHORT)
                    return@setOnClickListener
                }

                // The callback fires only when the Context itself implements IPopBuyItem;
                // otherwise the tap has no effect.
                if (context is IPopBuyItem) {
                    (context as IPopBuyItem).onBuyRequest(data, false)
                }
            }
        }

        val scopeQuestion = findCachedView(R.id.ic_scope_question) as FrameLayout
        scopeQuestion.setOnClickListener {
            buyItemData?.let {
                // A new popup is built on every tap; isDestroyOnDismiss releases it after it is
                // dismissed.
                val popView = EasyAuthPopView(context)
                popView.setData(it)
                val popupInfo = PopupInfo()
                popupInfo.isMoveUpToKeyboard = false
                popupInfo.enableDrag = true
                popupInfo.isDestroyOnDismiss = true
                val popupType = if ((popView as BasePopupView) is CenterPopupView) PopupType.Center else PopupType.Bottom
                popView.popupInfo = popupInfo
                popView.show()
            }
        }

        val expand = findCachedView(R.id.expand) as ImageView
        expand.setOnClickListener {
            buyItemData?.let { data ->
                data.authScopeList?.let {
                    // setData leaves exactly two rows in auth_root, so a count of 2 means
                    // collapsed. Example: with 5 scopes, expanding inserts scopes 2, 3 and 4 at
                    // their list positions, giving 5 rows; collapsing removes them again.
                    val currentChildCount = (findCachedView(R.id.auth_root) as LinearLayout).childCount
                    if (currentChildCount == 2) {
                        for (i in 2 until it.size) {
                            val child = PopBuyItemChildView(context)
                            child.setData(it[i])
                            val linear = (findCachedView(R.id.auth_root) as LinearLayout)
                            linear.addView(child, i)
                        }
                        val expand = findCachedView(R.id.expand) as ImageView
                        expand.isSelected = true
                    } else {
                        // Removing from the last index down to 2 keeps the remaining indices valid
                        // during removal.
                        for (i in it.size - 1 downTo 2) {
                            val linear = (findCachedView(R.id.auth_root) as LinearLayout)
                            linear.removeViewAt(i)
                        }
                        val expand = findCachedView(R.id.expand) as ImageView
                        expand.isSelected = false
                    }
                }
            }
        }
    }

    /**
     * Resets the item for a new offer; auth_root is cleared and rebuilt, so a repeat call replaces
     * rows instead of appending.
     */
    fun setData(beatBuyItemData: BeatBuyItemData) {
        this.buyItemData = beatBuyItemData
        val name = findCachedView(R.id.name) as TextView
        name.text = beatBuyItemData.sellName

        val authRoot = findCachedView(R.id.auth_root) as LinearLayout
        authRoot.removeAllViews()
        val desc = findCachedView(R.id.description) as FrameLayout
        desc.visibility = if (AppUtils.isEmpty(beatBuyItemData.authScopeList)) View.GONE else View.VISIBLE
        beatBuyItemData.authScopeList?.let {
            val expand = findCachedView(R.id.expand) as ImageView
            expand.visibility = if (it.size > 2) View.VISIBLE else View.GONE
            for (child in it) {
                val childParent = (findCachedView(R.id.auth_root) as LinearLayout)
                // Only the first two scopes get rows here; the expand handler adds the rest.
                if (childParent.childCount < 2) {
                    val popChildView = PopBuyItemChildView(context)
                    popChildView.setData(child)
                    (findCachedView(R.id.auth_root) as LinearLayout).addView(popChildView)
                }
            }
        }

        val priceTextView = findCachedView(R.id.price) as TextView
        val price = if (beatBuyItemData.purchased == 1) {
            "已购买"
        } else {
            "¥${beatBuyItemData.fmtPrice}"
        }
        priceTextView.text = price

        val activityAuthScope = findCachedView(R.id.activity_authscope) as TextView
        activityAuthScope.visibility = if (beatBuyItemData.activityFreeTag) View.VISIBLE else View.GONE
        activityAuthScope.text = "#${beatBuyItemData.activityAuthScope}"

        val freeTag = findCachedView(R.id.free_tag) as TextView
        freeTag.visibility = if (beatBuyItemData.activityFreeTag) View.VISIBLE else View.GONE

        val sellFinishGroup = findCachedView(R.id.sell_finish_group) as FrameLayout
        sellFinishGroup.visibility = if (beatBuyItemData.sigleSellFinish) View.VISIBLE else View.GONE

        val diffPrice = findCachedView(R.id.diff_price) as TextView
        // The original-price line shows when replenish is 1 or fmtDiscount is non-empty; with
        // replenish 1 a suffix string is appended.
        val diffPriceVisible = (beatBuyItemData.replenish == 1 || !AppUtils.isEmpty(beatBuyItemData.fmtDiscount))
        diffPrice.visibility = if (diffPriceVisible) View.VISIBLE else View.GONE
        val diffPriceSpannable = SpannableString("¥${beatBuyItemData.fmtOriginalPrice}${if (beatBuyItemData.replenish == 1) "补差价购买" else ""}")
        // The strike-through covers only the currency sign plus the price: for fmtOriginalPrice
        // "12.00" the span ends at 6, striking "¥12.00" but not the suffix; a null price gives an
        // end of 0.
        diffPriceSpannable.setSpan(
            StrikethroughSpan(),
            0,
            beatBuyItemData.fmtOriginalPrice?.let { it.length + 1 } ?: 0,
            0
        )
        diffPrice.text = diffPriceSpannable

        val discountTag = findCachedView(R.id.discount_tag) as TextView
        discountTag.visibility = if (AppUtils.isEmpty(beatBuyItemData.fmtDiscount)) View.GONE else View.VISIBLE
        discountTag.text = "${beatBuyItemData.fmtDiscount}折"
    }
}
