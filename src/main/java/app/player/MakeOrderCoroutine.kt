/*
 * Creates an order on the IO dispatcher within the caller's scope and, while that scope is still
 * active, gives the view either the created order or a null order with any API error. Failures
 * also go to the shared resource-error handling, except for three business error codes.
 */
package app.player

import app.beat.net.ApiException
import app.beat.net.wrap
import app.util.AppUtils
import com.iqiyi.beat.main.model.OrderConfirmData
import com.iqiyi.beat.main.model.OrderRequestBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class MakeOrderCoroutine(
    private val presenter: OrderConfirmPresenter,
    private val orderRequest: OrderRequestBean
){

    suspend fun makeOrder(scope: CoroutineScope) {
        val orderData = scope.async(Dispatchers.IO) {
            wrap { presenter.orderApi.createOrder(orderRequest) }
        }.await()
        if (scope.coroutineContext.isActive) {
            // A success that carries no data is treated as a failure too.
            if (!orderData.isSuccess() || orderData.data == null) {
                // The view is told before any error handling runs, and exceptions that are not API
                // errors reach it as null.
                presenter.view.onOrderConfirmed(null, orderData.exception as? ApiException)
                if (orderData.exception is ApiException) {
                    if ((orderData.exception as ApiException).code == "B10220"
                        || (orderData.exception as ApiException).code == "B10221"
                        || (orderData.exception as ApiException).code == "B10222") {
                        // these business codes skip the generic error handling
                    } else {
                        AppUtils.handleResourceError(orderData)
                    }
                } else {
                    AppUtils.handleResourceError(orderData)
                }
            } else {
                presenter.view.onOrderConfirmed(orderData.data, null)
            }
        }
    }
}
