/*
 * Calls markMessagesViewed through wrap and discards the returned result.
 */
package app.message

import app.beat.net.wrap

internal class ViewedPoster(private val viewModel: MessageViewModel) {
    suspend fun run() {
        wrap {
            viewModel.beatDataService.markMessagesViewed()
        }
    }
}
