/*
 * Wraps a RecyclerView inside a SmartRefreshLayout with a PageStateView, all looked up by id from
 * the inflated layout, and exposes their settings as properties whose setters push each value
 * straight into the child view. Data flows in through a BaseRecyclerAdapter: replaceItems refills
 * its list, notifies the RecyclerView and calls the shared updateCallBack, which ends the
 * pull-to-refresh or load-more in progress and picks the page state. The adapter setter wires that
 * callback into each adapter it receives, and detaching from the window unwires it again. XML
 * attributes are read in init, after every property initializer has run.
 */
package com.iqiyi.beat.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.util.Log
import app.common.ext.view.setMargins
import app.common.screen.adapt.auto
import com.iqiyi.beat.R
import com.iqiyi.beat.ui.BTFootView
import com.iqiyi.beat.ui.BTHeadView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.gardavel.fastframe.baseview.BaseViewLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class BaseRecyclerView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseViewLayout(context, attrs, defStyleAttr) {

    interface UpdateCallBack {
        fun onDataUpdated(success: Boolean)
    }

    /**
     * Owns its item list; the updateCallBack is set by BaseRecyclerView's adapter setter, not by
     * subclasses.
     */
    abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var updateCallBack: UpdateCallBack? = null

        val items = mutableListOf<T>()

        override fun getItemCount(): Int {
            return if (items.isNotEmpty()) {
                items.size
            } else {
                0
            }
        }

        /**
         * 替换集合
         */
        open fun replaceItems(items: MutableList<T>?, success: Boolean = true) {
            // The caller's list is copied element by element rather than kept, so later changes to
            // it do not reach the adapter. A null or empty argument leaves the list cleared.
            this.items.clear()
            items?.takeUnless { it.isEmpty() }?.also {
                this.items.addAll(items)
            }
            // Notifies before the callback, so the page state the callback derives from items
            // matches what the RecyclerView will show.
            notifyDataSetChanged()
            updateCallBack?.onDataUpdated(success)
        }
    }

    var itemDecoration: RecyclerView.ItemDecoration? = null
        set(value) {
            field = value
            value?.also {
                // Decorations are only replaced when a non-null value is set; assigning null keeps
                // whatever decorations are already attached.
                val needRemoveTimes = findViewById<RecyclerView>(R.id.recyclerview).itemDecorationCount
                // Removes from the highest index down so each remaining index stays valid while
                // earlier ones are removed.
                for (i in needRemoveTimes - 1 downTo 0) {
                    findViewById<RecyclerView>(R.id.recyclerview).removeItemDecorationAt(i)
                }
                findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(it)
            }

        }

    var adapter: BaseRecyclerAdapter<*>? = null
        get() = field
        set(value) {
            // Each assigned adapter receives the view's current updateCallBack, so replaceItems on
            // it drives the refresh and page-state logic below.
            value?.also {
                it.updateCallBack = updateCallBack
            }
            field = value
            findViewById<RecyclerView>(R.id.recyclerview).adapter = value
        }

    var onRefreshListener: OnRefreshListener? = null
        set(value) {
            field = value
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener(value)
        }

    var onLoadMoreListener: OnLoadMoreListener? = null
        set(value) {
            field = value
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnLoadMoreListener(value)
        }

    var onRefreshLoadMoreListener: OnRefreshLoadMoreListener? = null
        set(value) {
            field = value
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshLoadMoreListener(value)
        }

    var autoRefresh: Boolean = false
        set(value) {
            field = value
            // Only true starts a refresh; setting false neither stops a running refresh nor
            // reverses an earlier one.
            if (value) {
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).autoRefresh()
            }
        }

    fun setRefresh(refresh: Boolean) {}

    var updateCallBack: UpdateCallBack? = object : UpdateCallBack {
        //结束正在进行的刷新或加载更多，刷新时同时更新页面状态
        override fun onDataUpdated(success: Boolean) {
            // The branch follows the refresh layout's state at the moment data arrives: Refreshing
            // or None is treated as a first load or a pull-to-refresh, and Loading as a load-more
            // page.
            if (findViewById<SmartRefreshLayout>(R.id.smart_refresh).state == RefreshState.Refreshing || findViewById<SmartRefreshLayout>(
                    R.id.smart_refresh
                ).state == RefreshState.None
            ) {
                // A fresh load clears any earlier no-more-data flag so loading more is possible
                // again.
                findViewById<SmartRefreshLayout>(R.id.smart_refresh).setNoMoreData(false)
                if (success) {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh(true)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh(0, true, true)
                }
                // An empty list sets state 0 and a non-empty one sets 2; items is a non-null val,
                // so state 1 is not reached through this check.
                if (adapter?.items == null) {
                    currentPageState = 1
                } else if (adapter?.items?.size == 0) {
                    currentPageState = 0
                } else {
                    currentPageState = 2
                }
            } else if (findViewById<SmartRefreshLayout>(R.id.smart_refresh).state == RefreshState.Loading) {
                // A failed load-more is closed as no more data, which stops further load-more
                // attempts until a refresh clears the flag above.
                if (success) {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMore(true)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishLoadMoreWithNoMoreData()
                }
            }
        }
    }

    /**
     * Starts at 3 until the first data update replaces it; the value reaches the PageStateView
     * only while needStateView is true.
     */
    var currentPageState: Int = 3
        set(value) {
            field = value
            if (needStateView) {
                findViewById<PageStateView>(R.id.page_state).currentState = value
            }
        }

    var itemDecorationCount: Int
        get() = findViewById<RecyclerView>(R.id.recyclerview)?.itemDecorationCount ?: 0
        set(value) {}

    var refreshState: RefreshState
        get() = findViewById<SmartRefreshLayout>(R.id.smart_refresh).state
        set(value) {}

    //region xml支持属性
    override fun getLayoutId(): Int = R.layout.view_base_recycler

    override fun onLayoutReady() {
        //自定义头部
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setRefreshHeader(BTHeadView(context))
        //自定义尾部
        findViewById<SmartRefreshLayout>(R.id.smart_refresh).setRefreshFooter(BTFootView(context))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The callback is cleared before the adapter is dropped so a late replaceItems on the old
        // adapter no longer touches this view's refresh layout.
        adapter?.updateCallBack = null
        adapter?.let {
            // Going through the setter also detaches the adapter from the inner RecyclerView.
            adapter = null
        }
    }

    //是否可以下拉刷新
    var refreshEnable: Boolean = true
        set(value) {
            field = value
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableRefresh(value)
        }

    //是否可以上拉加载更多
    var loadmoreEnable: Boolean = true
        set(value) {
            field = value
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(value)
        }

    //是否可以自动加载更多
    var autoLoadMore: Boolean = true
        set(value) {
            field = value
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableAutoLoadMore(value)
        }

    //列表是否需要显示状态
    var needStateView: Boolean = true
        set(value) {
            field = value
            // Hiding the view only changes visibility; currentPageState is still stored but no
            // longer forwarded while this is false.
            val visible = if (field) {
                View.VISIBLE
            } else {
                View.GONE
            }
            findViewById<PageStateView>(R.id.page_state).visibility = visible
        }

    //列表padding
    var listPadding: String? = null
        get() = field
        set(value) {
            field = value
            if (value.isNullOrEmpty()) return
            // Values are space-separated in left, top, right, bottom order and scaled with auto().
            // For "10 20" the array becomes [10.auto(), 20.auto(), 0, 0], so missing sides default
            // to 0.
            val padding = value.split(" ")
            if (padding.isEmpty()) return
            val paddingArray = Array(4) { 0 }
            for ((index, padValue) in padding.withIndex()) {
                // A token that is not an integer, or a fifth token that falls outside the array,
                // throws here; the exception is logged and that side stays 0, so "10 x 5" gives
                // [10.auto(), 0, 5.auto(), 0].
                try {
                    paddingArray[index] = padValue.toInt().auto()
                } catch (e: Throwable) {
                    Log.e("BaseRecyclerView", e.toString())
                }
            }
            findViewById<RecyclerView>(R.id.recyclerview).setPadding(
                paddingArray[0], paddingArray[1], paddingArray[2], paddingArray[3]
            )
        }

    //列表margin
    var listMargin: String? = null
        get() = field
        set(value) {
            field = value
            if (value.isNullOrEmpty()) return
            // Parsed exactly like listPadding, with the same defaults and error logging, but
            // applied as margins on the RecyclerView.
            val padding = value.split(" ")
            if (padding.isEmpty()) return
            val paddingArray = Array(4) { 0 }
            for ((index, padValue) in padding.withIndex()) {
                try {
                    paddingArray[index] = padValue.toInt().auto()
                } catch (e: Throwable) {
                    Log.e("BaseRecyclerView", e.toString())
                }
            }
            findViewById<RecyclerView>(R.id.recyclerview).setMargins(
                paddingArray[0], paddingArray[1], paddingArray[2], paddingArray[3]
            )
        }

    //是否支持过度拖拽
    var enableOverScrollDrag: Boolean = true
        set(value) {
            field = value
            findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableOverScrollDrag(value)
        }
    //endregion

    //region 暴露部分原始RecyclerView方法和属性 包括LayoutManager Adapter等
    var layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(context)
        set(value) {
            field = value
            findViewById<RecyclerView>(R.id.recyclerview).layoutManager = field
        }
    //endregion

    init {
        // Each assignment below goes through its setter, so the XML values reach the child views
        // immediately. Missing boolean attributes default to true, and missing padding or margin
        // strings are null, which the setters skip.
        if (context != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseRecyclerView, defStyleAttr, 0)
            typedArray?.also {
                refreshEnable = it.getBoolean(R.styleable.BaseRecyclerView_refresh_enable, true)
                loadmoreEnable = it.getBoolean(R.styleable.BaseRecyclerView_loadmore_enable, true)
                autoLoadMore = it.getBoolean(R.styleable.BaseRecyclerView_auto_loadmore_enable, true)
                needStateView = it.getBoolean(R.styleable.BaseRecyclerView_need_state_view, true)
                listPadding = it.getString(R.styleable.BaseRecyclerView_list_padding)
                listMargin = it.getString(R.styleable.BaseRecyclerView_list_margin)
                // The TypedArray is recycled only after every attribute has been read.
                it.recycle()
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
    }


}
