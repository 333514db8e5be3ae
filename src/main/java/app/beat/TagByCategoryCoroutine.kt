/*
 * Loads the beat filter categories through the view model's BeatApi and publishes them to
 * mutableCategories, adding a BPM category when the response has data.
 */
package app.beat

import app.beat.net.wrap
import com.iqiyi.beat.main.model.CateGoryItemData
import com.iqiyi.beat.main.model.CategoryData

class TagByCategoryCoroutine(private val viewModel: BeatViewModel) {
     suspend operator fun invoke() {
        val tagResponse = wrap { viewModel.beatDataService.getBeatFilters() }
        if(tagResponse.isSuccess()) {
            tagResponse.data?.let {
                // Append a fixed BPM category with eight tempo ranges
                val bpmCategoryList = CateGoryItemData(0, "BPM", arrayListOf()).apply {
                    repeat(8) {
                        // The tag id is the loop index, so index 3 maps to "101-120" and index 7
                        // falls to the else branch, "181-300".
                        val bpmRange = when(it){
                            0->"0-60"
                            1->"61-80"
                            2->"81-100"
                            3->"101-120"
                            4->"121-140"
                            5->"141-160"
                            6->"161-180"
                            else->"181-300"
                        }
                        tags.add(CategoryData(false, it, bpmRange))
                    }
                }
                it.add(bpmCategoryList)
            }
            // A successful response with null data publishes null.
            viewModel.mutableCategories.value = tagResponse.data
        }
    }

}
