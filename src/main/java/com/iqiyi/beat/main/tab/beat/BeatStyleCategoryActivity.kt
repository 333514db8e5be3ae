/*
 * Lists the beats of one style, which arrives in the launching Intent's "data" extra. onCreate
 * first fills viewModelFactory by hand from the app component. It then wires the back, filter,
 * list, refresh/load-more and app-bar helpers, each of which is given this activity. Data loading
 * and the refresh, more and state observers only start when a style was passed. Tapping a beat
 * opens BeatDetailActivity with the view model's whole beat list and the tapped position.
 */
package com.iqiyi.beat.main.tab.beat

import app.network.ServiceComponent
import app.network.AppComponentImpl
import app.core.AppLifecycleTracker
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.iqiyi.beat.util.UiUtils
import app.fragment.base.BaseActivity
import app.tipdialog.SpaceItemDecoration
import app.shared.main.ext.isNull
import app.util.AppUtils.jump
import app.viewmodel.ViewModelFactory
import app.shared.main.listener.item.OnBeatClickListener
import app.shared.main.page.tab.style.BeatStyleCategoryViewModel
import app.shared.main.page.tab.style.StyleAppBarOffsetListener
import app.shared.main.page.tab.style.StyleBeatAdapter
import app.shared.main.page.tab.style.StyleFilterClick
import app.shared.main.page.tab.style.StyleLoadMoreObserver
import app.shared.main.page.tab.style.StyleRefreshLoadMoreListener
import app.shared.main.page.tab.style.StyleRefreshObserver
import app.shared.main.page.tab.style.StyleStateObserver
import app.ui.util.setThrottledClick
import com.google.android.material.appbar.AppBarLayout
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatStyleData
import com.iqiyi.beat.main.widget.BaseRecyclerView
import com.iqiyi.beat.player.BeatDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import javax.inject.Inject

class BeatStyleCategoryActivity : BaseActivity(), OnBeatClickListener {
    var styleData: BeatStyleData? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Starts as "0-300": DEFAULT_VALUE is 0, concatenated with "-" and 300.
     */
    var priceRange: String? = DEFAULT_VALUE.toString() + "-" + 300

    /**
     * The viewModels delegate is lazy, so the factory is only read on first access. That first
     * access happens after viewModelFactory is set in onCreate.
     */
    val viewModel: BeatStyleCategoryViewModel by viewModels { viewModelFactory }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beat_style_category)
        // This must run before anything touches viewModel. Otherwise the lazy delegate would read
        // a lateinit factory that is not yet initialized and throw.
        viewModelFactory = ((AppLifecycleTracker.from(this).appComponent.serviceComponentBuilder() as AppComponentImpl.ServiceComponentBuilder).build() as ServiceComponent).viewModelFactoryProvider.get()
        com.gyf.immersionbar.ImmersionBar.with(this).init()
        val back: ImageView = findViewById(R.id.back)
        back.setThrottledClick {
            finish()
        }

        val icFilter: ImageView = findViewById(R.id.ic_filter)
        icFilter.setThrottledClick(action = StyleFilterClick(this))

        val topLayout: FrameLayout = findViewById(R.id.title_group)
        val lp = topLayout.layoutParams as RelativeLayout.LayoutParams
        // Sets the title group's top margin to the status bar height. The content is laid out
        // under the status bar after ImmersionBar.init, so this keeps the title below the bar.
        lp.topMargin = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this)
        topLayout.layoutParams = lp

        val list: BaseRecyclerView = findViewById(R.id.list)
        val smartRefresh = list.findViewById<SmartRefreshLayout>(R.id.smart_refresh)
        // Over-scroll drag is turned off on the refresh layout inside the list.
        smartRefresh.setEnableOverScrollDrag(false)
        list.layoutManager = LinearLayoutManager(this)

        // Only one spacing value is non-zero: 25 dp, converted to pixels by UiUtils.dpToPx. The
        // other six are 0.
        list.itemDecoration = SpaceItemDecoration(0, 0, UiUtils.dpToPx(25f), 0, 0, 0, 0)
        list.adapter = StyleBeatAdapter(this)
        list.onRefreshLoadMoreListener = StyleRefreshLoadMoreListener(this)

        val appbar: AppBarLayout = findViewById(R.id.appbar)
        appbar.addOnOffsetChangedListener(
            StyleAppBarOffsetListener(this)
        )

        // The safe cast yields null if the extra is missing or is not a BeatStyleData. In that
        // case the block below is skipped, so the title stays unset and no data is loaded or
        // observed.
        styleData = intent.getSerializableExtra("data") as? BeatStyleData
        if (!isNull(styleData)) {
            val titleText: TextView = findViewById(R.id.title_text)
            titleText.text = styleData?.name
            // The style id is handed over twice: as a string to setStyleId and as a Long to
            // loadData. The 0L fallback only applies when id itself is null.
            viewModel.setStyleId(styleData?.id.toString())
            viewModel.loadData(styleData?.id ?: 0L)
            // The observers are registered after loadData. LiveData still delivers its latest
            // value to an observer once it becomes active, so a result that arrives earlier is not
            // lost.
            viewModel.refreshData.observe(this, StyleRefreshObserver(this))
            viewModel.moreData.observe(this, StyleLoadMoreObserver(this))
            viewModel.stateData.observe(this, StyleStateObserver(this))
        }
    }

    override fun onBeatClick(mBeatData: BeatData, position: Int) {
        // The position is applied to the full beatList, so it must be an index into that same list
        // the adapter shows.
        val beats = viewModel.beatList
        BeatDetailActivity.jump(this, beats, position)
    }
}
