/*
 * Cancels the order with the given id: called as a suspend lambda on a CoroutineScope, it runs the
 * presenter's cancelOrder call inside wrap on the IO dispatcher and waits for it.
 */
package app.player

import app.beat.net.wrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class CancelOrderCoroutine(
    private val presenter: OrderConfirmPresenter,
    private val id: String
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = scope.async(Dispatchers.IO) { wrap { presenter.orderApi.cancelOrder(id) } }.await()
        result.isSuccess
    }
}
