/*
 * Sends a like or an unlike for one comment through the feed or the plain comment API, chosen by
 * useRbApi, and on success posts the comment to one of the view model's LiveData.
 */
package app.player

import app.beat.net.wrap
import com.iqiyi.beat.main.model.CommentData

class LikeCommentJob(private val viewModel: CommentViewModel, val isLike: Boolean, val comment: CommentData) {

    suspend fun run() {
        val response = wrap {
            if (isLike) {
                if (viewModel.useRbApi) {
                    viewModel.beatDataService.likeFeedComment(comment.id)
                } else {
                    viewModel.beatDataService.likeComment(comment.id)
                }
            } else {
                if (viewModel.useRbApi) {
                    viewModel.beatDataService.dislikeFeedComment(comment.id)
                } else {
                    viewModel.beatDataService.dislikeComment(comment.id)
                }
            }
        }
        // Nothing is posted on failure; setting a LiveData value requires the main thread, so run
        // must be called there.
        if (response.isSuccess()) {
            if (isLike) {
                viewModel.replyCommentsLiveData.value = comment
            } else {
                viewModel.loadingLiveData.value = comment
            }
        }
    }
}
