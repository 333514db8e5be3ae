/*
 * Cancels favourites by reference through the view model's beat data service; a successful wrapped
 * result is posted to loadingData, and a failure's exception is set on favoriteErrorData.
 */
package app.beat.collect

import app.beat.net.Resource
import app.beat.net.wrap

class CancelFavoriteTask(
    private val viewModel: CollectViewModel,
    private val favoriteRef: String
) {
    suspend fun run() {
        val result: Resource<Boolean> = wrap {
            viewModel.beatDataService.cancelFavorite(favoriteRef)
        }
        if (result.isSuccess()) {
            viewModel.loadingData.postValue(result.data)
        } else {
            viewModel.favoriteErrorData.value = result.exception
        }
    }
}
