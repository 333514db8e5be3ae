/*
 * Loads producer search results for the current keyword one page at a time and keeps them in one
 * growing list. Each result is published through producersLive, and each failure through
 * errorLive. A refresh starts again from page 1 and cancels any response still pending from the
 * previous search.
 */
package app.producer.search

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.wrap
import com.iqiyi.beat.main.model.ProducerData
import kotlinx.coroutines.launch

class ProducerSearchViewModel(private val dataService: BeatApi) : ViewModel() {
    private var pageIndex = 1
    /**
     * Incremented on each refresh and captured by each request, so a newer refresh marks older
     * in-flight responses as stale.
     */
    private var refreshGeneration = 0
    var hasMore: Boolean = false
    var loadFailed: Boolean = false
        private set
    @JvmField
    var keyword = ""

    private val producersMutableLive = MutableLiveData<ArrayList<ProducerData>>()
    val producersLive: LiveData<ArrayList<ProducerData>> = producersMutableLive
    private val producers = arrayListOf<ProducerData>()

    private val errorMutableLive = MutableLiveData<Throwable>()
    val errorLive: LiveData<Throwable> = errorMutableLive


    fun loadProducers(isRefresh: Boolean = true) {
        // An empty keyword issues no request and posts nothing.
        if(TextUtils.isEmpty(keyword)) return

        if (isRefresh) {
            pageIndex = 1
            refreshGeneration++
        }
        val generation = refreshGeneration
        viewModelScope.launch {
            val result = wrap {
                // The page size is 16. pageIndex only advances on success, so after a failure the
                // next call asks for the same page again.
                dataService.searchProducers(16, pageIndex, keyword)
            }
            // A response that belongs to an earlier search is dropped.
            if (generation != refreshGeneration) return@launch
            if (result.isSuccess) {
                val copy = result.data
                hasMore = copy?.isHasMore?:false
                pageIndex += 1
                loadFailed = false
                if (isRefresh) {
                    producers.clear()
                }
                copy?.list?.let {
                    producers.addAll(it)
                }
                // The same list instance is posted every time, with new pages appended to it.
                producersMutableLive.postValue(producers)
            } else {
                loadFailed = true
                producersMutableLive.postValue(producers)
                errorMutableLive.setValue(result.exception)
            }
        }
    }
}
