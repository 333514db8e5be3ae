/*
 * Fetches the user's own brand status and stores it in brandStatus2 and brandStatusData, or posts
 * the failure to inviteErrorData; FetchBrandInfo starts it only for logged-in users.
 */
package app.brand

import app.beat.net.wrap

class FetchMybrandStatus(private val viewModel: InviteViewModel) {
    suspend fun invoke() {
        val response = wrap { viewModel.beatDataService.getMyBrandStatus() }
        if (response.isSuccess()) {
            viewModel.brandStatus2 = response.data
            viewModel.brandStatusData.value = response.data
        } else {
            viewModel.inviteErrorData.postValue(response.exception)
        }
    }
}
