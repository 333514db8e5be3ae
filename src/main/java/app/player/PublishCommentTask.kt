/*
 * Posts a comment through the feed or the regular endpoint, chosen by viewModel.useRbApi. On a
 * non-empty success, it shows a toast, fills the returned CommentData with ids from params and
 * publishes it to commentsLiveData. Otherwise, the result goes to AppUtils.handleResourceError.
 */
package app.player

import android.widget.Toast
import app.beat.net.wrap
import app.core.AppHolder
import app.util.AppUtils
import com.iqiyi.beat.main.model.CommentData

/**
 * 发布评论的异步任务
 */
class PublishCommentTask(
    private val viewModel: CommentViewModel,
    private val params: HashMap<String, String>
) {

    public suspend fun run() {
        val result = wrap {
            if (viewModel.useRbApi) {
                viewModel.beatDataService.publishFeedComment(params)
            } else {
                viewModel.beatDataService.publishComment(params)
            }
        }

        if (result.isSuccess() && !AppUtils.isEmptyValue(result.data)) {
            Toast.makeText(AppHolder.application, "评论成功", Toast.LENGTH_SHORT).show()

            val commentData = result.data as CommentData?
            commentData?.let {
                // A missing contentId gives 0, and a non-numeric one makes toLong throw.
                it.contentId = params["contentId"]?.toLong() ?: 0
                // 二级评论回复，添加数据
                if (it.replyId > 0) {
                    it.replyCommentId = it.replyId
                    it.replyUserInfo = it.beRepliedUserInfo
                    it.rootCommentId = params["rootCommentId"]?.toLong() ?: 0
                }
            }

            viewModel.commentsLiveData.value = result.data
        } else {
            AppUtils.handleResourceError(result)
        }
    }
}
