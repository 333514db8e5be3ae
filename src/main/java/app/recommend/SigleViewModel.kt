/*
 * Loads exclusive beats twenty per page into one growing list and publishes it. loadFailed,
 * hasMore and error tell the fragment how to show the result.
 */
package app.recommend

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

class SigleViewModel(beatDataService: BeatApi) : ViewModel() {
    private var page = 1
    private val mutableBeats = MutableLiveData<ArrayList<BeatData>>()
    val beats: LiveData<ArrayList<BeatData>>
    private val beatDataService: BeatApi
    val beatList: ArrayList<BeatData> = ArrayList()
    var loadFailed = false
    var hasMore = false
    private var mutableError: MutableLiveData<Throwable> = MutableLiveData()
    val error: LiveData<Throwable> = mutableError

    init {
        beats = mutableBeats
        this.beatDataService = beatDataService
    }

    /**
     * Refresh resets page before launching, and page is read inside the coroutine. So the first
     * refresh asks for page 1 and leaves page at 2, and the next load-more asks for page 2.
     */
    fun requestList(isRefresh : Boolean = true) : Unit {
        if (isRefresh) {
            page = 1
        }
        viewModelScope.launch {
            val wrap: Resource<PagedResp<BeatData>> = wrap {
                beatDataService.getExclusiveBeats(20, page)
            }
            if (wrap.isSuccess) {
                loadFailed = false
                val recommendBeats = wrap.data
                hasMore = recommendBeats?.isHasMore ?: false
                page += 1
                if (isRefresh) {
                    beatList.clear()
                }
                recommendBeats?.list?.let { beatList.addAll(it) }
                // The cache and the LiveData both receive this same beatList instance.
                BeatCache.getCache().beats = beatList
                mutableBeats.postValue(beatList)
            } else {
                loadFailed = true
                // The unchanged list is reposted so that an empty one leads to the error page.
                // setValue delivers the error at once, and the posted list arrives later.
                mutableBeats.postValue(beatList)
                mutableError.setValue(wrap.exception)
            }
        }
    }
}
