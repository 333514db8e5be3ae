/*
 * Loads paged comments from BeatApi in viewModelScope and publishes the outcome through LiveData.
 * The other comment actions (delete, report, second-level comments, like, publish) are handed to
 * job objects that receive this view model. useRbApi picks the endpoint and the first page number
 * used on refresh. page, hasMore and lastTotal are paging state that changes only when a fetch
 * succeeds.
 */
package app.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.wrap
import com.iqiyi.beat.main.model.CommentData
import com.iqiyi.beat.main.model.RbCommentData
import kotlinx.coroutines.launch

class CommentViewModel(val beatDataService: BeatApi) : ViewModel() {
    private val pageSize = 20
    /**
     * Also decides where a refresh restarts: page 0 when true, page 1 when false.
     */
    var useRbApi = false
    private var page = 1

    //上次请求返回的总数
    var lastTotal: Long = 0
    /**
     * Overwritten by each successful response that has data, and set to false when the response's
     * flag is null.
     */
    var hasMore = true


    val commentsLiveData = MutableLiveData<CommentData?>()
    val hotCommentsLiveData = MutableLiveData<CommentData?>()
    val replyCommentsLiveData = MutableLiveData<CommentData?>()

    /**
     * getComments posts here on every success, including an empty list when the response data is
     * null.
     */
    val rbCommentsLiveData = MutableLiveData<RbCommentData>()
    val rbCommentsLiveDataExtra = MutableLiveData<RbCommentData?>()
    val loadingLiveData = MutableLiveData<CommentData>()
    val errorLiveData = MutableLiveData<Throwable?>()

    /**
     * A refresh resets page before the request. A success with data updates hasMore and lastTotal,
     * increments page, stamps each item and posts the list. A success without data posts an empty
     * list. A failure posts the exception to errorLiveData.
     */
    fun getComments(payId: Long, type: Long, isReFresh: Boolean = false) {
        if (isReFresh) {
            page = if (useRbApi) 0 else 1
        }
        viewModelScope.launch {
            val result = wrap {
                if (useRbApi) {
                    beatDataService.getFeedComments(payId, type, pageSize)
                } else {
                    beatDataService.getComments(payId, type, pageSize)
                }
            }
            if (result.isSuccess && result.data != null) {
                hasMore = result.data?.isHasMore ?: false
                lastTotal = result.data?.total ?: 0L
                page++
                for (commentData in result.data!!.list) {
                    commentData.contentId = payId
                }
                val commentData = RbCommentData(payId, result.data?.list)
                rbCommentsLiveData.value = commentData
            } else if (result.isSuccess) {
                val commentData = RbCommentData(payId, mutableListOf())
                rbCommentsLiveData.value = commentData
            } else {
                errorLiveData.value = result.exception
            }
        }
    }

    /**
     * commentId is forwarded as the type argument and isFirst as the refresh flag.
     */
    fun loadComments(beatId: Long, commentId: Long, isFirst: Boolean) = getComments(beatId, commentId, isFirst)

    /**
     * Each job runs in viewModelScope, so it is cancelled when the view model is cleared.
     */
    fun deleteComment(comment: CommentData) = viewModelScope.launch { DeleteCommentCoroutine(this@CommentViewModel, comment).delete() }

    fun requestReportComment(commentId: Long) = viewModelScope.launch { ReportCommentTask(this@CommentViewModel, commentId).run() }

    fun getSecondComments(commentId: Long, pageNo: Long, parentId: Long) = viewModelScope.launch { SecondCommentsJob(this@CommentViewModel, commentId, pageNo, parentId).run() }

    fun likeComment(isLike: Boolean, comment: CommentData) = viewModelScope.launch { LikeCommentJob(this@CommentViewModel, isLike, comment).run() }

    fun publishComment(params: HashMap<String, String>) = viewModelScope.launch { PublishCommentTask(this@CommentViewModel, params).run() }
}
