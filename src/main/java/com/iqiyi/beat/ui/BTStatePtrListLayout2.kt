/*
 * Builds a state layout whose content is a pull-to-refresh RecyclerView, with its own header and
 * footer. Three XML attributes are read: a no-more tip for the footer, and an empty-state text and
 * image. Each time the state switches to empty, setState pushes the text and image onto
 * emptyContent.
 */
package com.iqiyi.beat.ui

import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.AttrIds
import com.iqiyi.beat.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class BTStatePtrListLayout2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BTBaseStateLayout(context, attrs, defStyleAttr) {

    /**
     * After createContentView, ptrContentLayout and ptrLayout point to the same view; switching to
     * the content state sets them equal again.
     */
    lateinit var ptrContentLayout: SmartRefreshLayout
    lateinit var ptrLayout: SmartRefreshLayout
    lateinit var recyclerView: RecyclerView
    private var footView: BTFootView? = null

    private var noMoreTip: String? = null
    private var emptyText: String? = null
    private var emptyImage: Drawable? = null

    /**
     * Runs after createContentView, so footView is taken back from ptrContentLayout before the
     * no-more tip is applied to it.
     */
    init {
        // Attribute indices follow AttrIds.gradientAttrs: 0 is the empty text, 1 is the empty
        // image and 2 is the no-more tip.
        val ta = context.obtainStyledAttributes(attrs, AttrIds.gradientAttrs, defStyleAttr, 0)
        noMoreTip = ta.getString(2)
        emptyText = ta.getString(0)
        emptyImage = ta.getDrawable(1)
        // If the footer is not a BTFootView, the safe cast gives null and the tip is skipped.
        footView = ptrContentLayout.refreshFooter as? BTFootView
        footView?.setNoMoreTip(noMoreTip ?: "")
        ta.recycle()
    }

    override fun createContentView(layoutInflater: LayoutInflater, parent: ViewGroup): View {
        // The root of layout_ptr_list must be a SmartRefreshLayout, or the cast below fails.
        val view = layoutInflater.inflate(R.layout.layout_ptr_list, parent, false)
        ptrContentLayout = view as SmartRefreshLayout
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        ptrContentLayout.setRefreshHeader(BTHeadView(ptrContentLayout.context))
        footView = BTFootView(context)
        ptrContentLayout.setRefreshFooter(footView!!)
        this.ptrLayout = ptrContentLayout
        // While this list scrolls, the listener pauses image requests for the application.
        recyclerView.addOnScrollListener(ScrollStateListener())
        return view
    }

    fun setOnRefreshLoadMoreListener(listener: com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener) {
        ptrContentLayout.setOnRefreshLoadMoreListener(listener)
    }

    override fun setState(state: BaseStateLayout.ViewState) {
        super.setState(state)
        if (state == BaseStateLayout.ViewState.ContentState.INSTANCE) {
            ptrLayout = ptrContentLayout
        } else if (state == BaseStateLayout.ViewState.EmptyState.INSTANCE) {
            // The text and image are applied only when set in XML; otherwise emptyContent keeps
            // its own. They are reapplied on every switch to the empty state, after
            // super.setState.
            if (!emptyText.isNullOrEmpty()) {
                emptyContent.setText(emptyText ?: "")
            }
            emptyImage?.run {
                emptyContent.setImageDrawable(this)
            }
        }
    }
}
