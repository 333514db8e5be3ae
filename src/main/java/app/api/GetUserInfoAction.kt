/*
 * Loads user info and always posts to mutableBeatInfo: the fetched data on success, null on
 * failure, so observers see both outcomes.
 */
package app.api

import app.beat.net.wrap

class GetUserInfoAction(private val viewModel: BeatViewModel) {
    suspend operator fun invoke() {
        wrap { viewModel.beatDataService.getUserInfo() }.apply {
            if (isSuccess) {
                viewModel.mutableBeatInfo.postValue(data)
            } else {
                viewModel.mutableBeatInfo.postValue(null)
            }
        }
    }
}
