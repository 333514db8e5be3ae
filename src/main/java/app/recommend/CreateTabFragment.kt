package app.recommend

import app.network.AppComponentImpl
import app.core.AppLifecycleTracker
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.iqiyi.beat.main.widget.HookedTabLayout
import com.iqiyi.beat.ui.widget.SearchView
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updateMargins
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.iqiyi.beat.R
import app.api.DoneCallback
import app.ui.util3.EventBus
import app.network.ServiceComponent
import app.display.stats.PingbackReporter
import app.event.RefreshEvent
import app.event.RefreshEventBus
import app.event.RefreshEventListener
import app.event.RefreshSubscriber
import app.event.RefreshUnsubscriber
import app.fragment.base.BaseFragment
import app.ui.util.CommonUtils
import app.util.AppUtils
import app.util.AppUtils.setTouchSlop
import app.viewmodel.ViewModelFactory

/**
 * Hosts a tab strip over a ViewPager2 of child pages and reloads its list through the view model
 * whenever a refresh event arrives while the tabs are up. It is registered for refresh events from
 * onAttach until onDestroy, which is longer than its view lives.
 */
class CreateTabFragment : BaseFragment(), DoneCallback, RefreshEventListener {
    /**
     * Set in onAttach; it must be set before viewModel is first read, because the factoryProducer
     * below only reads this field when the view model is first needed, in onViewCreated.
     */
    private lateinit var viewModelFactory: ViewModelFactory

    lateinit var tabMediator: TabLayoutMediator
    lateinit var mAdapter : TabPagerAdapter

    /**
     * Scoped to this fragment rather than its activity, so the list state lasts as long as this
     * fragment's own ViewModelStore.
     */
    private val viewModel: SigleViewModel by viewModels(
            ownerProducer = { this },
            factoryProducer = { viewModelFactory }
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Each attach builds a new service component and takes its view model factory from the
        // provider there.
        viewModelFactory = ((AppLifecycleTracker.from(context).appComponent.serviceComponentBuilder() as AppComponentImpl.ServiceComponentBuilder).build() as ServiceComponent).viewModelFactoryProvider.get()
        val refreshBus = RefreshEventBus.getInstance()
        // The subscription can deliver events before the view and adapter exist, which is why
        // onRefresh checks that mAdapter is initialized.
        EventBus.execute(refreshBus, RefreshSubscriber(refreshBus, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        val refreshBus = RefreshEventBus.getInstance()
        // Removes the listener added in onAttach, so the bus no longer holds this fragment once it
        // is destroyed.
        EventBus.execute(refreshBus, RefreshUnsubscriber(refreshBus, this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // fails if the adapter was never created
        mAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

         // If the title container is already laid out with no layout pending, its top margin is
         // set at once; otherwise the change waits for its next layout pass.
         if(ViewCompat.isLaidOut(requireView().findViewById<LinearLayout>(R.id.title_container)) && !requireView().findViewById<LinearLayout>(R.id.title_container).isLayoutRequested){

             // The margin clears the notch area when hasNotch() is true, and the status bar height
             // otherwise.
             val top = if (hasNotch()) topSafeInset else
                     statusBarHeight

             requireView().findViewById<LinearLayout>(R.id.title_container).apply {
                 layoutParams = (layoutParams as ConstraintLayout.LayoutParams)
                         .apply {
                             updateMargins(
                                     top = top,
                             )
                         }
             }
         }else{
             requireView().findViewById<LinearLayout>(R.id.title_container).addOnLayoutChangeListener (object : View.OnLayoutChangeListener {
                 override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                     // The listener removes itself first: changing layoutParams asks for a new
                     // layout, which would otherwise call it again and again.
                     view.removeOnLayoutChangeListener(this)

                     val top = if (hasNotch()) topSafeInset else
                             statusBarHeight

                     requireView().findViewById<LinearLayout>(R.id.title_container).apply {
                         layoutParams = (layoutParams as ConstraintLayout.LayoutParams)
                                 .apply {
                                     updateMargins(
                                             top = top,
                                     )
                                 }
                     }
                 }


             })
         }

        requireView().findViewById<SearchView>(R.id.search_view).setHint(getString(R.string.search_beat))
        // Taps are throttled with a 1500 ms window and passed on to SearchClickAction.
        CommonUtils.setThrottledClick(requireView().findViewById<SearchView>(R.id.search_view),1500L, SearchClickAction(this))
        // The pages are child fragments tied to this fragment's lifecycle, so they are saved and
        // restored together with it.
        mAdapter = TabPagerAdapter(childFragmentManager, lifecycle)
        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = mAdapter
        requireView().findViewById<ViewPager2>(R.id.viewPager).tag = "CreateFragment"
        tabMediator = TabLayoutMediator(
                        requireView().findViewById<HookedTabLayout>(R.id.frag_create_tab),
                        requireView().findViewById<ViewPager2>(R.id.viewPager),
                        TabTitleConfigurer(this)
                )
        // Attach only after the pager has its adapter; the mediator makes one tab per adapter item
        // and names each one through TabTitleConfigurer.
        tabMediator.attach()
        requireView().findViewById<HookedTabLayout>(R.id.frag_create_tab).mPreOnPreSelectedListener = CreateTabListener(this)
        requireView().findViewById<HookedTabLayout>(R.id.frag_create_tab).addOnTabSelectedListener(TabSelectionHandler(this))
        // A ViewPager2 starts on page 0, and setting the page it already shows does nothing. Going
        // to page 1 and then back to 0 makes the listeners added above see page 0 being selected.
        requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 1
        requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem = 0
        val recyclerView: RecyclerView? = AppUtils.findRecyclerView(requireView().findViewById<ViewPager2>(R.id.viewPager))
        if (recyclerView != null) {
            // The pager's slop is raised to five times the platform paging slop (16 px would
            // become 80 px), so a sideways drag must travel further before the pager takes it
            // over.
            val touchSlop = ViewConfiguration.get(context).scaledPagingTouchSlop
            recyclerView.setTouchSlop(touchSlop * 5)
        }

        // Both observers are bound to the view's lifecycle and are removed when the view is
        // destroyed; the list is requested only after they are in place.
        viewModel.beats.observe(viewLifecycleOwner, ActivitiesObserver<Any>(this))
        viewModel.error.observe(viewLifecycleOwner, ErrorObserver.INSTANCE)
        viewModel.requestList()
    }


    override fun onRefresh(event: RefreshEvent) {
        // Reloads only while all three tabs are shown; with any other tabCount, or before the view
        // (and its adapter) is made, a refresh event is ignored.
        if(::mAdapter.isInitialized && mAdapter.tabCount == 3){
            viewModel.requestList()
        }
    }

    override fun onReady() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_create, container, false)
    }

    override fun onDone() {
        // Page 0 reports "home_recommend" and page 1 "home_new"; on any other page the return
        // leaves onDone without sending anything.
        PingbackReporter.sendPage(
            when(requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem){
                0->"home_recommend"
                1->"home_new"
                else->return
            }
        )
    }

    class TabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
        FragmentStateAdapter(fragmentManager, lifecycle) {
        /**
         * Maps pager positions 0, 1, 2 to item ids 0, 1, 3; these ids, not the positions, choose
         * each page's fragment in createFragment.
         */
        var itemIds = listOf(0L,
            1L,
            3L)
        /**
         * Must not be larger than the size of itemIds, or getItemId throws for the extra
         * positions.
         */
        var tabCount = 3
        private val createdIds = mutableListOf<Long>()

        override fun getItemCount(): Int = tabCount
        /**
         * Stable ids let FragmentStateAdapter match a kept or restored fragment to its page even
         * if positions shift.
         */
        override fun getItemId(position: Int): Long = itemIds[position]
        /**
         * The ids of the current pages count as present, so a page restored into a fresh adapter
         * keeps its fragment and saved state; an id no page has any more can be dropped.
         */
        override fun containsItem(itemId: Long): Boolean = itemIds.contains(itemId)

        override fun createFragment(position: Int): Fragment {
            // The id is recorded before the fragment is built; a duplicate add leaves contains()
            // unchanged.
            return itemIds[position].also {
                    createdIds.add(it)
                }.let {
                    // Id 0 gives RecommendFragment2, id 1 gives RecommendFragment and id 3 gives
                    // AttentionFragment; an id with no branch throws, naming the position that
                    // asked for it.
                    when (it) {
                        0L->{
                            RecommendFragment2()
                        }
                        1L->{
                            RecommendFragment()
                        }
                        2L->{
                            SigleFragment()

                        }
                        3L->{
                            AttentionFragment()
                        }
                        else -> throw UnsupportedOperationException(
                                "fragment unsupported position $position"
                        )
                    }
                }
        }

    }
}
