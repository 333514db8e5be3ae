/*
 * Asks the service to join a brand, then puts the result into the view model's invite result data
 * or its exit error data.
 */
package app.brand

import androidx.lifecycle.MutableLiveData
import app.beat.net.wrap

@Suppress("UNCHECKED_CAST")
suspend fun applyJoinCoroutine(viewModel: InviteViewModel, brandId: Long) {
    val responseData = wrap { viewModel.beatDataService.applyJoinBrand(brandId) }
    if (responseData.isSuccess()) {
        (viewModel.inviteResultData as MutableLiveData<Any?>).value = responseData.data
    } else viewModel.exitErrorData.postValue(responseData.exception)
}
