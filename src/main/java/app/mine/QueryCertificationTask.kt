/*
 * Fetches the real-name authentication record into authenticationData, and resets it to null when
 * the request fails, so observers never keep a stale record.
 */
package app.mine

import app.beat.net.wrap

class QueryCertificationTask(private val viewModel: BeatViewModel) {
    suspend operator fun invoke() {
            val resource = wrap {
                viewModel.beatDataService.getRealAuthentication()
            }
            when {
                resource.isSuccess -> {
                    viewModel.authenticationData.value = resource.data
                }
                else -> {
                    viewModel.authenticationData.value = null
                }
            }
    }
}
