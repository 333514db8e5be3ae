/*
 * Loads the paged message list and runs trade-supplement updates through BeatApi inside
 * viewModelScope, exposing the results as LiveData. loadMessages keeps one growing messageList
 * across pages, tracked by page, hasMore and loadFailed. It posts that same list on both success
 * and failure, and sends failures to error. loadTradeSupplement publishes a result only for action
 * 3.
 */
package app.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.message.model.MessageData
import app.beat.net.wrap
import app.util.AppUtils
import com.iqiyi.beat.main.model.TradeSupplementData
import com.iqiyi.beat.main.model.TradeSupplementInfoData
import kotlinx.coroutines.launch

internal class MessageViewModel(val beatDataService: BeatApi) : ViewModel() {

    var hasMore: Boolean = false
    var loadFailed: Boolean = false

    /**
     * Next page to request. It resets to 1 on refresh and advances only after a successful load,
     * so a failed request is retried at the same page.
     */
    private var page = 1
    private val messagesLive = MutableLiveData<ArrayList<MessageData>>()
    val messages: LiveData<ArrayList<MessageData>>
        get() = messagesLive
    private val errorLive = MutableLiveData<Throwable>()
    val error: LiveData<Throwable>
        get() = errorLive

    internal var messageList = ArrayList<MessageData>()

    fun loadMessages(refresh: Boolean = true) {
        if (refresh) {
            page = 1
        }
        viewModelScope.launch {
            // Pages are fetched 16 items at a time, and wrap yields a result carrying isSuccess,
            // data and exception.
            val result = wrap {
                beatDataService.getMessages(page, 16)
            }
            when {
                result.isSuccess -> {
                    loadFailed = false
                    val pager = result.data
                    // A null pager gives hasMore false, which ends further paging.
                    hasMore = pager?.isHasMore ?: false
                    page++
                    if (refresh) {
                        // The list is cleared only on success, so a failed refresh leaves the old
                        // items in place.
                        messageList.clear()
                    }
                    pager?.list?.let {
                        messageList.addAll(it)
                    }
                    messagesLive.postValue(messageList)
                }
                else -> {
                    loadFailed = true
                    messagesLive.postValue(messageList)
                    // The error is set synchronously, while the list above goes out through
                    // postValue.
                    errorLive.value = result.exception
                }
            }
        }
    }

    private val tradeSupplementLive = MutableLiveData<TradeSupplementData>()
    val tradeSupplement: LiveData<TradeSupplementData>
        get() = tradeSupplementLive

    internal val tradeSupplementInfoLive = MutableLiveData<TradeSupplementInfoData>()
    val tradeSupplementInfo: LiveData<TradeSupplementInfoData>
        get() = tradeSupplementInfoLive

    fun loadTradeSupplement(supplementId: Long, action: Int) {
        viewModelScope.launch {
            val result = wrap { beatDataService.updateTradeSupplement(supplementId, action) }
            when (result.isSuccess) {
                true -> {
                    // Only action 3 feeds tradeSupplement, and results for any other action are
                    // ignored.
                    if (action == 3) {
                        tradeSupplementLive.value = result.data
                    }
                }
                false -> {
                    if (action == 3) {
                        AppUtils.handleResourceError(result)
                        // Setting null after handling the error still notifies observers that the
                        // action-3 request finished.
                        tradeSupplementLive.value = null
                    }
                }
            }
        }
    }
}
