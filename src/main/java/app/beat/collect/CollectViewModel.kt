/*
 * Holds the favourites screen's state: the loaded beats, the paging position, the selection, and
 * LiveData for the list, errors and loading. favoriteList fetches pages of 16 in viewModelScope,
 * appending to beatDataList or replacing it on reset. It then posts that same list object to
 * beatList whether or not the call succeeded. The cancel methods hand this view model to task
 * objects, which call beatDataService and report back through loadingData or favoriteErrorData.
 */
package app.beat.collect

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.PagedResp
import app.beat.net.Resource
import app.beat.net.wrap
import app.videocache.BeatCache
import com.iqiyi.beat.main.model.BeatData
import kotlinx.coroutines.launch

class CollectViewModel(val beatDataService: BeatApi) : ViewModel() {

    private val beatListData = MutableLiveData<ArrayList<BeatData>>()

    @JvmField val beatList: LiveData<ArrayList<BeatData>> = beatListData

    private val errorData = MutableLiveData<Throwable>()

    val error: LiveData<Throwable> = errorData

    val favoriteErrorData = MutableLiveData<Throwable>()

    val favoriteError: LiveData<Throwable> = favoriteErrorData

    @JvmField val beatDataList = ArrayList<BeatData>()

    /**
     * Next page to request; favoriteList sets it to 1 on reset and increments it only after a
     * successful load, so a failed page is requested again next time.
     */
    var page = 1

    @JvmField var hasMore = false

    @JvmField var loadFailed = false

    @JvmField val selectedList = ArrayList<BeatData>()

    val loadingData = MutableLiveData<Boolean>()

    @JvmField val loading: LiveData<Boolean> = loadingData

    fun favoriteList(reset: Boolean = true) {
        if (reset) {
            page = 1
        }

        viewModelScope.launch {
            val result: Resource<PagedResp<BeatData>> = wrap {
                beatDataService.getFavoriteBeats(page, 16)
            }
            if (result.isSuccess()) {
                loadFailed = false
                val beatDataPagedResp = result.data
                if (reset) {
                    beatDataList.clear()
                }
                beatDataPagedResp?.list?.let {
                    for (beatData in it) {
                        beatDataList.add(beatData)
                    }
                }
                hasMore = beatDataPagedResp?.isHasMore ?: false
                page++
                BeatCache.getInstance().cacheBeats(beatDataList)
            } else {
                loadFailed = true
                // Setting value needs the main thread, which holds because viewModelScope launches
                // on the main dispatcher.
                errorData.value = result.exception
            }
            // Posted in both branches, so a failure still re-delivers the current list; it is the
            // same ArrayList every time, also exposed as collectList.
            beatListData.postValue(beatDataList)
        }
    }

    /**
     * 已加载的全部收藏，与列表数据为同一个对象
     */
    @JvmField
    val collectList: ArrayList<BeatData> = beatDataList

    /**
     * 加载收藏列表，同 favoriteList
     */
    fun getMyBeats(reset: Boolean = true) = favoriteList(reset)

    /** Cancels one favourite on the server (the row is removed by the caller). */
    fun cancelCollect(beatId: Long) {
        viewModelScope.launch { CancelCollectTask(this@CollectViewModel, beatId).run() }
    }

    /** Cancels the favourites whose ids are given comma-separated; the result comes through loading. */
    fun cancelFavorite(beatIds: String) {
        viewModelScope.launch { CancelFavoriteTask(this@CollectViewModel, beatIds).run() }
    }

    companion object {
        /**
         * defaults 为默认参数掩码，第1位置位时 reset 取默认值 true
         */
        @JvmStatic
        fun `getMyBeats$default`(viewModel: CollectViewModel, reset: Boolean, defaults: Int) =
            viewModel.getMyBeats(if (defaults and 1 != 0) true else reset)
    }
}
