/*
 * Refreshes only brandStatus2 from getMyBrandStatus, leaves brandStatusData unchanged and does
 * nothing when the call fails.
 */
package app.brand

import app.beat.net.wrap

class UpdateMybrandStatus(private val viewModel: InviteViewModel) {
    suspend fun invoke() {
        val response = wrap { viewModel.beatDataService.getMyBrandStatus() }
        if (response.isSuccess()) {
            viewModel.brandStatus2 = response.data
        }
    }
}
