package app.recommend

import app.beat.net.wrap
import com.iqiyi.beat.main.model.RankModel

class RankSalesLoader(private val viewModel: RecommendViewModel, private val rankType: Int) {

    suspend fun load() {
        val rankResult = wrap { viewModel.repository.loadRankSales(rankType) }

        if (rankResult.isSuccess()) {
            val model = rankResult.data
            // A success without items publishes nothing. rankType 0 selects the C streams and
            // every other value selects D.
            if (model != null && model.items != null) {
                (if (rankType == 0) viewModel.rankModelC else viewModel.rankModelD).k(rankResult.data as RankModel)
            }
        } else {
            (if (rankType == 0) viewModel.rankErrorC else viewModel.rankErrorD).k(rankResult.exception)
        }
    }
}
