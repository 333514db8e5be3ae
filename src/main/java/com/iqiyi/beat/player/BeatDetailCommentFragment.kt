/*
 * Shows a beat's comments in a RecyclerView and keeps that list in step with CommentViewModel as
 * pages load, replies expand or collapse, and comments are posted, liked or removed. Every row
 * lives in one flat `items` list that the fragment edits and the nested CommentAdapter renders.
 * Each top-level comment is followed by its loaded replies, then a CommentMoreData row if replies
 * remain unloaded, then a CommentLineData separator, and one CommentFooterData closes the list.
 * Writing goes through a lazily built InputMsgDialog. A comment with a local image waits in
 * `pendingImageComment` until CalviLinManager reports the upload through onUploadResult, and only
 * then is it published.
 */
package com.iqiyi.beat.player

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.iqiyi.beat.R
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.CommentData
import com.iqiyi.beat.main.model.CommentFooterData
import com.iqiyi.beat.main.model.CommentLineData
import com.iqiyi.beat.main.model.CommentMoreData
import com.iqiyi.beat.main.model.CalviLinData
import com.iqiyi.beat.main.model.RbCommentData
import com.iqiyi.beat.producer.ProducerActivity
import com.iqiyi.beat.ui.BTPageErrorLayout
import com.lxj.xpopup.XPopup
import app.beat.input.InputMsgDialog
import app.beat.net.ApiException
import app.common.util.dp2px
import app.core.AppHolder
import app.ui.util.setThrottledClick
import app.ui.util.showToast
import app.fragment.base.BaseFragment
import app.glide.GlideApp
import app.common.util.log
import beat.app.main.PopupImageLoader
import app.player.CommentInputListener
import app.player.CommentMoreClickHandler
import app.player.CommentViewModel
import app.player.CalviLinManager
import app.player.ViewDismissAction
import app.player.ViewRefreshAction
import app.util.AppUtils.checkLoginThen
import app.util.AppUtils.getFilePathFromUri
import app.util.AppUtils.isBusinessError
import app.core.AppLifecycleTracker
import app.network.AppComponentImpl
import app.network.ServiceComponent
import app.util.isEmptyValue
import app.viewmodel.ViewModelFactory
import app.widget.OnUrlClickListener
import app.widget.RichText
import passport.module.UserSessionManager
import java.util.HashMap
import java.util.Locale

/**
 * `isEmbedded` is copied to `viewModel.useRbApi` in onViewCreated before any load is issued there.
 * The fragment registers as a CalviLinListener in onViewCreated and unregisters in onDestroyView,
 * so it only hears upload results while it has a view.
 */
class BeatDetailCommentFragment @JvmOverloads constructor(
    private var isEmbedded: Boolean = false
) : BaseFragment(), CalviLinManager.CalviLinListener {
    /**
     * Shared by reference with CommentAdapter, so every edit here must be followed by
     * `notifyDataSetChanged` to show up. Code that walks this list relies on the row order
     * described above, for example that only CommentData rows sit between a CommentMoreData and
     * its parent comment.
     */
    private val items: MutableList<MultiItemEntity> = mutableListOf()

    /**
     * The factory is only assigned in onAttach, so this lazy delegate must not be read before the
     * fragment is attached.
     */
    private val viewModel: CommentViewModel by viewModels { viewModelFactory }

    /**
     * Created in onViewCreated; until then it is null and every refresh goes through `?.`.
     */
    private var adapter: CommentAdapter? = null
    /**
     * Built on the first showCommentInput and then reused, so a draft survives between openings
     * unless `resetInput` is called.
     */
    @JvmField
    var inputDialog: InputMsgDialog? = null
    @JvmField
    var beatData: BeatData? = null
    /**
     * The comment being answered. showCommentInput uses it to choose the input hint, and
     * onReplyClick compares it to decide whether the draft is kept.
     */
    @JvmField
    var replyTarget: CommentData? = null
    /**
     * Set just before a scroll-triggered page request and cleared when either the data or the
     * error observer fires. This stops each scroll event from sending the same request again.
     */
    private var loadingMore: Boolean = false
    /**
     * Holds a comment whose image is still uploading; onUploadResult reads it to finish
     * publishing.
     */
    private var pendingImageComment: CommentData? = null
    var countListener: CommentCountListener? = null
    /**
     * When true, onViewCreated simulates a click on the bottom bar as its last step, so the login
     * check and input dialog come up as soon as the view exists.
     */
    var autoOpenInput: Boolean = false

    /**
     * Maps view ids to views of the current view hierarchy; cleared in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /** 缓存 findViewById，view 销毁前不必重复查找 */
    fun findViewByIdCached(id: Int): View? {
        // `getOrPut` treats a stored null as absent, so an id that found nothing (for example
        // before the view exists) is looked up again on the next call instead of staying null.
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return cache.getOrPut(id) { view?.findViewById(id) }
    }

    companion object {
        const val defaultIndex = 0
    }


    /**
     * Receives the beat id and the current comment total from refreshCommentCount. The host
     * context gets it when it implements this interface, and so does `countListener`.
     */
    interface CommentCountListener {
        fun updateCommentCount(contentId: Long, count: Long)
    }

    /**
     * Top of the view passed to showCommentInput; the list is scrolled down by this many pixels so
     * that row moves up.
     */
    @JvmField
    var scrollOffset: Int = 0

    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Once the fragment is added, the old rows are dropped at once and page one for the new beat
     * is requested. Before that, the beat is only stored, and onViewCreated issues the first load.
     */
    fun setBeatData(beat: BeatData?) {
        beatData = beat
        if (isAdded) {
            items.clear()
            adapter?.notifyDataSetChanged()
            beatData?.let {
                viewModel.loadComments(beatId = it.beatId, commentId = 0, isFirst = true)
            }
        }
    }



    /**
     * Logged-out users only get the login flow and no dialog. The dialog opens only when a beat is
     * set, because its `pendingImageId` comes from the beat.
     */
    private fun showCommentInput(view: View?) {
        if (!UserSessionManager.isLoggedIn()) {
            checkLoginThen(requireContext())
            return
        }
        if (view != null) {
            scrollOffset = view.getTop()
            // The scroll is wrapped in a try; an exception is printed and does not stop the dialog
            // from opening.
            try {
                (findViewByIdCached(R.id.list) as RecyclerView).smoothScrollBy(0, scrollOffset)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // `CommentInputListener` receives this fragment, so the dialog's actions are routed back
        // here.
        if (inputDialog == null) {
            inputDialog = InputMsgDialog(requireContext(), R.style.InputDialog).apply {
                listener = CommentInputListener(this@BeatDetailCommentFragment)
            }
        }
        beatData?.let { beat ->
            inputDialog?.let { dialog ->
                dialog.pendingImageId = beat.beatId
                // A reply shows the target's nickname as the hint; otherwise the general prompt is
                // shown.
                val hint = replyTarget?.let { "回复 ${it.userInfo.nickname}" } ?: "快来发表对这条beat的看法～"
                dialog.findViewById<EditText>(R.id.et_input)!!.hint = hint
                dialog.show()
            }
        }
    }


    /**
     * Bridges row actions raised by CommentAdapter to the view model and the input dialog.
     * toggleReplies is the only one that edits `items` directly.
     */
    private val commentListener: CommentActionListener = object : CommentActionListener {
        override fun onDeleteComment(commentData: CommentData) {
            viewModel.deleteComment(commentData)
        }

        override fun onDeleteCommentById(commentData: CommentData) {
            // Reached from the popup's report action; only the comment id is passed on.
            viewModel.requestReportComment(commentData.id)
        }

        // `position` is the CommentMoreData row. The loop walks upward, counting replies (nonzero
        // `replyCommentId`) until it meets the top-level parent, so `offset` ends as the reply
        // count. Example: parent at 10, replies at 11–16, more row at 17. The walk stops at offset
        // 6 with six replies. Collapsing then gives endIndex 17-6+3=14, so rows 14–16 are removed,
        // three replies stay, and the more row goes back to status 0. With three or fewer replies,
        // the more row itself is removed.
        override fun toggleReplies(position: Int) {
            var replyCount = 0
            var offset = 0
            while (position - offset - 1 >= 0) {
                // Every row above the more row up to its parent must be a CommentData, or this
                // cast throws.
                val data = items.get(position - offset - 1)
                if ((data as CommentData).replyCommentId != 0L) {
                    replyCount++
                } else {
                    val parentData = items.get(position - offset - 1) as CommentData
                    val commentMoreData = items[position] as CommentMoreData
                    // status：0 展开更多，1 加载中，2 收起
                    if (commentMoreData.status == 2) {
                        if (replyCount <= 3) {
                            items.removeAt(position)
                        } else {
                            (items[position] as CommentMoreData).status = 0
                            // Equals parentIndex+4, the first reply after the three that stay
                            // visible.
                            val endIndex = position - offset + 3
                            val iterator = items.listIterator(endIndex)
                            var isDelete = false
                            // Scans the list from the endIndex reply and removes every row up to
                            // the next CommentMoreData, which is left in place with status 0.
                            while (iterator.hasNext()) {
                                val removeData = iterator.next()
                                if (removeData is CommentData) {
                                    if (removeData.id == (items[endIndex] as CommentData).id) {
                                        isDelete = true
                                    }
                                } else if (removeData is CommentMoreData) {
                                    break
                                }
                                if (isDelete) {
                                    iterator.remove()
                                }
                            }
                        }
                    } else {
                        // Any status other than 2 marks the row as loading and asks for the next
                        // replies. The cursor is the id of the row just above the more row when
                        // that row is a reply, or 0 when no reply is loaded. The result comes back
                        // through handleExtraComments.
                        beatData?.let { contentData ->
                            commentMoreData.status = 1
                            viewModel.getSecondComments(parentData.id, if ((items[position - 1] as CommentData).replyCommentId > 0) (items[position - 1] as CommentData).id else 0L, contentData.beatId)
                        }
                    }
                    // Stops the walk once the parent is reached, whichever branch ran.
                    break
                }
                offset++
            }
            adapter?.notifyDataSetChanged()
        }

        // The adapter has already flipped the like state and count on screen; only the request is
        // made here.
        override fun onLikeChanged(commentData: CommentData, liked: Boolean) {
            viewModel.likeComment(liked, commentData)
        }

        // Choosing a different comment clears the dialog's current input first, so a draft meant
        // for one comment is not sent to another. Tapping the same comment again keeps the draft.
        override fun onReplyClick(commentData: CommentData) {
            if (replyTarget == null || replyTarget!!.id != commentData.id) {
                if (inputDialog != null) inputDialog!!.resetInput()
                replyTarget = commentData
                showCommentInput(null)
            } else {
                replyTarget = commentData
                showCommentInput(null)
            }
        }
    }


    /**
     * The presenter's listener is cleared before it is dismissed, so it holds no reference back to
     * this fragment afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (inputDialog != null && inputDialog!!.presenter != null) {
            inputDialog!!.presenter!!.listener = null
            inputDialog!!.presenter!!.dismiss()
        }
    }

    /**
     * Builds a service component from the app component and takes the ViewModelFactory it
     * provides. This must finish before `viewModel` is first read in onViewCreated.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModelFactory = ((AppLifecycleTracker.from(context).appComponent.serviceComponentBuilder() as AppComponentImpl.ServiceComponentBuilder).build() as ServiceComponent).viewModelFactoryProvider.get()
    }

    /**
     * Cached views belong to the view being destroyed, so the cache is emptied for the next view;
     * unregistering matches the registration in onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        CalviLinManager.getInstance().listeners.remove(this)
        viewCache?.clear()
    }

    /**
     * Order matters here. `useRbApi` is set before the first load, the adapter is attached before
     * observers fill `items`, and the auto-open click comes last. The bottom bar and the emoji and
     * picture buttons all open the input. The latter two also post ViewDismissAction or
     * ViewRefreshAction with this fragment one second later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.useRbApi = isEmbedded
        CalviLinManager.getInstance().listeners.add(this)
        adapter = CommentAdapter(items, commentListener)
        val recyclerView = findViewByIdCached(R.id.list) as RecyclerView
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(
            recyclerView.context
        )
        // Paging trigger. With 20 rows and the last visible position at 19, 20-19=1 ≤ 1 starts a
        // load. The cursor is the id of the last top-level comment, found by scanning `items` from
        // the end, because replies and separator rows cannot serve as a page cursor.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(scrolledView: RecyclerView, dx: Int, dy: Int) {
                val beat = beatData ?: return
                val itemCount = recyclerView.adapter?.itemCount ?: 0
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // 接近列表底部时，以最后一条一级评论为游标加载下一页
                if (itemCount - layoutManager.findLastVisibleItemPosition() <= 1) {
                    if (!loadingMore && viewModel.hasMore) {
                        loadingMore = true
                        for (index in items.size - 1 downTo 0) {
                            val item = items[index]
                            if (item is CommentData && item.replyCommentId == 0L) {
                                viewModel.loadComments(beatId = beat.beatId, commentId = item.id, isFirst = false)
                                return
                            }
                        }
                    }
                }
            }
        })
        (findViewByIdCached(R.id.statePtrList) as BTPageErrorLayout).setRetryListener {
            // The error layout's retry reloads page one for the current beat.
            beatData?.let { beat ->
                viewModel.loadComments(beatId = beat.beatId, commentId = 0, isFirst = true)
            }
        }

        (findViewByIdCached(R.id.bottom_group) as ConstraintLayout).setThrottledClick(action = { view ->
            showCommentInput(null)
        })
        (findViewByIdCached(R.id.choose_emoji) as ImageView).setThrottledClick(action = { view ->
            showCommentInput(null)
            view.postDelayed(ViewDismissAction(this), 1000L)
        })
        (findViewByIdCached(R.id.choose_picture) as ImageView).setThrottledClick(action = { view ->
            showCommentInput(null)
            view.postDelayed(ViewRefreshAction(this), 1000L)
        })

        // Covers a beat set before the view existed; setBeatData only loads by itself while the
        // fragment is added.
        beatData?.let { beat ->
            viewModel.loadComments(beatId = beat.beatId, commentId = 0, isFirst = true)
        }

        // Pages arrive here. Results for another beat (for example after setBeatData switched
        // beats mid-request) are dropped, but `loadingMore` is still cleared first so paging is
        // not blocked.
        viewModel.rbCommentsLiveData.observe(getViewLifecycleOwner(), Observer { contenCommentListData ->
            loadingMore = false
            val beatId = contenCommentListData.beatId
            val beatData = beatData ?: return@Observer
            if (beatId != beatData.beatId) return@Observer
            (findViewByIdCached(R.id.error_group) as FrameLayout).let { errorGroup ->
                errorGroup.visibility = if (isEmptyValue(contenCommentListData)) View.VISIBLE else View.GONE
            }
            (findViewByIdCached(R.id.statePtrList) as BTPageErrorLayout).setText("暂未有评论")

            // The footer is removed before appending and added back afterwards, so it always stays
            // the last row.
            val listData = viewModel.rbCommentsLiveData.value
            if (listData != null) {
                if (items.size > 0 && items[items.size - 1] is CommentFooterData) {
                    items.removeAt(items.size - 1)
                }
                for (data in listData.commentDatas) {
                    // A comment already listed (a result delivered again to a recreated view, or
                    // its first page loaded again) is not added twice.
                    if (items.any { it is CommentData && it.id == data.id }) continue
                    items.add(data)
                    if (data.getReplies() != null) {
                        items.addAll(data.getReplies())
                    }
                    // The more row appears only when replies are missing, e.g. replyCount 5 with 2
                    // embedded replies adds one; with 2 of 2 none is added.
                    if (data.replyCount > (data.getReplies()?.size ?: 0)) {
                        items.add(CommentMoreData())
                    }
                    items.add(CommentLineData())
                }
            }
            // Footer added only to a non-empty list. Its `hasMore` picks between the loading text
            // and the no-more text in the adapter.
            if (!isEmptyValue(items) && items[items.size - 1] !is CommentFooterData) {
                val commentFooterData = CommentFooterData()
                commentFooterData.hasMore = viewModel.hasMore
                items.add(commentFooterData)
            }
            adapter?.notifyDataSetChanged()
            refreshCommentCount()
        })

        viewModel.errorLiveData.observe(viewLifecycleOwner, Observer { error ->
            loadingMore = false
            // The error layout shows only when no comment data has been loaded, so a failed later
            // page keeps the existing list visible.
            val errorGroup = findViewByIdCached(R.id.error_group) as FrameLayout
            errorGroup.visibility = if (isEmptyValue(
                    viewModel.rbCommentsLiveData.value
                )
            ) View.VISIBLE else View.GONE
            (findViewByIdCached(R.id.statePtrList) as BTPageErrorLayout).setText("加载失败,点击重试")
            // Business errors show the server's message, or the generic service string if it is
            // empty. Any other failure is reported as a timeout when a network is connected, and
            // as no network otherwise.
            if (error != null && error.isBusinessError()) {
                var errorTxt = (error as ApiException).message
                if (isEmptyValue(errorTxt)) {
                    errorTxt = getString(R.string.service_damn)
                }
                requireContext().showToast(errorTxt!!)
            } else {
                val connectivityManager =
                    requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val netInfo = connectivityManager.activeNetworkInfo
                val isNetConnected = netInfo != null && netInfo.isConnected
                requireContext().showToast(
                    if (isNetConnected) resources.getString(R.string.net_timeout) else resources.getString(
                        R.string.no_net
                    )
                )
            }
        })


        viewModel.commentsLiveData.observe(getViewLifecycleOwner(), Observer { commentData ->
            commentData?.let { handleNewComment(it, true) }
        })

        // Values from this stream go to handleNewComment with `isNew` false, which removes the
        // comment instead of inserting it.
        viewModel.hotCommentsLiveData.observe(getViewLifecycleOwner(), Observer { commentData ->
            commentData?.let { handleNewComment(it, false) }
        })

        // A page of replies for one parent, merged in by handleExtraComments.
        viewModel.rbCommentsLiveDataExtra.observe(getViewLifecycleOwner(), Observer { extraBerryData ->
            handleExtraComments(extraBerryData)
        })

        // `callOnClick` runs the bottom bar's click listener, the same path as a user tap.
        if (autoOpenInput) {
            (findViewByIdCached(R.id.bottom_group) as ConstraintLayout).callOnClick()
        }
    }

    /**
     * Applies a single added or removed comment to `items` and the running total. Comments for
     * another beat are ignored.
     */
    private fun handleNewComment(commentData: CommentData, isNew: Boolean) {
        val beat = beatData ?: return
        if (commentData.contentId != beat.beatId) return
        if (commentData.replyCommentId != 0L) {
            if (isNew) {
                for (data in items) {
                    if (data is CommentData && data.id == commentData.replyCommentId) {
                        val parentIndex = items.indexOf(data)
                        for (i in parentIndex downTo 0) {
                            val item = items[i]
                            // Walks upward from the replied-to comment to the nearest top-level
                            // comment, which may be that comment itself. The new reply is placed
                            // directly under it, above older replies.
                            if (item is CommentData && item.replyCommentId == 0L) {
                                val pos = items.indexOf(items[i]) + 1
                                items.add(pos, commentData)
                                // The count raised is the replied-to comment's, which for a reply
                                // to a reply is not the top-level comment's.
                                data.replyCount++
                                break
                            }
                        }
                        // `items` was changed inside a for-each over it; leaving at once avoids
                        // the ConcurrentModificationException the next iteration would throw.
                        break
                    }
                }
            } else {
                viewModel.lastTotal = viewModel.lastTotal - 1
                for (item in items) {
                    if (item is CommentData && item.id == commentData.id) {
                        // Removing from `items` while iterating over it is only allowed because
                        // the loop breaks right after.
                        items.remove(item)
                        var index = items.indexOf(item) - 1
                        while (index >= 0) {
                            if ((items[index] as CommentData).replyCommentId == 0L) {
                                (items[index] as CommentData).lastDeleteChildCommentId = item.id
                            }
                            index--
                        }
                        break
                    }
                }
            }
        } else {
            // isNew=true  → 新增一级评论，插到列表顶部
            // isNew=false → 删除一级评论及其回复
            if (isNew) {
                // A new top-level comment goes first, with its own separator, so the row order is
                // kept.
                items.add(0, commentData)
                items.add(1, CommentLineData())
            } else {
                // Removes the matched comment and every row after it through its CommentLineData:
                // its replies, its more row and the separator.
                val iterator = items.iterator()
                var found = false
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (item is CommentData && item.id == commentData.id) {
                        found = true
                    }
                    if (found) {
                        iterator.remove()
                        if (item is CommentLineData) {
                            break
                        }
                    }
                }
                // Adds one for the comment itself, e.g. replyCount 4 takes 5 off a total of 12,
                // leaving 7, with the result clamped at 0.
                commentData.replyCount = commentData.replyCount + 1
                viewModel.lastTotal = viewModel.lastTotal - commentData.replyCount
                if (viewModel.lastTotal < 0) viewModel.lastTotal = 0
            }
        }
        // Both kinds of new comment add one to the total.
        if (isNew) viewModel.lastTotal = viewModel.lastTotal + 1
        refreshCommentCount()
        adapter?.notifyDataSetChanged()
    }

    /**
     * All replies in a page share one root, so the first entry's `rootCommentId` names the parent.
     * The page is inserted after the parent's replies already in the list.
     */
    private fun handleExtraComments(rbCommentData: RbCommentData?) {
        rbCommentData ?: return
        if (isEmptyValue(rbCommentData)) return
        val beat = beatData ?: return
        if (rbCommentData.beatId != beat.beatId) return
        val rootCommentId = if (!isEmptyValue(rbCommentData.commentDatas)) {
            rbCommentData.commentDatas[0]!!.rootCommentId
        } else {
            0L
        }
        for (i in items.indices) {
            val item = items[i]
            if (item is CommentData && item.id == rootCommentId) {
                val parentIndex = items.indexOf(item)
                // Counts the consecutive CommentData rows after the parent, i.e. the replies
                // already loaded; the row that follows them must be the CommentMoreData, or the
                // cast below throws.
                var childCount = 0L
                for (j in parentIndex + 1 until items.size) {
                    if (items[j] !is CommentData) break
                    childCount++
                }
                val lastChildIndex = parentIndex + childCount.toInt()
                val moreBtn = items[lastChildIndex + 1] as CommentMoreData
                val parent = items[parentIndex] as CommentData
                // Example: replyCount 10, 3 loaded and 4 arriving gives 7 < 10, so the row returns
                // to status 0 ("expand"). A later page of 3 reaches 10 ≤ 10, so it becomes 2
                // ("collapse").
                moreBtn.status = if (parent.replyCount <= childCount + rbCommentData.commentDatas.size) {
                        2
                    } else {
                        0
                    }
                items.addAll(lastChildIndex + 1, rbCommentData.commentDatas)
                break
            }
        }
        adapter?.notifyDataSetChanged()
        refreshCommentCount()
    }

    /**
     * Publishes `lastTotal`. The error layout also serves as the empty state, shown whenever the
     * total is 0 or less. When no beat is set, listeners get beat id 0.
     */
    private fun refreshCommentCount() {
        val groupTipsErr = findViewByIdCached(R.id.error_group) as FrameLayout
        groupTipsErr.visibility = if (viewModel.lastTotal <= 0) View.VISIBLE else View.GONE
        if (context is CommentCountListener) {
            (context as CommentCountListener).updateCommentCount(beatData?.beatId ?: 0, viewModel.lastTotal)
        }
        if (countListener != null) {
            countListener!!.updateCommentCount(beatData?.beatId ?: 0, viewModel.lastTotal)
        }
    }

    /**
     * Sends the comment's fields to publishComment as a string map. Reply keys are added only for
     * a reply, and picture keys only once upload data is attached. A missing file path is sent as
     * an empty string.
     */
    fun uploadComment(commentData: CommentData) {
        pendingImageComment = commentData
        // If an image is still local, the comment is parked and the file is uploaded first;
        // onUploadResult calls this method again with calviLinData filled in. A comment that is
        // sent is parked no longer, so a later upload cannot send it again.
        if (!isEmptyValue(commentData.localImagePath) && isEmptyValue(commentData.calviLinData)) {
            CalviLinManager.getInstance().uploadFile(commentData.localImagePath)
            return
        }
        pendingImageComment = null
        var info: HashMap<String, String> = HashMap()
        info["contentId"] = commentData.contentId.toString()
        info["content"] = commentData.content
        if (commentData.replyCommentData != null) {
            info["replyId"] = commentData.replyCommentData!!.replyId.toString()
            info["beRepliedUid"] = commentData.replyCommentData!!.beRepliedUid.toString()
            info["rootCommentId"] = commentData.replyCommentData!!.rootCommentId.toString()
        }
        if (commentData.calviLinData != null) {
            info["picFileId"] = commentData.calviLinData!!.file_id.toString()
            info["picHeight"] = commentData.calviLinData!!.picHeight.toString()
            info["picWidth"] = commentData.calviLinData!!.picWidth.toString()
            info["picUrl"] = commentData.calviLinData!!.file_path ?: ""
            info["picTpye"] = commentData.calviLinData!!.picType
            info["picSwiftUrl"] = commentData.calviLinData!!.file_path ?: ""
        }
        viewModel.publishComment(info)
    }

    /**
     * For request code 2, the returned Uri becomes a file path attached to the open dialog as its
     * image. A missing Intent, an unresolvable path or no dialog ends the call without changes.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2 -> {
                if (data == null) return
                val uri = data.getData()
                val filePath = getFilePathFromUri(requireContext(), uri)
                if (filePath == null) {
                    return
                }
                val dialog = inputDialog ?: return
                dialog.imagePath = filePath
                val comment = dialog.findViewById<TextView>(R.id.send)
                comment!!.isSelected =
                    dialog.findViewById<EditText>(R.id.et_input)!!.getText().trim().isNotEmpty() || !isEmptyValue(filePath)
                // Shows the preview and its delete icon, then loads the picked file center-cropped
                // with 8dp corners.
                val imageView = dialog.findViewById<ImageView>(R.id.image)
                imageView!!.visibility = View.VISIBLE
                val deletedImage = dialog.findViewById<ImageView>(R.id.deleted_image)
                deletedImage!!.visibility = View.VISIBLE

                GlideApp.with(dialog.context)
                    .asDrawable()
                    .load(filePath)
                    .placeholder(R.drawable.portrait_default_big)
                    .error(R.drawable.portrait_default_big)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(dp2px(8))
                    )
                    .into(dialog.findViewById<ImageView>(R.id.image)!!)
            }
        }
    }

    /**
     * Renders the fragment's `items`. The registrations in `init` tie itemType 1–5 to their
     * layouts, so the types used in convert and the row classes must match them.
     */
    class CommentAdapter(
        list: MutableList<MultiItemEntity>,
        var commentListener: CommentActionListener
    ) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
        override fun convert(helper: BaseViewHolder, data: MultiItemEntity) {
            when (data.itemType) {
                // Types 1 and 2 are both comment rows. bindCommentItem adds the replied-to
                // nickname only for type 2.
                1,
                2 -> bindCommentItem(
                    helper, data as CommentData
                )

                // Separator rows need no binding.
                4 -> {
                    val line = data as CommentLineData
                }

                5 -> {
                    val footer = data as CommentFooterData
                    val loadText = helper.getView<TextView>(R.id.load_text)
                    loadText.text = loadText.resources.getString(
                        if (footer.hasMore) R.string.loading else R.string.no_more_data
                    )
                }

                // Status 0 shows the expand text and icon, 1 swaps the tip for a progress bar, and
                // 2 shows the collapse text and icon.
                3 -> {
                    val more = data as CommentMoreData
                    val moreTip = helper.getView<TextView>(R.id.more_tip)
                    val progressBar = helper.getView<ProgressBar>(R.id.progress)
                    val tipGroup = helper.getView<View>(R.id.tip_group)
                    // INVISIBLE keeps the tip's space while loading, so the row does not change
                    // height.
                    tipGroup.visibility = if (more.status != 1) View.VISIBLE else View.INVISIBLE
                    progressBar.visibility = if (more.status == 1) View.VISIBLE else View.GONE
                    moreTip.text = if (more.status == 0) "展开更多回复" else "收起回复"
                    val drawable = moreTip.context.resources.getDrawable(
                        if (more.status == 0) R.drawable.comment_icon_unfold else R.drawable.comment_icon_fold
                    )
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight())
                    moreTip.setCompoundDrawables(null, null, drawable, null)
                    // Clicks go to CommentMoreClickHandler with this adapter and the row's data.
                    helper.itemView.setThrottledClick(action = CommentMoreClickHandler(this, more))
                }
            }
        }

        /**
         * Binds one comment row. A tap replies, a long press opens the delete/report popup, and
         * the heart toggles the like. Each of the three first sends logged-out users to login.
         */
        fun bindCommentItem(helper: BaseViewHolder, commentData: CommentData) {
            val textName = helper.getView<TextView>(R.id.name)
            val imageView = helper.getView<ImageView>(R.id.image)
            val textViewContent = helper.getView<TextView>(R.id.content)
            val textViewLikeCount = helper.getView<TextView>(R.id.like_count)
            val lottieLike = helper.getView<LottieAnimationView>(R.id.lottie)
            val imageViewIcon = helper.getView<ImageView>(R.id.icon)
            val customContainer = helper.getView<View>(R.id.group_0)
            val lottieGroup = helper.getView<View>(R.id.lottie_group)
            val timeView = helper.getView<TextView>(R.id.time)
            timeView.text = commentData.addTimeFormat
            helper.itemView.setThrottledClick(action = {
                if (!UserSessionManager.isLoggedIn()) {
                    checkLoginThen(textName.context)
                } else commentListener.onReplyClick(commentData)
            })
            // Returning true consumes the long press, so the tap handler does not also run.
            helper.itemView.setOnLongClickListener {
                if (!UserSessionManager.isLoggedIn()) {
                    checkLoginThen(textName.context)
                } else {
                    val builder = XPopup.Builder(it.context)
                        .isDestroyOnDismiss(true)
                    val view = CommentDeletedPopView(commentData, object : CommentDeletedPopView.CommentDeletedCallback {
                        override fun onDelete(data: CommentData) {
                            commentListener.onDeleteComment(data)
                        }

                        override fun onReport(data: CommentData) {
                            commentListener.onDeleteCommentById(data)
                        }
                    }, it.context)
                    builder.asCustom(view).show()
                }
                true
            }
            lottieGroup.setThrottledClick(action = {
                if (!UserSessionManager.isLoggedIn()) {
                    checkLoginThen(textName.context)
                } else {
                    // Updates the row at once, before any server reply. The count never drops
                    // below 0, e.g. a count of 1 unliked becomes 0 because 1-1 is not greater than
                    // 0.
                    commentData.isLiked = !commentData.isLiked
                    commentListener.onLikeChanged(commentData, commentData.isLiked)
                    commentData.likeCount = if (commentData.isLiked) {
                        commentData.likeCount + 1
                    } else if (commentData.likeCount - 1 > 0) commentData.likeCount - 1 else 0
                    if (commentData.isLiked) {
                        lottieLike.playAnimation()
                    } else {
                        lottieLike.progress = 0f
                    }
                    textViewLikeCount.isSelected = commentData.isLiked
                    textViewLikeCount.text =
                        if (commentData.likeCount == 0L) "" else commentData.likeCount.toString()
                }
            })
            // `userInfo` must be non-null for every comment row; this and the name line
            // dereference it with `!!`.
            GlideApp.with(imageViewIcon)
                .load(commentData.userInfo!!.icon)
                .placeholder(R.drawable.default_cover_big)
                .error(R.drawable.default_cover_big)
                .apply(
                    RequestOptions.bitmapTransform(CircleCrop())
                )
                .into(imageViewIcon)
            // Rows without a picture hide the image view; with one, it shows rounded and opens a
            // full-screen viewer when tapped.
            imageView.visibility = if (commentData.picture != null) View.VISIBLE else View.GONE
            if (commentData.picture != null) {
                Glide.with(imageView)
                    .load(commentData.picture!!.url)
                    .placeholder(R.drawable.bg_default_comment_item)
                    .error(R.drawable.bg_default_comment_item)
                    .transform(
                        RoundedCorners(
                            dp2px(8)
                        )
                    )
                    .into(imageView)
                imageView.setThrottledClick(action = {
                    XPopup.Builder(mContext)
                        .isDestroyOnDismiss(true)
                        .asImageViewer(imageView, commentData.picture!!.url, false, 0, 0, 0, false, PopupImageLoader())
                        .show()
                })
            }
            imageViewIcon.setThrottledClick(action = { openProducer(commentData) })
            customContainer.setThrottledClick(action = { openProducer(commentData) })
            textName.text = commentData.userInfo!!.nickname
            // Only type-2 rows not answering the parent get the "@nickname：" prefix; top-level
            // comments and direct replies to the parent show plain text.
            val beRepliedUserNick =
                if (commentData.isReplyParent() || commentData.itemType != 2) "" else ("@${commentData.replyUserInfo?.nickname}：")
            val content = beRepliedUserNick + commentData.content
            // The text is built as a RichText with links coloured and clickable, and the link
            // handler below opens them.
            val richText = RichText.Builder()
                .with(textViewContent)
                .linkUrlColor(mContext.getResources().getColor(R.color.color_face7d))
                .urlClickBgColor(mContext.getResources().getColor(R.color.transparent))
                .text(content)
                .onUrlClicked(object : OnUrlClickListener {
                    override fun onUrlClick(view: View, link: String?) {
                        if (link != null) {
                            try {
                                var url = link.lowercase(Locale.getDefault())
                                if (!(url.startsWith("http"))) url = "http://$url"
                                val intent = Intent()
                                intent.setAction("android.intent.action.VIEW")
                                val content_url: Uri = Uri.parse(url)
                                intent.setData(content_url)
                                mContext.startActivity(intent)
                            } catch (e: Throwable) {
                                log(e.toString())
                            }
                        }
                    }
                })
                .build()
            // Colours the prefix from 0 to its length; with an empty prefix the span covers
            // nothing.
            val startIndex = beRepliedUserNick.length
            val spannable = richText.toSpannable()
            spannable.setSpan(
                ForegroundColorSpan(
                    textName.context.resources.getColor(R.color.color_face7d)
                ), 0, startIndex, 0
            )
            textViewContent.text = spannable
            textViewContent.visibility =
                if (isEmptyValue(textViewContent.getText().toString())) View.GONE else View.VISIBLE
            textViewLikeCount.isSelected = commentData.isLiked
            lottieLike.setProgress(if (commentData.isLiked) 1f else 0f)
            // Counts under 1000 print as they are. Larger counts show thousands plus one digit,
            // raised when the last two digits are 50 or more: 1250 gives 1, 250/100=2, 50≥50 →
            // "1.3k", while 1249 gives "1.2k".
            textViewLikeCount.setText(if (commentData.likeCount == 0L) "" else if (commentData.likeCount < 1000) commentData.likeCount.toString() else "${(commentData.likeCount / 1000)}.${if (((commentData.likeCount % 1000) % 100) >= 50) (((commentData.likeCount % 1000) / 100) + 1) else (((commentData.likeCount % 1000) / 100)).toString()}k")
        }

        /**
         * `mContext` must be an Activity here. The author's uid is passed as "producer_uid".
         */
        private fun openProducer(commentData: CommentData?) {
            val activity = mContext as Activity
            val intent = Intent(activity, ProducerActivity::class.java)
            intent.putExtra("producer_uid", commentData!!.userInfo!!.uid)
            activity.startActivity(intent)
        }

        init {
            addItemType(1, R.layout.view_comment_item)
            addItemType(2, R.layout.view_comment_child_item)
            addItemType(3, R.layout.view_comment_more)
            addItemType(4, R.layout.view_comment_line)
            addItemType(5, R.layout.view_empty_footer)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_beat_detail_comment, container, false)
    }

    /**
     * On success the upload data is attached to the waiting comment, which is then sent through
     * uploadComment. With nothing waiting, the result is ignored. On failure only a toast is
     * shown.
     */
    override fun onUploadResult(success: Boolean, file: String, data: CalviLinData?) {
        if (success) {
            pendingImageComment?.let {
                it.calviLinData = data
                uploadComment(it)
            }
        } else {
            requireContext().showToast("上传失败")
        }
    }

    /**
     * Callbacks from CommentAdapter rows to the fragment, implemented by `commentListener`.
     */
    interface CommentActionListener {
        fun onDeleteComment(commentData: CommentData)
        fun onDeleteCommentById(commentData: CommentData)
        fun toggleReplies(position: Int)
        fun onLikeChanged(commentData: CommentData, liked: Boolean)
        fun onReplyClick(commentData: CommentData)
    }
}
