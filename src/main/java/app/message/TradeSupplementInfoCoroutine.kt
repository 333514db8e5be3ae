/*
 * Fetches trade supplement info for a time through wrap. It stores successful data in the view
 * model's live value and passes failures to handleResourceError.
 */
package app.message

import app.beat.net.wrap
import app.util.AppUtils.handleResourceError

internal object TradeSupplementInfoCoroutine {

    suspend fun load(viewModel: MessageViewModel, time: Long) {
        val result = wrap {
            viewModel.beatDataService.getTradeSupplementInfo(time)
        }
        if (result.isSuccess) {
            viewModel.tradeSupplementInfoLive.value = result.data
        } else {
            handleResourceError(result)
        }
    }
}
