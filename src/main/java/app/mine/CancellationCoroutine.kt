/*
 * Runs the account deletion request on the IO dispatcher inside wrap, waits for it, then reports
 * the outcome to the presenter's view from the caller's context.
 */
package app.mine

import app.beat.net.wrap
import app.util.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class CancellationCoroutine(private val presenter: OrderConfirmPresenter) {
    suspend fun run(scope: CoroutineScope) {
        val result = scope.async(Dispatchers.IO) {
            wrap {
                presenter.accountService.deleteAccount()
            }
        }.await()

        if (result.isSuccess()) {
            // On success the returned data, asserted non-null, is handed to showLoading.
            presenter.view.showLoading(result.data!!)
        } else {
            presenter.view.showLoading(false)
            // On failure loading is hidden before the error goes to the shared handler.
            AppUtils.handleResourceError(result)
        }
    }
}
