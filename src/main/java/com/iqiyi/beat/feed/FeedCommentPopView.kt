/*
 * Shows a bottom popup whose height is fixed by the caller and which hosts the comment list for
 * one feed item. A single-page ViewPager2 holds that list. The popup passes itself to the hosted
 * comment fragment as its count listener, so count updates come back through updateCommentCount
 * and rewrite the header title. Views are looked up once through findCachedView and reused. The
 * host context must be a FragmentActivity, because the pager's fragments live in that activity's
 * fragment manager and follow its lifecycle rather than the popup's.
 */
package com.iqiyi.beat.feed

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.player.ScaledBaselineSpan
import app.ui.util.setThrottledClick
import app.common.util.DensityUtil
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.player.BeatDetailCommentFragment
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView

/**
 * commentCount is read only once, when the adapter is built in onCreate. Later counts reach the
 * title through updateCommentCount and do not change this field.
 */
class FeedCommentPopView(
    context: Context,
    var feedid: Long,
    var commentCount: Long,
    var measureHeight: Int,
) : BottomPopupView(context), BeatDetailCommentFragment.CommentCountListener {

    private lateinit var mAdapter: FeedCommentAdapter

    /**
     * Supplies exactly one page. beatData must be assigned before the pager asks for the fragment,
     * otherwise the fragment receives null.
     */
    class FeedCommentAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        private var commentCount: Long,
        private var commentListener: BeatDetailCommentFragment.CommentCountListener
    ) :
        FragmentStateAdapter(
            fragmentManager,
            lifecycle
        ) {

        var beatData: BeatData? = null

        override fun getItemCount(): Int {
            return 1
        }

        override fun createFragment(position: Int): Fragment {
            return BeatDetailCommentFragment(true).apply {
                // The input box opens on its own only when the count known at creation time is
                // zero.
                autoOpenInput = commentCount == 0L
                setBeatData(this@FeedCommentAdapter.beatData)
                countListener = commentListener
            }
        }
    }

    /**
     * Counts from 1 to 999 are appended as they are. Larger counts are shown in thousands with one
     * decimal, rounded half-up on the tens digit. For example, 1250 gives integer part 1 and
     * decimal 2, and the remainder 50 bumps it to "1.3k". For 1960, the decimal rounds up to 10,
     * which carries over to "2.0k". Zero or negative counts leave only the bare label.
     */
    private fun getCommentTitle(commentCount: Long): String {
        var content = "评论"
        if (commentCount > 0) {
            if (commentCount < 1000) {
                content += " $commentCount"
            } else {
                val kMsgCount: Long = 1000
                // 整数部分
                var intPart = commentCount / kMsgCount
                // 小数部分，取百位
                var decimalPart = commentCount % kMsgCount / 100
                val kCharacterK = "k"
                if (commentCount % kMsgCount % 100 >= 50) {//不小于50时进一位
                    decimalPart++
                }
                if (decimalPart >= 10) {
                    intPart++
                    decimalPart = 0
                }
                content += " $intPart.$decimalPart$kCharacterK"
            }
        }
        return content
    }

    override fun updateCommentCount(feedId: Long, count: Long) {
        val title = getCommentTitle(count)
        val spanContent = SpannableString(title)
        val titleFontSize = DensityUtil.sp2px(context, 11f)
        // Index 2 is the end of the two-character label, so both spans cover the space and the
        // number. With a zero count the title has length 2, and the range is empty.
        spanContent.setSpan(
            AbsoluteSizeSpan(titleFontSize),
            2,//开始
            spanContent.length,//结束
            0
        )
        spanContent.setSpan(
            ScaledBaselineSpan(0.5f),
            2,
            spanContent.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findCachedView<TextView>(R.id.comment_count).text = spanContent
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popview_feed_comment
    }

    override fun onCreate() {
        super.onCreate()
        // Forces the root to the height the caller measured. This must be written back through
        // layoutParams before the popup lays out.
        var params = findCachedView<RelativeLayout>(R.id.root_group).layoutParams
        params.height = (measureHeight)
        findCachedView<RelativeLayout>(R.id.root_group).layoutParams = params

        // Both casts fail if the popup was created with a context that is not a FragmentActivity.
        mAdapter =
            FeedCommentAdapter(
                (context as FragmentActivity).supportFragmentManager,
                (context as FragmentActivity).lifecycle,
                commentCount,
                this
            ).apply {
                beatData = BeatData(beatId = feedid)
            }
        findCachedView<ViewPager2>(R.id.view_pager).apply {
            this.adapter = mAdapter
            // 关闭 ViewPager2 内部 RecyclerView 的嵌套滑动
            children.firstOrNull { it is RecyclerView }?.let {
                (it as RecyclerView).isNestedScrollingEnabled = false
            }
        }

        findCachedView<FrameLayout>(R.id.bottom_sheet_click).setThrottledClick {
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun show(): BasePopupView {
        super.show()
        return this
    }

    private var viewCache: HashMap<Int, View?>? = null
    /**
     * A lookup that returns null is stored as null, so it is retried on the next call. The cast to
     * T is unchecked here, so a wrong type surfaces only where the result is used.
     */
    fun <T : View> findCachedView(id: Int): T {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }
}
