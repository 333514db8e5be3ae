package app.recommend

import app.beat.net.wrap
import com.iqiyi.beat.main.model.RankModel

class RankSalesLoader(private val viewModel: RecommendViewModel, private val rankType: Int) {

    suspend fun load() {
        val rankResult = wrap { viewModel.beatDataService.getRankSales(rankType) }

        if (rankResult.isSuccess()) {
            val model = rankResult.data
            // A success without items publishes nothing. rankType 0 selects the A streams (sortType 0 of SortFragment) and
            // every other value selects B.
            if (model != null && model.items != null) {
                (if (rankType == 0) viewModel.rankModelA else viewModel.rankModelB).setValue(rankResult.data as RankModel)
            }
        } else {
            (if (rankType == 0) viewModel.rankErrorA else viewModel.rankErrorB).setValue(rankResult.exception)
        }
    }
}
