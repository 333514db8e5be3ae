/*
 * Asks the data service for the app version check and, only on success, stores the result in
 * mutableAppUpdate.
 */
package app.api

import app.beat.net.wrap

class CheckAppUpdateAction(private val viewModel: BeatViewModel) {
    suspend operator fun invoke() {
        wrap { viewModel.beatDataService.checkAppVersion() }.apply {
            if (isSuccess) {
                viewModel.mutableAppUpdate.setValue(data)
            }
        }
    }
}
