/*
 * Reports a comment by id through the feed or the regular endpoint, per viewModel.useRbApi. It
 * then shows a success toast or passes the failed result to AppUtils.handleResourceError.
 */
package app.player

import android.widget.Toast
import app.beat.net.wrap
import app.core.AppHolder
import app.util.AppUtils

/**
 * 评论举报的异步任务
 */
class ReportCommentTask(private val viewModel: CommentViewModel, private val commentId: Long) {

    public suspend fun run() {
        val result = wrap {
            if (viewModel.useRbApi)
                viewModel.beatDataService.reportFeedComment(commentId)
            else
                viewModel.beatDataService.reportComment(commentId)
        }
        if (result.isSuccess()) {
            Toast.makeText(AppHolder.application, "举报成功", Toast.LENGTH_SHORT).show()
        } else {
            AppUtils.handleResourceError(result)
        }
    }
}
