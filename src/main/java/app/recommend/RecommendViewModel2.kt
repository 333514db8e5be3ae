/*
 * Loads paged beat feeds through BeatApi in viewModelScope and accumulates them in beatDataList.
 * On success it replaces the list on refresh or appends to it, then caches the whole list in
 * BeatCache; on failure it posts the exception to errorData. Either way it republishes the current
 * list through recommendData, paired two per MainRecommendItem. Callers read hasMore and
 * loadFailed after a load to decide on further paging.
 */
package app.recommend

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.videocache.BeatCache
import app.api.BeatApi
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.MainRecommendItem
import app.beat.net.wrap
import kotlinx.coroutines.launch

class RecommendViewModel2(private val beatDataService: BeatApi) :
    ViewModel() {
    /**
     * Next page to request; reset to 1 by a refresh and advanced only after a successful response.
     */
    private var page = 1

    //data
    val beatDataList = ArrayList<BeatData>()

    //live data
    private val _recommendMutableData = MutableLiveData<ArrayList<MainRecommendItem>>()
    val recommendData: LiveData<ArrayList<MainRecommendItem>> = _recommendMutableData
    private val _errorMutableData = MutableLiveData<Throwable>()
    val errorData: LiveData<Throwable> = _errorMutableData

    var hasMore = false
    var loadFailed = false

    fun loadRecommendData(refresh: Boolean = true) {
        if (refresh) page = 1
        viewModelScope.launch {
            val beatFeedsResult = wrap {
                beatDataService.getFreshBeats(16, page, 1)
            }
            if (beatFeedsResult.isSuccess) {
                loadFailed = false
                // A failed refresh still resets page to 1 but keeps the old list, because clearing
                // happens only here on success.
                if (refresh) beatDataList.clear()
                beatFeedsResult.data?.list?.forEach { beatDataList.add(it) }
                hasMore = beatFeedsResult.data?.isHasMore ?: false
                // page advances even when the response has no list, so the next load asks for the
                // following page.
                page ++
                BeatCache.getInstance().putAll(beatDataList)
            } else {
                loadFailed = true
                _errorMutableData.value = beatFeedsResult.exception
            }
            // 每两条数据组成一个推荐项，落单的最后一条不展示
            val recommendDataList = ArrayList<MainRecommendItem>()
            // With 5 items, index takes 0, 2 and 4; index 4 has no partner and is skipped, giving
            // 2 items.
            for (index in 0 until beatDataList.size step 2) {
                if (index + 1 >= beatDataList.size) continue
                var recommendItem = MainRecommendItem(0)
                recommendItem.recommendData.add(beatDataList[index])
                recommendItem.recommendData.add(beatDataList[index + 1])
                recommendDataList.add(recommendItem)
            }
            // This runs on failure too, so observers receive the pairs rebuilt from whatever
            // beatDataList already holds.
            _recommendMutableData.postValue(recommendDataList)
        }
    }
}
