/*
 * Asks the view model's beat data service to record an action for one beat, with the call run
 * inside wrap.
 */
package app.beat.collect

import app.beat.net.wrap

class CancelCollectTask(
    private val viewModel: CollectViewModel,
    private val beatId: Long
) {

    suspend fun run() {
        val result = wrap {
            viewModel.beatDataService.recordAction(4, beatId)
        }
    }

}
