/*
 * Holds the beat search filters and a paged result list, loading pages from BeatApi in
 * viewModelScope and publishing them through LiveData. Each filter setter starts a refresh only
 * when its value changes, and fetchBeatData requests a page with every current filter, then
 * appends to or replaces beatList. A generation counter lets only the newest refresh apply its
 * result. TagByCategoryCoroutine loads the categories separately and writes mutableCategories
 * directly.
 */
package app.beat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.wrap
import app.videocache.BeatCache
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.model.CateGoryItemData
import kotlinx.coroutines.launch

open class BeatViewModel(val beatDataService: BeatApi) : ViewModel() {

    /**
     * Accumulates every page loaded since the last refresh, and the same instance is emitted
     * through beats each time.
     */
    @JvmField
    val beatList = arrayListOf<BeatData>()
    /**
     * Taken from the last successful response and false when that response carries no data.
     */
    @JvmField
    var hasMore = false
    @JvmField
    var hasError = false

    @JvmField
    var bpmMin = 0
    @JvmField
    var bpmMax = 300
    @JvmField
    var orderProperty = 0
    private var pageNumber = 1
    /**
     * Each refresh bumps this, and a launched request applies its result only if the value still
     * matches the one it captured.
     */
    private var fetchGeneration = 0
    @JvmField
    var searchWord = ""
    @JvmField
    var styleTagId = ""
    @JvmField
    var motionTagId = ""
    @JvmField
    var authorizationTagId = ""
    @JvmField
    var pitchNameTagId = ""
    @JvmField
    var signatureTagId = ""
    @JvmField
    var modeTagId = ""

    private val mutableBeats = MutableLiveData<ArrayList<BeatData>>()
    @JvmField
    val beats: LiveData<ArrayList<BeatData>> = mutableBeats

    /**
     * Public rather than private so that TagByCategoryCoroutine can set the loaded categories.
     */
    val mutableCategories = MutableLiveData<ArrayList<CateGoryItemData>>()
    @JvmField
    val categories: LiveData<ArrayList<CateGoryItemData>> = mutableCategories

    private val mutableError = MutableLiveData<Throwable>()
    @JvmField
    val error: LiveData<Throwable> = mutableError

    fun fetchBeatData(isRefresh: Boolean = true) {
        if (isRefresh) {
            pageNumber = 1
            fetchGeneration++
        }
        val generation = fetchGeneration
        viewModelScope.launch {
            val response = wrap {
                beatDataService.searchBeats(
                    searchWord,
                    styleTagId,
                    motionTagId,
                    pitchNameTagId,
                    modeTagId,
                    signatureTagId,
                    authorizationTagId,
                    orderProperty,
                    pageNumber,
                    bpmMin,
                    bpmMax,
                    16
                )
            }
            // Drops stale responses: if a refresh at generation 1 is still pending when
            // setStyleTag starts another at generation 2, then 1 != 2 and the older result is
            // discarded. Load-more calls keep the current generation, so only a later refresh can
            // drop them.
            if (generation != fetchGeneration) return@launch
            if(response.isSuccess()) {
                hasError = false
                hasMore = response.data?.isHasMore ?: false
                // Paging advances only on success, so a failed load-more asks for the same page
                // again next time.
                pageNumber++
                if(isRefresh) {
                    beatList.clear()
                }
                response.data?.list?.forEach {
                   beatList.add(it)
                }
                BeatCache.getInstance().cacheBeats(beatList)
                mutableBeats.value = beatList
            } else{
                hasError = true
                // The unchanged list is re-emitted so observers still get an update, and the error
                // is sent separately.
                mutableBeats.value = beatList
                mutableError.postValue(response.exception)
            }
        }
    }

    fun setBpmRange(min: Int, max: Int) {
        // Setting the same range again sends no request.
        if(this.bpmMin != min || this.bpmMax != max) {
            bpmMin = min
            bpmMax = max
            fetchBeatData()
        }
    }

    fun setEmotionTag(emotionTag: String) {
        if(this.motionTagId != emotionTag) {
            this.motionTagId = emotionTag
            fetchBeatData()
        }
    }

    fun setStyleTag(styleTag: String) {
        if(this.styleTagId != styleTag) {
            styleTagId = styleTag
            fetchBeatData()
        }
    }

    /** Loads the filter categories (TagByCategoryCoroutine) in this view model's scope. */
    fun loadCategories() {
        viewModelScope.launch { TagByCategoryCoroutine(this@BeatViewModel)() }
    }
}
