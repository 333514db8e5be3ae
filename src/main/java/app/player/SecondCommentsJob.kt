/*
 * Loads one page of replies to a comment from the feed or the plain comment API, chosen by
 * useRbApi, and posts them wrapped with parentId in rbCommentsLiveDataExtra; failures go to
 * AppUtils.handleResourceError.
 */
package app.player

import app.beat.net.wrap
import app.util.AppUtils
import com.iqiyi.beat.main.model.CommentData
import com.iqiyi.beat.main.model.RbCommentData

class SecondCommentsJob(private val viewModel: CommentViewModel, val commentId: Long, val pageNo: Long, val parentId: Long) {

    suspend fun run() {
        val response = wrap {
            if (viewModel.useRbApi) {
                viewModel.beatDataService.getFeedCommentReplies(commentId, commentId, pageNo, 3)
            } else {
                viewModel.beatDataService.getCommentReplies(commentId, commentId, pageNo, 3)
            }
        }
        if (response.isSuccess()) {
            // parentId is not sent with the request; it only tags the result.
            val data = RbCommentData(parentId, response.data!!.list as ArrayList<CommentData>)
            viewModel.rbCommentsLiveDataExtra.value = data
        } else {
            AppUtils.handleResourceError(response)
        }
    }
}
