/*
 * Fetches the interaction ranking for rankType and sets the model on rankModelC when rankType is 0
 * and rankModelD otherwise, or the exception on rankErrorC or rankErrorD; a success with null data
 * or items sets nothing.
 */
package app.recommend

import app.beat.net.wrap
import com.iqiyi.beat.main.model.RankModel

class RankInteractionLoader (private val viewModel: RecommendViewModel, private val rankType: Int) {

    suspend fun load() {
        val rankResult = wrap { viewModel.beatDataService.getRankInteraction(rankType) }

        if (rankResult.isSuccess()) {
            val model = rankResult.data
            if (model != null && model.items != null) {
                (if (rankType == 0) viewModel.rankModelC else viewModel.rankModelD).setValue(rankResult.data as RankModel)
            }

        } else {
            (if (rankType == 0) viewModel.rankErrorC else viewModel.rankErrorD).setValue(rankResult.exception)
        }
    }
}
