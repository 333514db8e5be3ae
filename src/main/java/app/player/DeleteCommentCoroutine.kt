/*
 * Deletes one comment through the view model's service, using the feed endpoint when useRbApi is
 * set, and then reports the result.
 */
package app.player

import android.widget.Toast
import app.beat.net.wrap
import app.core.AppHolder
import app.util.AppUtils
import com.iqiyi.beat.main.model.CommentData

class DeleteCommentCoroutine(
    private val viewModel: CommentViewModel,
    private val comment: CommentData
) {
    suspend fun delete() {
        val result = wrap {
            if (viewModel.useRbApi) {
                viewModel.beatDataService.deleteFeedComment(comment.id)
            } else {
                viewModel.beatDataService
                    .deleteComment(comment.id)
            }
        }
        if (result.isSuccess) {
            // On success, shows a short toast.
            Toast.makeText(AppHolder.getApplication(), "删除成功", Toast.LENGTH_SHORT).show()
            // Posts the deleted comment to observers. Setting value uses LiveData.setValue, which
            // must run on the main thread, so delete must be called from a main-dispatcher
            // coroutine.
            viewModel.hotCommentsLiveData.value = comment
        } else {
            AppUtils.handleResourceError(result)
        }
    }
}
