/*
 * Bottom popup for searching users by nickname and returning the ones marked checked. Search text
 * goes to a SearchUserViewModel held weakly, and its searchResult data, observed from onCreate,
 * replaces datas and the adapter's own list. Scrolling near the end asks for the next page,
 * guarded by hasMore and loadingMore. weakReference must be set before onCreate for results to be
 * observed, since observation is set up only there. Each action button ends in dismiss, which
 * empties the list.
 */
package com.iqiyi.beat.feed

import android.annotation.SuppressLint
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.beat.R
import app.fragment.base.BaseActivity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.iqiyi.beat.main.model.SearchUserData
import com.iqiyi.beat.ui.widget.SearchEditView
import app.feed.publish.SearchUserViewModel
import com.iqiyi.beat.util.decoration.ItemSpaceDecoration
import app.util.AppUtils.isEmptyValue
import app.base.ui.setThrottledClickWithDefault
import app.common.util.ScreenUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import java.lang.ref.WeakReference

@SuppressLint("ViewConstructor")
class FeedAtPopView @JvmOverloads constructor(
    context: Context,
    var measureHeight: Int
) : BottomPopupView(context) {
    var iFeedAtPopView: OnUserSelectedListener? = null
    /**
     * Held weakly so the popup does not keep the view model alive; each use goes through get() and
     * is skipped when it returns null.
     */
    var weakReference: WeakReference<SearchUserViewModel>? = null
    var atAdapter: SearchUserAdapter? = null
    /**
     * Starts as the adapter's backing list; the first search result replaces it with a copy, and
     * from then on setItems copies its contents into the adapter's separate list.
     */
    var datas: MutableList<SearchUserData> = mutableListOf()
    /** A load-more is on its way; the scroll callbacks start no other until its result comes. */
    var loadingMore = false

    fun interface OnUserSelectedListener {
        fun onSelected(data: List<SearchUserData>?)
    }

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<RecyclerView>(R.id.list)
        val rootGroup = findViewById<View>(R.id.root_group)
        val searchEditView = findViewById<SearchEditView>(R.id.search_edit_view)
        list.layoutManager = LinearLayoutManager(list.context)
        list.addItemDecoration(
            ItemSpaceDecoration(ScreenUtils.dp2px(15), 0, ScreenUtils.dp2px(5), ScreenUtils.dp2px(15))
        )
        atAdapter = SearchUserAdapter(datas, object : FeedAtItemView.FeedAtItemListener {
            override fun onUserChecked(data: SearchUserData) {
            }
        })
        list.adapter = atAdapter
        list.addOnScrollListener(LoadMoreScrollListener(list, this))

        val params = rootGroup.layoutParams
        // Fixes the root group's height to the value passed to the constructor.
        params.height = measureHeight
        rootGroup.layoutParams = params

        searchEditView.setOnKeyListener(DeleteKeyListener())

        searchEditView.mOnEditListener = object : SearchEditView.OnEditListener {
            override fun onFocusChanged(view: View, hasFocus: Boolean) {
            }

            override fun onSearch() {
                searchUsers(true)
            }

            override fun onSearchTextChanged(content: String) {
            }
        }
        searchEditView.setHint("搜索用户昵称")
        // Wires the listener above to the input and focuses it.
        searchEditView.setupSearchInput()

        findViewById<TextView>(R.id.top_tab).setThrottledClickWithDefault(clickHandler = ActionClickHandler(0, this@FeedAtPopView))
        findViewById<TextView>(R.id.finish).setThrottledClickWithDefault(clickHandler = ActionClickHandler(1, this@FeedAtPopView))
        findViewById<TextView>(R.id.cancel).setThrottledClickWithDefault(clickHandler = ActionClickHandler(2, this@FeedAtPopView))
        // Observing needs context to be a BaseActivity as the lifecycle owner, or the cast
        // throws.
        weakReference?.get()?.searchResult?.observe(context as BaseActivity, object : Observer<List<SearchUserData>?> {
            override fun onChanged(dataList: List<SearchUserData>?) {
                loadingMore = false
                // toMutableList copies the list but not its elements, so datas and the adapter
                // share the same SearchUserData objects, whose checked flags the finish action
                // reads.
                datas = dataList?.toMutableList() ?: mutableListOf()
                findViewById<FrameLayout>(R.id.statePtrList).isVisible = isEmptyValue(datas)
                atAdapter?.setItems(datas)
            }
        })
    }

    fun searchUsers(refresh: Boolean) {
        val searchContent = findViewById<EditText>(R.id.search_text).text.trim().toString()
        // Blank or space-only input clears the list and hides the frame without calling the view
        // model.
        if (isEmptyValue(searchContent)) {
            datas.clear()
            atAdapter?.setItems(datas)
            findViewById<FrameLayout>(R.id.statePtrList).isVisible = false
            return
        }
        // refresh is true from the edit view's onSearch and false from the scroll listener's page
        // request.
        weakReference?.get()?.search(searchContent, refresh)
    }

    override fun getImplLayoutId(): Int = R.layout.popview_feed_at

    override fun dismiss() {
        super.dismiss()
        // datas is cleared first, so even while it is still the adapter's own list, the
        // clear-then-addAll in setItems leaves it empty.
        datas.clear()
        findViewById<FrameLayout>(R.id.statePtrList).isVisible = true
        atAdapter?.setItems(datas)
    }

    override fun show(): BasePopupView {
        super.show()
        return this
    }

    private class ActionClickHandler(val type: Int, val popView: FeedAtPopView) : (View) -> Unit {
        override fun invoke(view: View) {
            when (type) {
                0 -> {
                    popView.dismiss()
                }
                1 -> {
                    // Collects the checked entries in list order; for example, three results with
                    // only the second checked pass a one-item list.
                    val selecteds = mutableListOf<SearchUserData>()
                    popView.datas.map {
                        if (it.checked) {
                            selecteds.add(it)
                        }
                    }
                    // selecteds is a separate list, so the clearing of datas in the dismiss right
                    // after does not empty what the listener received.
                    popView.iFeedAtPopView?.onSelected(selecteds)
                    popView.dismiss()
                }
                2 -> {
                    popView.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }

    private class LoadMoreScrollListener(private val view: RecyclerView, private val popView: FeedAtPopView) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val itemCount = view.adapter?.itemCount ?: 0
            // The cast relies on the LinearLayoutManager set in onCreate.
            val lastVisibleItemPosition = (view.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            // Fires when the last item is visible: with 20 items and position 19 shown the
            // difference is 1, while position 18 gives 2 and does nothing. An empty list gives 0 -
            // (-1) = 1, so it fires too.
            if ((itemCount - lastVisibleItemPosition) <= 1) {
                val viewModel = popView.weakReference?.get()
                // A missing view model, hasMore false or a load-more still running stops further
                // loading.
                if (viewModel?.hasMore == true && !popView.loadingMore) {
                    popView.loadingMore = true
                    popView.searchUsers(false)
                }
            }
        }
    }

    private class DeleteKeyListener : View.OnKeyListener {
        override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
            // Consumes only the key-down of delete; its key-up and all other keys return false and
            // pass on.
            if (keyCode == KeyEvent.KEYCODE_DEL && event?.action == KeyEvent.ACTION_DOWN) {
                return true
            }
            return false
        }
    }

    /**
     * Keeps the list it was built with and refills it in place through setItems, so later
     * reassignments of the popup's datas never reach it.
     */
    class SearchUserAdapter(
        private val datas: MutableList<SearchUserData>,
        private val iFeedAtItemView: FeedAtItemView.FeedAtItemListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val itemView = FeedAtItemView(context)
            itemView.iFeedAtItemView = iFeedAtItemView
            return object : RecyclerView.ViewHolder(itemView) {}
        }

        fun setItems(list: List<SearchUserData>?) {
            datas.clear()
            if (list != null) {
                datas.addAll(list)
            }
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Rows are always FeedAtItemView, made in onCreateViewHolder, so the cast below holds.
            val item = datas[position]
            (holder.itemView as FeedAtItemView).setViewData(item)
        }

        override fun getItemCount(): Int = datas.size
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
