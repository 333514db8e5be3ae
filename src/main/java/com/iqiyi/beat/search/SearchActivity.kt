/*
 * Hosts a search screen with an edit view on top and three result pages in a ViewPager2 linked to
 * a TabLayout. Each text change from the edit view is stored in keyword and pushed to every
 * attached BaseSearchFragment. Pages created later get the current keyword as an argument instead.
 * A mask view covers the pages while the text is empty. Views are looked up through
 * findViewCached, which keeps each lookup by id.
 */
package com.iqiyi.beat.search

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.iqiyi.beat.R
import com.iqiyi.beat.ui.widget.SearchEditView
import app.fragment.base.BaseActivity
import app.producer.search.BaseSearchFragment
import app.producer.search.BeatSearchFragment
import app.producer.search.EmptyViewClickAction
import app.producer.search.ProducerSearchFragment
import app.producer.search.SearchBrandTabFragment
import app.producer.search.SearchFinishListener
import app.producer.search.SearchTabTrackListener
import app.producer.search.TabTitleProvider
import app.display.stats.PingbackReporter
import app.ui.util.CommonUtils
import app.util.AppUtils
import app.util.AppUtils.setTouchSlop
import java.util.HashMap

class SearchActivity : BaseActivity(),SearchEditView.OnEditListener {

    var pagerAdapter:FragmentStateAdapter? = null

    /**
     * Last text reported by the edit view; read when pages 1 and 2 are created so they start with
     * the current search.
     */
    var keyword:String? = null

    /**
     * FragmentStateAdapter creates pages only as they are needed, so the adapter holds the
     * activity and reads keyword at that moment rather than at construction.
     */
    class SearchPagerAdapter(private val activity: SearchActivity,
                         fm:FragmentManager,
                         lifecycle: Lifecycle):
        FragmentStateAdapter(fm,lifecycle){
        override fun getItemCount(): Int {
            return 3
        }

        /**
         * Page 0 gets no keyword argument. Pages 1 and 2 get it only when it is non-empty; after
         * that, all pages receive changes through onSearchWordChanged.
         */
        override fun createFragment(position: Int): Fragment {
            return when(position){
                0-> BeatSearchFragment()
                1->ProducerSearchFragment().also {
                    val word = activity.keyword
                    if (!TextUtils.isEmpty(word)) {
                        it.arguments = Bundle().also {
                            bundle->
                            bundle.putString("keyword", word)
                        }
                    }
                }
                2->SearchBrandTabFragment().also {
                    val word = activity.keyword
                    if (!TextUtils.isEmpty(word)) {
                        it.arguments = Bundle().also { bundle ->
                            bundle.putString("keyword", word)
                        }
                    }
                }
                else->{
                    // Only reachable if a position outside 0 to 2 is requested, which getItemCount
                    // of 3 does not produce.
                    throw UnsupportedOperationException("unsupported position $position")
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // The 1500 ms throttle makes rapid repeated taps on cancel run the finish listener only
        // once.
        findViewCached<TextView>(R.id.search_cancel).also {
            CommonUtils.setThrottledClick(it, 1500L, SearchFinishListener(this))
        }
        findViewCached<SearchEditView>(R.id.search_edit_view).also {
            it.setMOnEditListener(this)
            it.setHint(getString(R.string.search_beat))
            it.setupSearchInput()
        }

        findViewCached<View>(R.id.mask_view).also {
            CommonUtils.setThrottledClickWithDefault(
                it, 0, EmptyViewClickAction.INSTANCE)
        }

        pagerAdapter =
            SearchPagerAdapter(this,supportFragmentManager,lifecycle)
        findViewCached<ViewPager2>(R.id.mViewPager).also {
            it.adapter = pagerAdapter
        }

        // The mediator takes tab titles from TabTitleProvider and keeps the selected tab and the
        // pager position in step.
        findViewCached<TabLayout>(R.id.frag_create_tab).also { tabLayout ->
            findViewCached<ViewPager2>(R.id.mViewPager).also { pager2 ->
                TabLayoutMediator(tabLayout, pager2, TabTitleProvider.INSTANCE).attach()
            }

            tabLayout.addOnTabSelectedListener(
                AppUtils.createTabSelectedListener(onTabSelected = SearchTabTrackListener(this))
            )
        }

        // Sets the touch slop of the pager's inner RecyclerView to five times the paging slop, so
        // a swipe must travel further before the pager claims it. For example, a scaled paging
        // slop of 16 px becomes 80 px.
        AppUtils.findRecyclerView(findViewCached<ViewPager2>(R.id.mViewPager))?.let {
            ViewConfiguration.get(this).also {
                    configuration ->
                it.setTouchSlop(5 * configuration.scaledPagingTouchSlop)
            }
        }
    }

    override fun onSearchTextChanged(content: String) {
        findViewCached<View>(R.id.mask_view).also {
            it.visibility = if (TextUtils.isEmpty(content)) View.VISIBLE else View.GONE
        }

        // keyword still holds the previous text here, so this fires only on the change from empty
        // to non-empty. Typing "a" into an empty box reports the current tab; typing "ab"
        // afterwards does not. Page 2 sends nothing.
        if (findViewCached<View>(R.id.mask_view).visibility != View.VISIBLE
            && TextUtils.isEmpty(keyword)) {
            when(findViewCached<ViewPager2>(R.id.mViewPager).currentItem) {
                0 -> PingbackReporter.sendPage("searchresult_beat")
                1 -> PingbackReporter.sendPage("searchresult_producer")
            }
        }

        // Updated before forwarding so pages created later start with the same text; only
        // fragments already attached to supportFragmentManager are told.
        keyword = content
        for (i in 0 until supportFragmentManager.fragments.size) {
            val fragment = supportFragmentManager.fragments[i]
            if (fragment is BaseSearchFragment) {
                fragment.onSearchWordChanged(content)
            }
        }
    }

    override fun onFocusChanged(view: View, isFocused: Boolean) {
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (isFocused) {
            inputManager.showSoftInput(view, 0)
        } else {
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // hide the keyboard when a touch lands outside the focused edit text
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            // Compares the touch point with the focused EditText's bounds in window coordinates,
            // and a point on an edge counts as outside. When no view is focused, or the focused
            // view is not an EditText, the keyboard is left alone.
            val isTouchOutSide =
                currentFocus?.let {
                    if (it is EditText) {
                        val leftTop = intArrayOf(0, 0)
                        it.getLocationInWindow(leftTop)
                        val left = leftTop[0]
                        val top = leftTop[1]
                        val bottom = top + it.height
                        val right = left + it.width
                        ev.x <= left || ev.x >= right
                                || ev.y <= top || ev.y >= bottom
                    } else false
                } ?: false
            if (isTouchOutSide) currentFocus?.windowToken?.let {
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        // The event is always passed on, so the touch still reaches its target.
        return super.dispatchTouchEvent(ev)
    }

    override fun onSearch() {
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Looks the id up once and keeps the view. A null result is stored too, so the next call
     * searches again. The non-null assertion throws if the id is not in the layout. The cast is
     * unchecked, so a wrong T fails at the call site.
     */
    fun <T: View>findViewCached(id: Int): T {
        viewCache = viewCache ?: HashMap()
        @Suppress("UNCHECKED_CAST")
        var view = viewCache?.get(id) as? T
        if (view == null) {
            view = findViewById(id)
            viewCache?.set(id, view)
        }
        return view!!
    }

    override fun onResume() {
        super.onResume()
        // Sent each time the activity comes to the front, not only when it first opens.
        PingbackReporter.sendPage("search_typing")
    }
}
