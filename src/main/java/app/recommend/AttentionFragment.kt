/*
 * Shows beats from followed producers in a two-column grid, under a full-width header row at
 * position 0, with pull-to-refresh and load-more tied to the presenter. onViewCreated builds the
 * presenter, adapter and grid. onResume shows the login group only when logged out; when logged in
 * it calls reloadData, which refreshes the header's producers and asks the presenter for beats.
 * The presenter replies through onBeatsLoaded, which sets the list state and gives the adapter the
 * new list. Taps on beat items come back through the ProducerItemListener callbacks and open
 * producer or beat detail screens.
 */
package app.recommend

import android.widget.LinearLayout
import android.widget.TextView
import com.iqiyi.beat.ui.BTStatePtrListLayout2
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.util.DensityUtil
import app.display.stats.PingbackReporter
import app.fragment.base.BaseFragment
import app.player.AttentionPresent
import app.util.AppUtils
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.Activitydata
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatMakerInfoData
import com.iqiyi.beat.main.tab.create.AttentionView
import com.iqiyi.beat.main.tab.create.BeatMusicItemView
import com.iqiyi.beat.player.BeatDetailActivity
import com.iqiyi.beat.producer.ProducerActivity
import com.iqiyi.beat.ui.BaseStateLayout
import com.iqiyi.beat.web.WebActivity
import app.util.AppUtils.isEmpty

import passport.module.UserSessionManager

class AttentionFragment : BaseFragment(), com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, AttentionPresent.AttentionView2,
    BeatMusicItemView.ProducerItemListener {
    /**
     * Created in onViewCreated; onBeatClick uses presenter.beats as the list handed to the detail
     * screen, and onBeatsLoaded reads hasMoreBeats.
     */
    private lateinit var presenter: AttentionPresent
    private var adapter: AttentionAdapter? = null
    private lateinit var layoutManager: GridLayoutManager

    /**
     * Set true in onCreateView and cleared by the first reloadData, so the full-screen loading
     * state appears once per created view rather than on every resume.
     */
    private var needsLoading = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        PingbackReporter.sendPage("home_follow")

        presenter = AttentionPresent(requireContext(), this)
        adapter = AttentionAdapter(requireContext(), this)
        layoutManager = GridLayoutManager(requireContext(), 2)
        // Position 0 takes both spans, so the header fills its own row and the beats fill the rows
        // below it in pairs.
        layoutManager.spanSizeLookup = HeaderSpanLookup()

        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.clipToPadding = false
        // Retry from the error state shows loading again before reloading.
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).errorContent.setRetryListener {
            requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE)
            reloadData()
        }
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).setOnRefreshLoadMoreListener(this)

        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.setHasFixedSize(true)
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.layoutManager = layoutManager
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.adapter = adapter

        // 5dp converted to pixels; each column adds it on its inner side.
        val spacing = DensityUtil.dpToPx(requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.context, 5f)
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.addItemDecoration(SpacingItemDecoration(spacing))

        requireView().findViewById<TextView>(R.id.login).setOnClickListener {
            // reloadData is passed as the callback to checkLoginThen rather than called directly.
            context?.let { ctx -> AppUtils.checkLoginThen(ctx) { reloadData() } }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        needsLoading = true
        return layoutInflater.inflate(R.layout.fragment_attention, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Beats are requested only when logged in; logged-out users see the login group instead of
        // a request.
        requireView().findViewById<LinearLayout>(R.id.login_group).visibility = if (UserSessionManager.isLoggedIn()) View.GONE else View.VISIBLE
        if (UserSessionManager.isLoggedIn()) {
            reloadData()
        }
    }

    /**
     * Adds a gap only between the two columns and leaves the header at position 0 without offsets.
     */
    internal class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            if (position == 0) {
                return
            }
            // Adapter positions are shifted by the header. Position 1 gives (0 % 2 == 0), a
            // left-column item with right spacing. Position 2 gives 1, a right-column item with
            // left spacing. The gap between columns is therefore twice spacing, and the outer
            // edges get none.
            if ((position - 1) % 2 == 0) { //first column has margin only right
                outRect.right = spacing
            } else { //second column has margin only left
                outRect.left = spacing
            }
        }
    }

    override fun onProducerClick(beatData: BeatData) {
        context?.let {
            val intent = Intent(it, ProducerActivity::class.java)
            // The producer uid travels under the "producer_uid" extra.
            intent.putExtra("producer_uid", beatData.uid)
            startActivity(intent)
        }
    }

    override fun onBeatClick(beatData: BeatData) {
        // Finds the first presenter entry with the same beatId. It then passes the whole presenter
        // list and that entry's index, so the detail screen gets the full list and a start point.
        // If no entry matches, nothing opens.
        for (data in presenter.beats) {
            if (data.beatId == beatData.beatId) {
                context?.let {
                    AppUtils.jumpToBeatDetail(
                        BeatDetailActivity.Companion,
                        it,
                        presenter.beats,
                        presenter.beats.indexOf(data)
                    )
                }
                break
            }
        }
    }

    override fun onAttentionChanged(isAttention: Boolean?, userId: Long) {}
    override fun onActivityInfo(activitydata: Activitydata) {
        // For a logged-out user with loginVisible set, the web page opens only from the
        // checkLoginThen callback. In every other case it opens directly with the same extras.
        if (activitydata.loginVisible && !UserSessionManager.isLoggedIn()) {//针对未登录
            activity?.let {
                AppUtils.checkLoginThen(it) {
                    context?.let { ctx ->
                        val intent = Intent(ctx, WebActivity::class.java)
                        intent.putExtra("beat_url", activitydata.jumpUrl)
                        intent.putExtra("beat_url_title", activitydata.name)
                        startActivity(intent)
                    }
                }
            }
        } else {
            context?.let {
                val intent = Intent(it, WebActivity::class.java)
                intent.putExtra("beat_url", activitydata.jumpUrl)
                intent.putExtra("beat_url_title", activitydata.name)
                startActivity(intent)
            }
        }
    }

    // The header row (AttentionView) spans both columns
    internal class HeaderSpanLookup : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return if (position == 0) 2 else 1
        }
    }

    internal class AttentionAdapter(
        val context: Context,
        private val itemListener: BeatMusicItemView.ProducerItemListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Replaced as a whole by setBeats; the caller must notify the adapter afterwards.
         */
        private var beats: List<BeatData> = ArrayList()
        fun setBeats(beats: List<BeatData>) {
            this.beats = beats
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // View type 0 is the header, and every other type is a beat cell (see
            // getItemViewType).
            val itemView: View = when (viewType) {
                0 -> AttentionView(context)
                else -> BeatMusicItemView(context)
            }
            itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return AttentionItemHolder(itemView)
        }

        /**
         * The header is not a BeatMusicItemView, so it skips binding. Beat positions drop one for
         * the header: position 3 binds beats[2].
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as? BeatMusicItemView)?.bind(beats[position - 1], itemListener)
        }

        // One extra item for the header at position 0
        override fun getItemCount(): Int {
            return beats.size + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) 0 else 1
        }

        internal class AttentionItemHolder(view: View) : RecyclerView.ViewHolder(view)
    }

    override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        // Load-more and refresh both call requestAttentionBeats with no page argument here.
        presenter.requestAttentionBeats()
    }

    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        // A refresh also reloads the header's producer row.
        refreshTopItem()
        presenter.requestAttentionBeats()
    }

    override fun onBeatsLoaded(beatsList: MutableList<BeatData>, page: Int, error: Boolean) {
        // The view can be gone by the time the presenter answers; then nothing is touched.
        view?.findViewById<BTStatePtrListLayout2>(R.id.statePtrList)?.let { list ->
            list.ptrLayout.finishLoadMore(true)
            // Both are finished because the reply may come from either a refresh or a load-more.
            list.ptrLayout.finishRefresh(true)
            if (isEmpty(beatsList)) {
                // An empty list shows ErrorState when error is set and EmptyState otherwise.
                list.setState(if (error) BaseStateLayout.ViewState.ErrorState.INSTANCE else BaseStateLayout.ViewState.EmptyState.INSTANCE)
            } else {
                list.setState(BaseStateLayout.ViewState.ContentState.INSTANCE)
                adapter?.apply {
                    if (!isEmpty(beatsList)) {
                        setBeats(beatsList)
                        notifyDataSetChanged()
                    }
                }
                // With no more beats the footer shows its end state. Otherwise
                // setNoMoreData(false) clears any earlier end state, so load-more works again
                // after a refresh.
                if (!presenter.hasMoreBeats) {
                    list.ptrLayout.finishLoadMoreWithNoMoreData()
                } else {
                    list.ptrLayout.setNoMoreData(false)
                }
            }
        }
    }

    override fun onProducersLoaded(producerList: MutableList<BeatMakerInfoData>, page: Int, error: Boolean) {}

    /**
     * Reaches the header only while it is laid out. If position 0 has scrolled off,
     * findViewByPosition returns null and no producers are requested.
     */
    fun refreshTopItem() {
        requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.layoutManager?.let {
            val topItem = it.findViewByPosition(0)
            if (null != topItem) {
                if (topItem is AttentionView) {
                    topItem.attentionPresent.requestAttentionProducers()
                }
            }
        }
    }

    /**
     * Shows the loading state only while needsLoading is still set, then always refreshes the
     * header and requests beats.
     */
    fun reloadData() {
        if (needsLoading) {
            requireView().findViewById<BTStatePtrListLayout2>(R.id.statePtrList).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE)
            needsLoading = false
        }
        refreshTopItem()
        presenter.requestAttentionBeats()
    }
}
