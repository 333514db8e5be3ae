/*
 * Loads a brand's info by id through the view model's data service. On success it stores the data
 * in both brandInfo2 and brandInfoData; on failure it posts the exception to inviteErrorData.
 */
package app.brand

import androidx.lifecycle.viewModelScope
import app.beat.net.wrap
import kotlinx.coroutines.launch
import passport.module.UserSessionManager

class FetchBrandInfo(private val viewModel: InviteViewModel, private val brandId: Long) {
    suspend fun invoke() {
        val response = wrap { viewModel.beatDataService.getBrandInfo(brandId) }
        if (response.isSuccess()) {
            viewModel.brandInfo2 = response.data
            viewModel.brandInfoData.value = response.data
            // The user's own brand status is only available when logged in
            if (UserSessionManager.isLoggedIn()) {
                // This starts a separate coroutine, so invoke returns without waiting for the
                // status fetch.
                viewModel.viewModelScope.launch {
                    FetchMybrandStatus(viewModel).invoke()
                }
            }
        } else {
            viewModel.inviteErrorData.postValue(response.exception)
        }
    }
}
