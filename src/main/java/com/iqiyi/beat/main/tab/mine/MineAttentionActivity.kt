/*
 * Shows the producers the user follows in a pull-to-refresh list and lets the user follow or
 * unfollow them. Loading goes through AttentionPresent: loadAttentionList, onRefresh and
 * onLoadMore all call requestAttentionProducers, and the presenter answers in onProducersLoaded,
 * which sets the state layout and hands the list to MineAttentionAdapter. A tap on a row's button
 * arrives in onAttentionChanged(BeatMakerInfoData, Int), which may ask for login or confirmation
 * before calling attentionAction. The presenter's reply comes back in onAttentionChanged(Boolean?,
 * Long), which updates the matching entry in the presenter's producers list and redraws the
 * adapter. attentionPresent is created in onCreate, before any of these run.
 */
package com.iqiyi.beat.main.tab.mine

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatMakerInfoData
import com.iqiyi.beat.player.CommonPopView
import com.iqiyi.beat.ui.BTStatePtrListLayout2
import com.iqiyi.beat.ui.BaseStateLayout
import com.iqiyi.beat.widgets.AttentionButton
import com.iqiyi.beat.widgets.MineAttentionItemView
import com.lxj.xpopup.core.BasePopupView
import app.fragment.base.BaseActivity
import app.player.AttentionPresent
import app.player.PopupController
import app.util.AppUtils
import passport.module.UserSessionManager
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupType
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.util.HashMap

class MineAttentionActivity: BaseActivity(), AttentionPresent.AttentionView2, OnRefreshLoadMoreListener,
    MineAttentionItemView.IMineAttentionItemView {
    /**
     * Assigned in onCreate before the first request, so every callback can read it.
     */
    private lateinit var attentionPresent: AttentionPresent
    private var adapter: MineAttentionAdapter? = null

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Caches views by id and calls findViewById only for ids without a non-null entry. The cast to
     * T is unchecked, so the requested type must match the view.
     */
    fun <T : View> findCachedView(viewId: Int): T {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(viewId) { findViewById(viewId) } as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mine_attention)
        attentionPresent = AttentionPresent(this, this)
        adapter = MineAttentionAdapter(this)
        // Lets rows draw into the list's padding area instead of being cut off at it.
        findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView.setClipToPadding(false)
        // After an error, the retry button puts the list back into the loading state and requests
        // again.
        findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).errorContent.setRetryListener {
            findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE)
            loadAttentionList()
        }
        findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).setOnRefreshLoadMoreListener(this)
        val recycler = findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).recyclerView;
        recycler.setHasFixedSize(true)
        recycler.setLayoutManager(LinearLayoutManager(this))
        recycler.setAdapter(adapter)
        loadAttentionList()
    }

    /**
     * Both finish calls run on every reply, because the reply may belong to either a refresh or a
     * load-more. An empty list shows the error state when the request failed and the empty state
     * otherwise. A non-empty list replaces the adapter's list. Load-more is turned off when
     * hasMoreProducers is false and turned back on after an earlier no-more-data.
     */
    override fun onProducersLoaded(
        producers: MutableList<BeatMakerInfoData>,
        requestedPage: Int,
        isErrorWhenRequest: Boolean
    ) {
        findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).ptrLayout.finishLoadMore(true)
        findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).ptrLayout.finishRefresh(true)
        if (producers.isNullOrEmpty()) {
            val viewState: BaseStateLayout.ViewState = if (isErrorWhenRequest) {
                BaseStateLayout.ViewState.ErrorState.INSTANCE
            } else {
                BaseStateLayout.ViewState.EmptyState.INSTANCE
            }
            findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).setState(viewState)
        } else {
            findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).setState(BaseStateLayout.ViewState.ContentState.INSTANCE)
            adapter?.let {
                // The adapter list is only replaced when the check on producers passes. After
                // that the whole list is redrawn.
                if (producers.isNotEmpty()) {
                    it.producerList = producers
                    it.notifyDataSetChanged()
                }
            }
            if (!attentionPresent.hasMoreProducers) {
                findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).ptrLayout.finishLoadMoreWithNoMoreData()
            } else {
                findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).ptrLayout.setNoMoreData(false)
            }
        }
    }

    /**
     * Beat results are not shown on this screen.
     */
    override fun onBeatsLoaded(
        beatsList: MutableList<BeatData>,
        requestedPage: Int,
        isErrorWhenRequest: Boolean
    ) {

    }

    /**
     * Refresh and load-more send the same request, and any paging is left to AttentionPresent.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        attentionPresent.requestAttentionProducers()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        attentionPresent.requestAttentionProducers()
    }

    fun loadAttentionList() {
        findCachedView<BTStatePtrListLayout2>(R.id.statePtrList).setState(BaseStateLayout.ViewState.LoadingState.INSTANCE)
        attentionPresent.requestAttentionProducers()
    }

    /**
     * Finds the first producer with this uid and flips its isAttention flag, for example from true
     * to false after an unfollow. A producer marked deleted is removed from the list at the same
     * time.
     */
    override fun onAttentionChanged(isAttention: Boolean?, userId: Long) {
        // a failed request reports false: the row keeps its flag
        if (isAttention != true) return
        attentionPresent.producers?.let {
            for (data in it) {
                if (data.uid == userId) {
                    data.isAttention = !data.isAttention//点击取消关注或关注后
                    if (data.deleted)//是否已注销
                        attentionPresent.producers?.remove(data)

                    adapter?.notifyDataSetChanged()
                    // Stopping right after the first match keeps the loop from advancing over a
                    // list it has just changed.
                    break;
                }
            }
        }
    }

    /**
     * Called from a row's attention button. Without a login it only opens the login screen.
     * Following a producer, or unfollowing a deleted account, goes straight to attentionAction.
     * Unfollowing an active producer first opens a confirmation popup.
     */
    override fun onAttentionChanged(beatMakerInfoData: BeatMakerInfoData, index: Int) {//点击关注
        if (!UserSessionManager.isLoggedIn()) {
            AppUtils.launchLogin(this)
            return
        }
        if (beatMakerInfoData.isAttention) {
            if (beatMakerInfoData.deleted) {
                attentionPresent.attentionAction(
                    beatMakerInfoData.uid,
                    !beatMakerInfoData.isAttention
                )
                return
            }
            // The popup is set to be destroyed on dismiss and shown without animation. A new one
            // is built on each tap.
            val attentionPopOptions = PopupInfo()
            attentionPopOptions.isDestroyOnDismiss = true
            attentionPopOptions.popupAnimation = PopupAnimation.NoAnimation
            val showString = "取消关注" + beatMakerInfoData.stageName + "?"
            val whiteTextColor = resources.getColor(R.color.white_20)
            val redColor = resources.getColor(R.color.color_face7d)
            val cancelText = "取消关注"
            val confirmText = "继续关注"
            val callBack:PopupController? = if (beatMakerInfoData.isAttention) {
                object : PopupController {
                    /**
                     * cancel() sends the negated flag, which here means unfollow. dismiss() leaves
                     * the follow as it is.
                     */
                    override fun cancel() {
                        attentionPresent.attentionAction(
                            beatMakerInfoData.uid,
                            !beatMakerInfoData.isAttention
                        )
                    }

                    override fun dismiss() {

                    }
                }
            } else {
                null
            }
            val dialog: BasePopupView = CommonPopView(
                this,
                callBack,
                showString,
                cancelText,
                confirmText,
                whiteTextColor,
                redColor
            )
            val popupType = PopupType.Center
            dialog.popupInfo = attentionPopOptions
            dialog.show()
        } else {
            attentionPresent.attentionAction(beatMakerInfoData.uid, !beatMakerInfoData.isAttention)
        }
    }

    /**
     * The activity replaces producerList as a whole and then calls notifyDataSetChanged, so every
     * row is rebound after each load.
     */
    class MineAttentionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
        var context: Context
        var producerList : MutableList<BeatMakerInfoData> = mutableListOf()
        constructor(context: Context) : super() {
            this.context = context
        }

        class AttentionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        /**
         * A deleted producer only shows the deleted_group overlay and returns before the other
         * views are set. For other producers the description is the work count, followed by the
         * description when there is one: totalOnlineWork 12 and description "trap" give "12 beats
         * | trap", and an empty description gives "12 beats".
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemView = holder.itemView as MineAttentionItemView
            val data = producerList[position]
            itemView.beatMakerInfoData = data
            itemView.index = 0
            if (data == null) {
                return
            }
            if (data.deleted) {
                itemView.findViewById<RelativeLayout>(R.id.deleted_group).visibility = View.VISIBLE
                return
            } else {
                itemView.findViewById<RelativeLayout>(R.id.deleted_group).visibility = View.GONE
                // CircleCrop draws the avatar as a circle.
                Glide.with(itemView).load(data.avatar).apply(RequestOptions.bitmapTransform(CircleCrop())).into(itemView.findViewById<ImageView>(R.id.image));
                itemView.findViewById<TextView>(R.id.name).text = data.stageName;
                itemView.findViewById<TextView>(R.id.description).text = data.totalOnlineWork.toString() + " beats" + if (TextUtils.isEmpty(data.description)) "" else " | " + data.description
                itemView.findViewById<AttentionButton>(R.id.attention).setAttention(data.isAttention);
            }
        }

        override fun getItemCount(): Int {
            return producerList.size
        }

        /**
         * Rows are built in code rather than inflated, so they need explicit layout params: full
         * width, with the height taken from the content.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = MineAttentionItemView(context)
            val params = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            itemView.layoutParams = params
            return AttentionViewHolder(itemView)
        }

    }
}
