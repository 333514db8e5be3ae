/*
 * Fetches the app config and, only on success, sets it on mutableAppConfig; a failure leaves the
 * held value as it was.
 */
package app.api

import app.beat.net.wrap

class RequestConfigAction(private val viewModel: BeatViewModel) {
    suspend operator fun invoke() {
        wrap { viewModel.beatDataService.getAppConfig() }.apply {
            if (isSuccess) {
                viewModel.mutableAppConfig.setValue(data)
            }
        }
    }
}
