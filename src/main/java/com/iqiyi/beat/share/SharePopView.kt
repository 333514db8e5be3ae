/*
 * Shows a bottom sheet that lists share platforms in a horizontal row and passes the tapped
 * platform to a listener. The constructor fills sharePlats once, based on which apps ShareUtils
 * reports as installed. onCreate then builds the adapter from that list and the current
 * iShareItemClick, and centers the row with left padding when it is narrower than the screen.
 * create() sets the popup options and calls show(), then installs a listener that forwards the
 * choice and dismisses the popup. That listener must be in place before onCreate runs, because the
 * adapter reads it only once.
 */
package com.iqiyi.beat.share

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.setThrottledClick
import app.core.AppHolder
import app.common.util.ScreenUtils
import app.share.SharePlatform
import app.util.isEmptyValue
import app.share.util.ShareUtils
import com.iqiyi.beat.R
import com.iqiyi.beat.util.UiUtils.dpToPx
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupType

class SharePopView(context: Context) : BottomPopupView(context) {

    /**
     * The adapter reads this once, when onCreate builds it, so a value assigned later never
     * reaches the list items.
     */
    var iShareItemClick: OnShareItemClickListener? = null

    /**
     * The list may stay empty, in which case the row shows nothing and the centering block in
     * onCreate is skipped.
     */
    var sharePlats: MutableList<SharePlatform> = mutableListOf()

    init {
        // The two entries of that platform are added together, so the list holds zero, two or
        // three items, in this order.
        if (ShareUtils.isWechatInstalled(AppHolder.application)) {
            sharePlats.add(SharePlatform.WECHAT)
            sharePlats.add(SharePlatform.WECHAT_PYQ)
        }
        if (ShareUtils.isSinaInstalled(AppHolder.application)) {
            sharePlats.add(SharePlatform.SINA)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.view_share_pop
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }

        val listView = findViewById<RecyclerView>(R.id.share_list)
        listView.layoutManager = LinearLayoutManager(listView.context, LinearLayoutManager.HORIZONTAL, false)
        listView.adapter = ShareAdapter(listView.context, sharePlats, iShareItemClick)
        // A gap is needed only between items, so a list of zero or one item gets none.
        val spacing = if (sharePlats.size <= 1) {
            0
        } else {
            dpToPx(30f)
        }
        listView.addItemDecoration(ShareItemSpacing(spacing))

        // center the items horizontally when they don't fill the screen width
        if (!isEmptyValue(sharePlats)) {
            val screenWidth = ScreenUtils.getSystemScreenWidth(context)
            // The math assumes each item is 46dp wide with a 30dp gap between neighbours. Example
            // at 1dp = 1px with zero padding: three items need 138 + 60 = 198. On a 360-wide
            // screen that leaves an offset of 162 and a left padding of 81.
            val itemWidth = dpToPx(46f) * sharePlats.size
            val spacing = if (sharePlats.size <= 1) {
                0
            } else {
                dpToPx(30f) * (sharePlats.size - 1)
            }
            val needWidth = itemWidth + spacing + findViewById<RecyclerView>(R.id.share_list).paddingLeft + findViewById<RecyclerView>(
                R.id.share_list
            ).paddingRight
            // When the items are as wide as the screen or wider, the padding is left unchanged and
            // the row scrolls instead.
            if (needWidth < screenWidth) {
                val offset = screenWidth - itemWidth - spacing - findViewById<RecyclerView>(R.id.share_list).paddingLeft - findViewById<RecyclerView>(
                    R.id.share_list
                ).paddingRight
                val padding = offset / 2
                // The right padding is set to 0, so only the left padding shifts the row; it
                // replaces the padding used in the calculation above.
                findViewById<RecyclerView>(R.id.share_list).setPadding(
                    padding,
                    findViewById<RecyclerView>(R.id.share_list).paddingTop,
                    0,
                    findViewById<RecyclerView>(R.id.share_list).paddingBottom
                )
            }

        }

    }

    override fun onShow() {
    }

    class ShareAdapter(var context: Context, var mutableList: List<SharePlatform>, var clickListener: OnShareItemClickListener?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return mutableList.size
        }

        /**
         * The cast relies on onCreateViewHolder always creating a ShareItemView.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ShareItemView).setData(mutableList[position])
            // The lambda looks up the platform from the position captured at bind time.
            holder.itemView.setThrottledClick(500){
                clickListener?.onItemClick(mutableList[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return object : RecyclerView.ViewHolder(ShareItemView(context)) {}
        }
    }

    class ShareItemSpacing(val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every item except the last gets a right gap, so n items have n-1 gaps, which matches
            // the width math in onCreate.
            val itemPos = parent.getChildAdapterPosition(view)
            parent.adapter?.let {
                if (itemPos != it.itemCount - 1) {
                    outRect.right = spacing
                }
            }
        }
    }

    interface OnShareItemClickListener {
        fun onItemClick(platform: SharePlatform)
    }

    companion object {

        @JvmStatic
        fun create(context: Context, shareItemCallback: OnShareItemClickListener?): BasePopupView {
            val pop = SharePopView(context)
            var basePopupView: BasePopupView
            // The popup's options are filled in before show() is called.
            val options = PopupInfo().apply {
                // The popup is destroyed on dismiss, so each call to create builds and shows a new
                // instance.
                isMoveUpToKeyboard = false
                enableDrag = false
                isDestroyOnDismiss = true
                autoFocusEditText = false
            }
            // the popup type is determined here but not applied
            val popupPosition = if ((pop as Any) is CenterPopupView) PopupType.Center else PopupType.Bottom
            pop.popupInfo = options
            pop.show()
            basePopupView = pop
            // Set after show() but before onCreate() runs, so the adapter receives this wrapper; it forwards
            // the choice and then closes the popup.
            pop.iShareItemClick = object : OnShareItemClickListener {
                override fun onItemClick(platform: SharePlatform) {
                    shareItemCallback?.onItemClick(platform)
                    // The caller's callback runs first, then the popup closes.
                    basePopupView.dismiss()
                }
            }
            return basePopupView
        }
    }
}
