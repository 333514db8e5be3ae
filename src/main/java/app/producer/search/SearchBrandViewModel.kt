/*
 * Loads brand search results page by page for the current keyword and publishes them as LiveData.
 * Each successful page is appended to one accumulated list, which is republished every time. A
 * generation counter, bumped on each first-page request, lets responses from superseded searches
 * be discarded.
 */
package app.producer.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.wrap
import com.iqiyi.beat.main.model.BrandSearchData
import kotlinx.coroutines.launch

class SearchBrandViewModel(private val beatDataService: BeatApi) : ViewModel() {
    private val mutableBrands = MutableLiveData<ArrayList<BrandSearchData>>()
    val brands: LiveData<ArrayList<BrandSearchData>> = mutableBrands
    private var mutableError = MutableLiveData<Throwable>()
    var error: LiveData<Throwable> = mutableError
    var keyword: String = ""
    var loadFailed: Boolean = false

    var hasMore: Boolean = false
    private var page: Int = 1
    private var refreshGeneration = 0
    private val brandList: ArrayList<BrandSearchData> = arrayListOf()

    /**
     * With first true the page resets to 1 and the generation is bumped; with false the page
     * counter is kept, so after pages 1 and 2 have loaded the next call requests page 3.
     */
    fun fetchBrands(first: Boolean = true) {
        if (first) {
            page = 1
            refreshGeneration++
        }
        val generation = refreshGeneration
        viewModelScope.launch {
            val result = wrap { beatDataService.searchBrands(16, page, keyword) }
            // A response that belongs to an earlier search is dropped.
            if (generation != refreshGeneration) return@launch
            if (result.isSuccess()) {
                // A missing data object counts as no more pages.
                hasMore = result.data?.isHasMore ?: false
                page++
                loadFailed = false
                // Only a first-page load clears earlier results; later pages are appended.
                if (first) {
                    brandList.clear()
                }
                result.data?.list?.let { list -> brandList.addAll(list) }
                mutableBrands.value = brandList
            } else {
                // On failure the current list is still republished, and the error is posted
                // afterwards for the error observer.
                loadFailed = true
                mutableBrands.value = brandList
                mutableError.postValue(result.exception)
            }
        }
    }
}
