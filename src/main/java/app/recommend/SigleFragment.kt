/*
 * Shows exclusive beats from SigleViewModel as a two-column grid with pull-to-refresh and
 * load-more. onAttach must run first because it supplies the factory the lazy view model needs.
 * onViewCreated then wires the list, observes the beats and error streams and starts the first
 * load. The beats observer picks the error, empty or content state from the list and the view
 * model's loadFailed and hasMore flags, and row clicks open the detail, producer or web screens.
 */
package app.recommend

import app.network.ServiceComponent
import com.iqiyi.beat.ui.BTStatePtrListLayout2
import app.ui.util.showFragmentToastText
import app.ui.util.showFragmentToast

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.beat.net.ApiException
import app.common.util.DensityUtil
import app.core.AppLifecycleTracker
import app.display.stats.PingbackReporter
import app.fragment.base.BaseFragment
import app.network.AppComponentImpl
import app.ui.util.CommonUtils
import app.util.AppUtils
import app.util.AppUtils.isBusinessError
import app.viewmodel.ViewModelFactory
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.Activitydata
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.tab.create.BeatMusicItemView
import com.iqiyi.beat.player.BeatDetailActivity
import com.iqiyi.beat.producer.ProducerActivity
import com.iqiyi.beat.ui.BaseStateLayout.ViewState
import com.iqiyi.beat.web.WebActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import passport.module.UserSessionManager

class SigleFragment: BaseFragment(),
    BeatMusicItemView.ProducerItemListener, OnRefreshLoadMoreListener {
    /**
     * Set in onAttach; reading viewModelLazy before then throws, because this lateinit is still
     * unset.
     */
    private lateinit var viewModelFactory: ViewModelFactory
    /**
     * Scoped to this fragment's viewModelStore, so the page counter and the loaded list survive
     * view recreation.
     */
    private val viewModelLazy = createViewModelLazy(SigleViewModel::class, { viewModelStore },
        factoryProducer = { viewModelFactory })
    private var adapter: SigleAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        layoutInflater.inflate(R.layout.fragment_sigle, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model factory comes from the app's service component
        viewModelFactory = ((AppLifecycleTracker.from(context).appComponent.serviceComponentBuilder() as AppComponentImpl.ServiceComponentBuilder).build() as ServiceComponent).viewModelFactoryProvider.get()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view; onViewCreated builds a fresh one, and both observers are bound to
        // viewLifecycleOwner, so they stop with the view.
        adapter = null
    }

    fun getViewModel() : SigleViewModel = viewModelLazy.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PingbackReporter.sendPage("home_exclusive")
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.clipToPadding = false
        // Retry from the error page goes through loadInitial, so the loading state shows again
        // before the new request.
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).errorContent.setRetryListener { loadInitial() }
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).setOnRefreshLoadMoreListener(this)
        adapter = SigleAdapter(requireContext(), this)
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.apply {
            setHasFixedSize(true)
            // Two columns; the even/odd test in GridSpacingDecoration relies on this span count.
            layoutManager = GridLayoutManager(context, 2)
            this.adapter = this@SigleFragment.adapter
            val spacing = DensityUtil.dpToPx(context, 5f)
            addItemDecoration(GridSpacingDecoration(spacing))
        }

        viewModelLazy.value.beats.observe(viewLifecycleOwner) { beats ->
            requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).ptrLayout.finishLoadMore(true)
            requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).ptrLayout.finishRefresh(true)
            // An empty list after a failed request shows the error page with retry, and an empty
            // list after success shows the empty page. A failed load-more reposts the old
            // non-empty list, so the content stays and only the toast reports the failure.
            if (beats.isEmpty()) {
                if (viewModelLazy.value.loadFailed) {
                    requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).setState(ViewState.ErrorState.INSTANCE)
                } else {
                    requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).setState(ViewState.EmptyState.INSTANCE)
                }
            } else {
                requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).setState(ViewState.ContentState.INSTANCE)
                if (!AppUtils.isEmpty(beats)) {
                    // The adapter keeps a reference to the same list that the view model appends
                    // to, and notifyDataSetChanged redraws every row from it.
                    adapter?.beats = beats
                    adapter?.notifyDataSetChanged()
                }

                // With no further pages the footer shows the end-of-data state; otherwise the flag
                // is cleared, so a refresh after reaching the end can load more again.
                if (!viewModelLazy.value.hasMore) {
                    requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).ptrLayout.finishLoadMoreWithNoMoreData()
                } else {
                    requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).ptrLayout.setNoMoreData(false)
                }
            }
        }

        // Makes the same toast choice as ErrorObserver2: business errors show their message or
        // service_damn, and other errors pick net_timeout or no_net according to connectivity.
        viewModelLazy.value.error.observe(viewLifecycleOwner) { error ->
            if (error.isBusinessError()) {
                val message = (error as ApiException?)?.message
                showFragmentToastText(
                    this, if (message.isNullOrEmpty()) getString(R.string.service_damn) else message
                )
            } else {
                showFragmentToast(
                    this, if (((requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true))
                        R.string.net_timeout else R.string.no_net
                )
            }
        }

        loadInitial()
    }

    /**
     * Used for the first load and for retry; requestList() with its default argument starts again
     * from page one.
     */
    private fun loadInitial() {
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).setState(ViewState.LoadingState.INSTANCE)
        getViewModel().requestList()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getViewModel().requestList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // false keeps beatList and asks for the page after the last one loaded.
        getViewModel().requestList(false)
    }

    override fun onActivityInfo(activityData: Activitydata) {
        // Only activities flagged loginVisible need a signed-in user; in that case the web page
        // opens inside the checkLoginThen callback.
        if (activityData.loginVisible && !UserSessionManager.isLoggedIn()) {
            activity?.let { fragmentActivity ->
                AppUtils.checkLoginThen(fragmentActivity) {
                    context?.let {
                        val intent = Intent(it, WebActivity::class.java).apply {
                            putExtra("beat_url", activityData.jumpUrl)
                            putExtra("beat_url_title", activityData.name)
                        }
                        startActivity(intent)
                    }
                }
            }
        } else {
            context?.let {
                val intent = Intent(it, WebActivity::class.java).apply {
                    putExtra("beat_url", activityData.jumpUrl)
                    putExtra("beat_url_title", activityData.name)
                }
                startActivity(intent)
            }
        }
    }

    override fun onBeatClick(beatData: BeatData) {
        // Finds the beat by beatId in the view model's full list, then hands jumpToBeatDetail the
        // whole list and that beat's index; if no beat matches, nothing opens.
        viewModelLazy.value.beatList.find {  bd ->
            bd.beatId == beatData.beatId
        }?.let { beats ->
            context?.let { ui ->
                AppUtils.jumpToBeatDetail(
                    BeatDetailActivity.Companion, ui, viewModelLazy.value.beatList, viewModelLazy.value.beatList.indexOf(beats)
                )
            }
        }
    }

    override fun onProducerClick(beatData: BeatData) {
        context?.let { ui ->
            val intent = Intent(ui, ProducerActivity::class.java).apply {
                putExtra("producer_uid", beatData.uid)
            }
            startActivity(intent)
        }

    }

    /**
     * Adds spacing between the two columns. Left items get it on their right and right items on
     * their left, so 5dp gives a 10dp gap between columns and nothing at the outer edges.
     */
    class GridSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // A view with no adapter position gives -1, whose remainder is -1, so it is treated as
            // a right-column item.
            val position = parent.getChildAdapterPosition(view)

            outRect.apply {
                if (position % 2 == 0) {
                    // If the index is even, the item is in the left column
                    right = spacing
                } else {
                    // If the index is odd, the item is in the right column
                    left = spacing
                }
            }
        }
    }
}
