/*
 * Shows the daily selection of beats in a list under a collapsing app bar, and prints the day and
 * month from the data's timestamp. The view model is created lazily from a factory that onCreate
 * builds before the first request. Data and errors arrive through two observed LiveData values,
 * which switch the state layout between content and error. A retry from the error view returns it
 * to loading and requests again. The back button and header spacing are shifted down by the status
 * bar height.
 */
package com.iqiyi.beat.main

import app.network.ServiceComponent
import app.network.AppComponentImpl
import app.core.AppLifecycleTracker
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.util.ScreenUtils
import app.tipdialog.SpaceItemDecoration
import app.beat.list.BeatAdapter
import app.beat.net.ApiException
import app.recommend.RecommendViewModel
import app.recommend.getDeilySelectData
import app.util.AppUtils
import app.util.AppUtils.isBusinessError
import app.util.AppUtils.jump
import app.viewmodel.ViewModelFactory
import app.ui.util.setThrottledClick
import app.common.util.dp2px
import app.ui.util.showToast
import com.iqiyi.beat.util.UiUtils
import com.google.android.material.appbar.AppBarLayout
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.player.BeatDetailActivity
import com.iqiyi.beat.ui.BTStatePtrListLayout2
import com.iqiyi.beat.ui.BaseStateLayout
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class DailTopActivity : AppCompatActivity(), BeatAdapter.BeatClickCallback {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The factory lambda reads the lateinit field only on first access. Touching viewModel before
     * onCreate assigns viewModelFactory throws.
     */
    private val viewModelLazy: Lazy<RecommendViewModel> = ViewModelLazy(
        RecommendViewModel::class,
        ViewModelStoreGetter(this),
        { this.viewModelFactory }
    )
    val viewModel: RecommendViewModel
        get() {
            return viewModelLazy.value
        }

    private val adapter = BeatAdapter()

    /**
     * The clicked item argument is ignored. The detail screen gets the whole current list and the
     * position, and nothing happens while no data has arrived.
     */
    override fun onItemClick(mBeatData: BeatData, position: Int) {
        viewModel.dailySelect.value?.let { data ->
            BeatDetailActivity.jump(
                this, data.list, position
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dail_top)
        // This must run before any viewModel access below, because the lazy view model pulls this
        // factory.
        viewModelFactory = ((AppLifecycleTracker.from(this).appComponent.serviceComponentBuilder() as AppComponentImpl.ServiceComponentBuilder).build() as ServiceComponent).viewModelFactoryProvider.get()
        findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).let { commListLayout ->
            commListLayout.ptrContentLayout
                .let { ptrFrameLayout ->
                    // 关闭 SmartRefreshLayout 的几项开关
                    ptrFrameLayout.setEnableRefresh(false)
                    ptrFrameLayout.setEnableLoadMore(false)
                    ptrFrameLayout.setEnableOverScrollDrag(false)
                }
        }

        // Only restarts the request. The result comes back through the dailySelect and
        // dailySelectError observers registered below.
        findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).errorContent.setRetryListener {
            findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE)
            viewModel.getDeilySelectData()
        }

        findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.let { mRecyclerView ->
            mRecyclerView.setHasFixedSize(true)
            // 设置 item 点击事件监听器
            adapter.listener = this@DailTopActivity
            // 设置 RecyclerView 的布局管理器
            mRecyclerView.layoutManager =
                RecyclerViewNoBugLinearLayoutManager(mRecyclerView.context, LinearLayoutManager.VERTICAL, false)
            mRecyclerView.adapter = adapter
            mRecyclerView.addItemDecoration(
                SpaceItemDecoration(0, dp2px(25), 0, 0, 0, dp2px(25), 0)
            )
        }

        findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).let { listLayout ->
            listLayout.ptrContentLayout
                .let { ptrFrameLayout ->
                    findCachedView<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(
                        AppBarOffsetListener(ptrFrameLayout, this@DailTopActivity)
                    )
                }
        }


        // The request is made before the observer is attached. Delivery still reaches the
        // observer, because LiveData hands the latest value to an observer once it becomes active.
        viewModel.getDeilySelectData()
        viewModel.dailySelect.observe(this) { dailySelectModel ->
            findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).setState(BaseStateLayout.ViewState.ContentState.INSTANCE)
            adapter.setData(dailySelectModel.list as ArrayList<BeatData>)

            val calendar: Calendar = Calendar.getInstance()
            // Date takes milliseconds since the epoch. For 7 March, month is 2+1=3, and the "00"
            // format gives "/03" and "07".
            calendar.time = Date(dailySelectModel.timestamp.toLong())
            // 取月份，Calendar.MONTH 从 0 开始，所以加 1
            val month = calendar.get(Calendar.MONTH) + 1
            // 取日期
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            val formatter = DecimalFormat("00")

            findCachedView<TextView>(R.id.tx_2).text = "/${formatter.format(month)}"
            findCachedView<TextView>(R.id.tx_0).text = formatter.format(day)

        }

        viewModel.dailySelectError.observe(this) { throwable: Throwable ->
            findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).setState(BaseStateLayout.ViewState.ErrorState.INSTANCE)

            // A business error shows the server's message, or a fallback string when that message
            // is empty. Any other error is reported as a timeout if a network is connected, or as
            // no network if none is active.
            if (throwable.isBusinessError()) {
                val error = (throwable as ApiException).message
                showToast(
                    if (AppUtils.isEmptyValue(error)) getString(R.string.service_damn) else error
                )
            } else {
                val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val network = manager.activeNetworkInfo
                if (network != null && network.isConnected) {
                    UiUtils.showToastRes(this, R.string.net_timeout)
                } else {
                    UiUtils.showToastRes(this, R.string.no_net)
                }
            }
        }

        findCachedView<ImageView>(R.id.back_0).setThrottledClick {
            onBackPressed()
        }
        var backBtnParams = findCachedView<ImageView>(R.id.back_0).layoutParams
        (backBtnParams as FrameLayout.LayoutParams).topMargin = (ScreenUtils.getStatusBarHeight(this))
        findCachedView<ImageView>(R.id.back_0).layoutParams = backBtnParams

        // Example: with a 72px status bar and 3x density, this is 132+72=204px. The top group's
        // bottom margin becomes -(204+75)=-279px, so the content after it overlaps it by that
        // much. The empty_0 spacer is set to 204px to clear the back button area.
        var emptyBtnTopMgn = dp2px(44) + backBtnParams.topMargin
        var appBarParam =
            findCachedView<ConstraintLayout>(R.id.top_group).layoutParams
        (appBarParam as AppBarLayout.LayoutParams).bottomMargin = -(emptyBtnTopMgn + dp2px(25))
        findCachedView<ConstraintLayout>(R.id.top_group).layoutParams =
            appBarParam
        var mLayoutParams = findCachedView<View>(R.id.empty_0).layoutParams
        (mLayoutParams as LinearLayout.LayoutParams).height = emptyBtnTopMgn
        findCachedView<View>(R.id.empty_0).layoutParams = mLayoutParams

    }


    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Same cache as the popup's: null results are not remembered, and the cast is unchecked.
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
