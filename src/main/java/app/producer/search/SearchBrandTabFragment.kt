/*
 * Shows brand results for a search keyword in a paged, pull-to-refresh list. The fragment reads
 * its keyword from arguments, sets up the list, then observes the view model's brands and error
 * streams before requesting the first page. Refresh, retry and a changed search word restart from
 * page one, while load-more asks for the next page. The factory must be set in onAttach, because
 * viewModel is first read in onCreate and builds itself through that factory.
 */
package app.producer.search

import app.network.ServiceComponent
import app.network.AppComponentImpl
import app.core.AppLifecycleTracker
import com.iqiyi.beat.ui.BTStatePtrListLayout2
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.ViewModelFactory
import app.common.util.ScreenUtils
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BrandSearchData
import com.iqiyi.beat.search.SearchBrandItem
import com.iqiyi.beat.ui.BaseStateLayout
import com.iqiyi.beat.ui.RecyclerViewNoBugLinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import javax.inject.Inject

class SearchBrandTabFragment : BaseSearchFragment(), OnRefreshLoadMoreListener {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    val viewModel: SearchBrandViewModel by viewModels { viewModelFactory }
    lateinit var mSearchBrandAdapter: SearchBrandAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Builds a service component and takes the factory from it; this runs before onCreate, so
        // the lazy viewModel delegate finds it set.
        viewModelFactory = ((AppLifecycleTracker.from(context).appComponent.serviceComponentBuilder() as AppComponentImpl.ServiceComponentBuilder).build() as ServiceComponent).viewModelFactoryProvider.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no keyword entry the keyword becomes the empty string.
        viewModel.keyword = arguments?.getString("keyword", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_search_brand_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSearchBrandAdapter = SearchBrandAdapter(context)
        // Turning off clipToPadding lets the 9dp top padding scroll away with the items instead of
        // clipping them.
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.clipToPadding = false
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.setPadding(0, ScreenUtils.dpToPx(9), 0, 0)
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.addItemDecoration(SpacingItemDecoration(ScreenUtils.dpToPx(20)))
        // Retry on the error view reloads from page one.
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).errorContent.setRetryListener {
            viewModel.fetchBrands()
        }
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).setOnRefreshLoadMoreListener(this)
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = mSearchBrandAdapter
        }

        // Both observers are registered before the first fetch, so its result or error is
        // delivered to them.
        viewModel.brands.observe(viewLifecycleOwner, BrandListObserver<Any>(this@SearchBrandTabFragment))
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE)
        viewModel.error.observe(viewLifecycleOwner, BrandTabErrorObserver(this@SearchBrandTabFragment))
        viewModel.fetchBrands()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Passing false keeps the page counter, so the next page is appended to what is already shown.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        viewModel.fetchBrands(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.fetchBrands()
    }

    class SearchBrandAdapter(var context: Context?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The setter redraws the whole list with notifyDataSetChanged on every assignment; an
         * empty input is swapped for a new empty list.
         */
        var items: List<BrandSearchData> = arrayListOf()
            set(list) {
                field = if (list.isEmpty()) arrayListOf() else list
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates SearchBrandItem views.
            val item = holder.itemView as SearchBrandItem
            item.bindData(items[position])
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Requires the adapter to have been built with a non-null context, otherwise this
            // throws.
            val item = SearchBrandItem(context!!)
            item.layoutParams =
                RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            return SearchBrandViewHolder(item)
        }

        class SearchBrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * An empty word clears the list and stores the empty keyword without fetching. A non-empty
     * word fetches page one only when it differs from the stored keyword: typing "a" after "a"
     * does nothing, while "ab" after "a" reloads.
     */
    override fun onSearchWordChanged(searchWord: String) {
        if (TextUtils.isEmpty(searchWord)) {
            mSearchBrandAdapter.items = arrayListOf()
        }
        with(viewModel) {
            if (TextUtils.isEmpty(searchWord)) {
                this.keyword = searchWord
            } else {
                if (this.keyword != searchWord) {
                    this.keyword = searchWord
                    fetchBrands(true)
                }
            }
        }
    }

    /**
     * Adds the given spacing below every item, including the last one.
     */
    private class SpacingItemDecoration(private val spacing: Int): RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.bottom = spacing
        }
    }
}
