/*
 * Loads the brand's beats in pages of 16 into one growing list and publishes that list through
 * LiveData. Each call to getBrandBeatList either restarts at page 1 or appends the next page, and
 * failures go to errorLiveData.
 */
package app.brand

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.wrap
import app.videocache.BeatCache
import com.iqiyi.beat.main.model.BeatData
import kotlinx.coroutines.launch

class BrandBeatViewModel(private val beatDataService: BeatApi) : ViewModel() {

    private val beatListLiveData = MutableLiveData<ArrayList<BeatData>>()
    val beatList: LiveData<ArrayList<BeatData>> = beatListLiveData

    val errorLiveData = MutableLiveData<Throwable>()

    var cursor = 0L

    var page = 1

    var hasMore = false

    var loadFailed = false

    var beats = ArrayList<BeatData>()

    fun getBrandBeatList(reset : Boolean = true) {
        if (reset) page = 1
        viewModelScope.launch {
            val responseData = wrap { beatDataService.getBrandBeats(16, page,cursor) }
            if(responseData.isSuccess()){
                loadFailed = false
                val value = responseData.data
                hasMore = value?.isHasMore ?: false
                // The page advances only on success, so a failed load retries the same page on the
                // next call.
                page++
                if (reset) {
                    beats.clear()
                }
                value?.list?.forEach {
                    beats.add(it)
                }
                // The whole accumulated list is passed to the cache, not only the new page.
                BeatCache.getInstance().addCache(beats)
                beatListLiveData.setValue(beats)
            }else{
                loadFailed = true
                // The unchanged list is still emitted on failure, so observers see that the load
                // ended.
                beatListLiveData.setValue(beats)
                errorLiveData.postValue(responseData.exception)
            }
        }
    }
}
