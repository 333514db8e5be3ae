package app.shared.main.page.tab.style

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.api.BeatViewModel
import com.google.android.material.appbar.AppBarLayout
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.tab.beat.BeatStyleCategoryActivity
import com.iqiyi.beat.main.widget.BaseRecyclerView
import com.iqiyi.beat.widgets.BeatFilterPopView
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.lang.ref.WeakReference

private fun BeatStyleCategoryActivity.beatList(): BaseRecyclerView = findViewById(R.id.list)

/**
 * The filter icon: opens the filter drawer (made once, kept with its choice) on the app's filter
 * categories; its confirm narrows this style's beats and reloads them.
 */
class StyleFilterClick(private val activity: BeatStyleCategoryActivity) : (View) -> Unit,
    BeatFilterPopView.IBeatFilterPopView {
    private var popView: BeatFilterPopView? = null

    override fun invoke(view: View) {
        val pop = popView ?: BeatFilterPopView(
            activity,
            WeakReference(ViewModelProvider(activity, activity.viewModelFactory).get(BeatViewModel::class.java)),
            null, activity.priceRange ?: "0-300", false, this
        ).also { popView = it }
        XPopup.Builder(activity).asCustom(pop).show()
    }

    override fun onFilterChanged(authorizationTagId: String, modeTagId: String, motionTagId: String, bpmTagId: String,
                                 pitchNameTagId: String, signatureTagId: String, styleTagId: String, orderProperty: Int) {
        activity.viewModel.setFilter(authorizationTagId, modeTagId, motionTagId, bpmTagId, pitchNameTagId,
            signatureTagId, orderProperty)
        activity.viewModel.loadData(activity.styleData?.id ?: 0L)
    }

    override fun onBpmTagChanged(bpm: String?) {
        bpm?.let { activity.priceRange = it }
    }
}

/** Pull down reloads the style's first page; pull up appends the next. */
class StyleRefreshLoadMoreListener(private val activity: BeatStyleCategoryActivity) : OnRefreshLoadMoreListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        activity.viewModel.loadData(activity.styleData?.id ?: 0L)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        activity.viewModel.loadMore()
    }
}

/** The title fades in as the header scrolls away: clear when expanded, opaque when collapsed. */
class StyleAppBarOffsetListener(private val activity: BeatStyleCategoryActivity) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        activity.findViewById<TextView>(R.id.title_text).alpha =
            if (range <= 0) 1f else Math.min(1f, Math.abs(verticalOffset).toFloat() / range)
    }
}

/** A first page came: the list shows it, and load-more stops when the server has no more. */
class StyleRefreshObserver(private val activity: BeatStyleCategoryActivity) : Observer<ArrayList<BeatData>> {
    override fun onChanged(value: ArrayList<BeatData>) {
        val list = activity.beatList()
        (list.adapter as StyleBeatAdapter).replaceItems(value)
        list.findViewById<SmartRefreshLayout>(R.id.smart_refresh).setNoMoreData(!activity.viewModel.hasMore)
    }
}

/** A further page came: the list shows all beats; the last page ends load-more with no more data. */
class StyleLoadMoreObserver(private val activity: BeatStyleCategoryActivity) : Observer<ArrayList<BeatData>> {
    override fun onChanged(value: ArrayList<BeatData>) {
        (activity.beatList().adapter as StyleBeatAdapter).replaceItems(value, activity.viewModel.hasMore)
    }
}

/** A load failed: the running refresh or load-more ends, and the list shows the given state. */
class StyleStateObserver(private val activity: BeatStyleCategoryActivity) : Observer<Int> {
    override fun onChanged(value: Int) {
        val list = activity.beatList()
        (list.adapter as StyleBeatAdapter).replaceItems(activity.viewModel.beatList, activity.viewModel.hasMore)
        list.currentPageState = value
    }
}
