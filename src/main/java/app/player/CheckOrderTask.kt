/*
 * Checks an order by id on the IO dispatcher within the presenter's scope, then gives the view the
 * checked data, or null followed by the shared error handling on failure.
 */
package app.player

import app.beat.net.wrap
import app.util.AppUtils.handleResourceError
import com.iqiyi.beat.main.model.OrderCheckData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class CheckOrderTask(private val presenter: OrderConfirmPresenter, private val orderId: String) {

    suspend fun execute() {
        val check = presenter.scope.async(Dispatchers.IO) {
            wrap { presenter.orderApi.checkOrder(orderId) }
        }.await()

        // Skips updating the view once the scope is no longer active.
        if (!presenter.scope.isActive) return

        if (check.isSuccess()) {
            presenter.view.onOrderChecked(check.data!!)
        } else {
            presenter.view.onOrderChecked(null)
            handleResourceError(check)
        }
    }
}
