/*
 * Pages through a producer's beats from BeatApi, 16 per request, and gathers them in beatList,
 * which is published through beatListData. Each successful load also caches the list in BeatCache.
 * Failures re-publish the current list and post the exception to errorData.
 */
package app.producer

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.wrap
import app.videocache.BeatCache
import com.iqiyi.beat.main.model.BeatData
import kotlinx.coroutines.launch

class BeatProducerViewModel(private val beatDataService: BeatApi): ViewModel() {
    var hasMore = false
    var loadFailed = false
    /**
     * Sent as a string with every request; nothing in this class changes it.
     */
    var beatCursor = 0L
    var page = 1
    var beatList = arrayListOf<BeatData>()

    private val beatListLiveData = MutableLiveData<ArrayList<BeatData>>()
    val beatListData: LiveData<ArrayList<BeatData>> = beatListLiveData

    private var errorLiveData = MutableLiveData<Throwable>()
    var errorData: LiveData<Throwable> = errorLiveData

    /**
     * Refresh restarts at page 1 and replaces the list on success; otherwise the next page is
     * appended. Example: a refresh leaves page at 2, so the next load fetches page 2 and moves
     * page to 3.
     */
    fun loadBeats(refresh: Boolean = true) {
        if (refresh) {
            page = 1
        }

        viewModelScope.launch {
            wrap { beatDataService.getProducerBeats(16, page, beatCursor.toString()) }.also {
                if (it.isSuccess) {
                    loadFailed = false
                    val pagedData = it.data
                    hasMore = pagedData?.isHasMore ?: false
                    // Advances only on success, so a failed load retries the same page.
                    page++

                    if (refresh) {
                        beatList.clear()
                    }
                    pagedData?.list?.forEach {
                        beatList.add(it)
                    }

                    BeatCache.getInstance().cacheBeats(beatList)
                    // Publishes the same ArrayList instance every time, mutated in place.
                    beatListLiveData.value = beatList
                } else {
                    loadFailed = true
                    beatListLiveData.value = beatList
                    errorLiveData.postValue(it.exception)
                }
            }
        }
    }
}
