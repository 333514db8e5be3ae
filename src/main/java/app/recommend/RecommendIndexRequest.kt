/*
 * Loads the recommend page's index and brand list together on the IO dispatcher, copies the
 * results into the view model's lists, then rebuilds the shown items. A failed index response only
 * sets the error flag and leaves the old lists as they were. Brands are handled on their own,
 * whatever the index outcome.
 */
package app.recommend

import app.api.BeatApi
import app.beat.net.PagedResp
import app.beat.net.Resource
import app.beat.net.wrap
import app.videocache.BeatCache
import com.iqiyi.beat.main.model.Activitydata
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.BeatIndexData
import com.iqiyi.beat.main.model.BrandSearchData
import com.iqiyi.beat.main.model.EachDayTopData
import com.iqiyi.beat.main.model.ProducerData
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class RecommendIndexRequest(private val viewModel: RecommendViewModel) {

    suspend fun run() {
        // Index data and recommended brands are fetched in parallel.
        withContext(Dispatchers.IO) {
            val indexDeferred: Deferred<Resource<BeatIndexData>> = async { wrap { viewModel.beatDataService.getRecommendIndex() } }
            val brandDeferred: Deferred<Resource<PagedResp<BrandSearchData>>> = async {
                wrap { viewModel.beatDataService.getRecommendedBrands(16, 1, "") }
            }

            val indexResp = indexDeferred.await()
            val brandResp = brandDeferred.await()

            // Each list is cleared before it is refilled, so a refresh replaces the old entries
            // instead of appending to them. A successful response with null data or a null field
            // leaves that list empty.
            if (indexResp.isSuccess()) {
                viewModel.hasError = false
                viewModel.producers.clear()
                indexResp.data?.recBeatMakerList?.forEach {
                    viewModel.producers.add(it)
                }
                viewModel.producerExtras.clear()
                indexResp.data?.goodBeatMakerList?.forEach {
                    viewModel.producerExtras.add(it)
                }
                viewModel.recommendBeats.clear()
                indexResp.data?.specialRecBeatList?.forEach {
                    viewModel.recommendBeats.add(it)
                }
                viewModel.eachDayTops.clear()
                indexResp.data?.eachDayRecImages?.let { viewModel.eachDayTops.addAll(it) }
                viewModel.activities.clear()
                indexResp.data?.activities?.forEach {
                    viewModel.activities.add(it)
                }
                // This runs after recommendBeats is refilled, so the cache gets this refresh's
                // beats.
                BeatCache.get().setRecommendBeats(viewModel.recommendBeats)
            } else {
                viewModel.hasError = true
            }

            // A null brand list keeps the previous brands, unlike the index lists, which are
            // cleared on success even when a field is null.
            brandResp.data?.list?.let {
                viewModel.brands.clear()
                viewModel.brands.addAll(it)
            }

            // This is reset on both success and failure.
            viewModel.refreshing = false
        }
        // This runs after the IO block has finished, and is skipped while loading is true.
        if (!viewModel.loading) {
            RecommendViewModel.buildRecommendItems(viewModel)
        }
    }
}
