/*
 * Submits a real name and ID number for authentication. On success the returned data goes to
 * authenticationData. On failure the exception goes to errorData, and authenticationData stays
 * unchanged.
 */
package app.mine

import app.beat.net.wrap

class UserVerifyTask(
    private val viewModel: BeatViewModel,
    private val realName: String,
    private val idNumber: String
) {
    suspend operator fun invoke() {
        val response = wrap {
            viewModel.beatDataService.submitRealAuthentication(realName, idNumber)
        }
        when {
            response.isSuccess -> {
                viewModel.authenticationData.value = response.data
                viewModel.authenticationData.postValue(response.data)
            }
            else -> {
                viewModel.errorData.value = response.exception
            }
        }
    }
}
