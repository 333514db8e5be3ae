/*
 * Calls handleBrandApply for the brand with a fixed second argument of 1. Success sets
 * attentionData to true, and failure posts the exception to attentionErrorData.
 */
package app.brand

import app.beat.net.wrap

class HandleApply(private val viewModel: InviteViewModel, private val brandId: Long) {
    suspend fun invoke() {
        val response = wrap { viewModel.beatDataService.handleBrandApply(brandId, 1) }
        if (response.isSuccess()) {
            viewModel.attentionData.value = true
        } else {
            viewModel.attentionErrorData.postValue(response.exception)
        }
    }
}
