/*
 * Fetches order data on the IO dispatcher for an OrderConfirmPresenter and hands the result to its
 * view.
 */
package app.mine

import app.beat.net.wrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class OrderDataRequestCoroutine(private val presenter: OrderConfirmPresenter) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val orderData = scope.async(Dispatchers.IO) {
            wrap { presenter.accountService.fetchOrderData() }
        }.await()
        val data = orderData.data
        // Failure and missing data both pass null, so the view gets a call either way.
        if(orderData.isSuccess() && data != null) {
           presenter.view.showOrderData(data)
        } else {
            presenter.view.showOrderData(null)
        }

    }

}
