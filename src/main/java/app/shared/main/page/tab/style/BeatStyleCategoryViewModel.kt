package app.shared.main.page.tab.style

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.wrap
import com.iqiyi.beat.main.model.BeatData
import com.iqiyi.beat.main.widget.PageStateView
import kotlinx.coroutines.launch

/**
 * The beats of one style (a style tag), paged from /beat/search with the style's tag id as
 * styleTagId; the filter drawer narrows the search by the other tag groups, the BPM range and the
 * sort.
 */
class BeatStyleCategoryViewModel(private val beatDataService: BeatApi) : ViewModel() {
    /** Every beat loaded so far, the first page first. */
    val beatList = arrayListOf<BeatData>()
    /** beatList after a first page was loaded. */
    val refreshData = MutableLiveData<ArrayList<BeatData>>()
    /** beatList after a further page was appended. */
    val moreData = MutableLiveData<ArrayList<BeatData>>()
    /** The page state (PageStateView) after a failed load: error with no beats, else content. */
    val stateData = MutableLiveData<Int>()
    var hasMore = false

    private var styleId = ""
    private var pageNo = 1
    private var fetchGeneration = 0
    private var sellStyles = ""
    private var modeTagId = ""
    private var emotionTagId = ""
    private var pitchNameTagId = ""
    private var signatureTagId = ""
    private var orderProperty = 0
    private var bpmStart = 0
    private var bpmEnd = 300

    fun setStyleId(styleId: String) {
        this.styleId = styleId
    }

    /** Loads the first page of the style's beats. */
    fun loadData(styleId: Long) {
        load(styleId.toString(), 1)
    }

    /** Appends the next page of the style set by setStyleId. */
    fun loadMore() {
        load(styleId, pageNo + 1)
    }

    /** The drawer's choice; bpm is a "min-max" range such as "90-120". Takes effect on the next load. */
    fun setFilter(authorizationTagId: String, modeTagId: String, motionTagId: String, bpm: String,
                  pitchNameTagId: String, signatureTagId: String, orderProperty: Int) {
        sellStyles = authorizationTagId
        this.modeTagId = modeTagId
        emotionTagId = motionTagId
        this.pitchNameTagId = pitchNameTagId
        this.signatureTagId = signatureTagId
        this.orderProperty = orderProperty
        val range = bpm.split("-")
        bpmStart = range.getOrNull(0)?.trim()?.toIntOrNull() ?: 0
        bpmEnd = range.getOrNull(1)?.trim()?.toIntOrNull() ?: 300
    }

    private fun load(style: String, page: Int) {
        if (page == 1) fetchGeneration++
        val generation = fetchGeneration
        viewModelScope.launch {
            val response = wrap {
                beatDataService.searchBeats("", style, emotionTagId, pitchNameTagId, modeTagId, signatureTagId,
                    sellStyles, orderProperty, page, bpmStart, bpmEnd, 16)
            }
            if (generation != fetchGeneration) return@launch
            if (response.isSuccess()) {
                pageNo = page
                hasMore = response.data?.isHasMore ?: false
                if (page == 1) beatList.clear()
                response.data?.list?.let { beatList.addAll(it) }
                (if (page == 1) refreshData else moreData).value = beatList
            } else {
                stateData.value = if (beatList.isEmpty()) PageStateView.STATE_ERROR else PageStateView.STATE_CONTENT
            }
        }
    }
}
