/*
 * Sends an age-eligibility check for a purchase through the presenter's repository, then reports
 * the outcome to the detail listener with the given beat and buy item.
 */
package app.player

import app.beat.net.ApiException
import app.beat.net.wrap
import com.iqiyi.beat.main.model.BeatBuyItemData
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BuyCheckAgeBean

class BuyCheckAgeTask(private val presenter: BeatDetailPresent,
                      private val checkAgeBean: BuyCheckAgeBean,
                      private val beatData: BeatData,
                      private val buyItem:BeatBuyItemData) {

    suspend fun execute() {
        var resResult = wrap {
            presenter.repository.checkBuyEligibility(checkAgeBean)
        }
        // Reports failures too; the error is null unless the failure holds an ApiException.
        presenter.detailListener?.onBuyResult(
            beatData, buyItem,resResult.isSuccess(), error = resResult.exception as? ApiException
        )
    }
}
