/*
 * Shows a paged, pull-to-refresh list of brands. onCreate builds the view model factory by hand
 * and sets up the list view and its adapter. It then attaches observers to the view model's brands
 * and error data, shows the loading state and starts the first fetch. Refresh and load-more
 * gestures return through the OnRefreshLoadMoreListener callbacks and call fetchBrands again,
 * refresh with its default argument and load-more with false.
 */
package com.iqiyi.beat.brand

import app.network.ServiceComponent
import app.network.AppComponentImpl
import app.core.AppLifecycleTracker
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.iqiyi.beat.R
import app.fragment.base.BaseActivity
import app.producer.search.SearchBrandViewModel
import com.iqiyi.beat.main.model.BrandSearchData
import com.iqiyi.beat.search.SearchBrandItem
import com.iqiyi.beat.ui.BaseStateLayout
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager
import app.viewmodel.ViewModelFactory
import app.common.util.ScreenUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import javax.inject.Inject
import com.iqiyi.beat.ui.BTStatePtrListLayout2
import app.brand.BrandAreaErrorObserver
import app.brand.BrandAreaListObserver
import app.brand.BrandAreaRetryAction

class BrandAreaActivity : BaseActivity(), OnRefreshLoadMoreListener {

    /**
     * Looks the view up on each access, so it can only be read after setContentView in onCreate.
     */
    private val statePtrList: BTStatePtrListLayout2
        get() = findViewById(R.id.statePtrList)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created lazily on first read; the lambda reads viewModelFactory at that moment, so the field
     * must be set before viewModel is first used at the brands observer.
     */
    val viewModel: SearchBrandViewModel by viewModels { viewModelFactory }

    lateinit var mSearchBrandAdapter: SearchBrandAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_area)
        // Filled from the service component's provider; this must run before any read of
        // viewModel, or reading the lateinit field throws.
        viewModelFactory = ((AppLifecycleTracker.from(this).appComponent.serviceComponentBuilder() as AppComponentImpl.ServiceComponentBuilder).build() as ServiceComponent).viewModelFactoryProvider.get()
        mSearchBrandAdapter = SearchBrandAdapter(this)
        statePtrList.recyclerView.clipToPadding = false
        // 20dp is converted to pixels once and used as the gap below every item, the last one
        // included.
        statePtrList.recyclerView.addItemDecoration(SpaceItemDecoration(ScreenUtils.dp2px(20)))
        statePtrList.errorContent.setRetryListener(BrandAreaRetryAction(this))
        statePtrList.setOnRefreshLoadMoreListener(this)
        statePtrList.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager =
                RecyclerViewNoBugLinearLayoutManager(this@apply.context, RecyclerView.VERTICAL, false)
            adapter = mSearchBrandAdapter
        }

        // Both observers are attached and the loading state shown before fetchBrands runs, so the
        // placeholder covers the wait for the first result.
        viewModel.brands.observe(this, BrandAreaListObserver<Any>(this))
        statePtrList.setState(BaseStateLayout.ViewState.LoadingState.INSTANCE)
        viewModel.error.observe(this, BrandAreaErrorObserver(this))
        viewModel.fetchBrands()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.fetchBrands()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more always passes false, so the next page is appended.
        viewModel.fetchBrands(false)
    }

    class SearchBrandAdapter(private val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Public and filled from outside; the adapter reads it for the count and for binding but
         * never changes it.
         */
        @JvmField
        var list = ArrayList<BrandSearchData>()
        override fun getItemCount(): Int {
            return list.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The !! throws if the adapter was built with a null context; onCreate passes the
            // activity.
            val item = SearchBrandItem(context!!)
            item.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            return SearchBrandViewHolder(item)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val item = list[position]
            val searchItem = viewHolder.itemView as SearchBrandItem
            searchItem.bindData(item)
        }
    }

    class SpaceItemDecoration(private val spaceHeight: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Only the bottom offset is set; for example, spaceHeight 60 gives 60px under each
            // item and no top or side space.
            outRect.bottom = spaceHeight
        }
    }
}
