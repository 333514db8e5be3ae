/*
 * Reloads the filter categories: on success it empties categoryList, refills it with the fetched
 * entries, appends one extra entry and posts the list; on failure nothing changes.
 */
package app.api

import app.beat.net.wrap
import com.iqiyi.beat.main.model.BeatCategoryData

class GetTagByCategoryAction(private val viewModel: BeatViewModel) {
    suspend operator fun invoke() {
        wrap { viewModel.beatDataService.getBeatFiltersV2() }.apply {
            if (isSuccess) {
                viewModel.categoryList.clear()
                data?.also {
                    viewModel.categoryList.addAll(data!!)
                }
                // The extra entry, with a null first field and an empty list, is appended even
                // when data is null.
                viewModel.categoryList.add(
                    BeatCategoryData(
                        null,
                        ArrayList()
                    )
                )
                viewModel.mutableCategories.postValue(viewModel.categoryList)
            }
        }
    }
}
