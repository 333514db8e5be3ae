/*
 * Loads purchase records from BeatApi sixteen per request and adds them to one list, which the
 * purchases LiveData emits. A failed load posts its exception to error and emits the current list
 * again.
 */
package app.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.PagedResp
import app.beat.net.wrap
import app.model.PurchaseData
import kotlinx.coroutines.launch

/**
 * 管理购买记录.
 */
class MyPurchaseViewModel internal constructor(private val beatDataService: BeatApi) : ViewModel() {

    private val purchasesData = MutableLiveData<ArrayList<PurchaseData>>()
    val purchases: LiveData<ArrayList<PurchaseData>> = purchasesData

    private val errorData = MutableLiveData<Throwable>()
    val error: LiveData<Throwable> = errorData

    /**
     * Holds the next page to request. It starts at 1 and moves on only after a successful load.
     */
    private var page = 1

    var hasMore: Boolean = false

    var loadFailed: Boolean = false

    private val purchaseList = ArrayList<PurchaseData>()

    /**
     * With reset true, loading restarts at page 1 and a success replaces the list. With false, the
     * next page is appended, so after pages 1 and 2 have loaded, page is 3.
     */
    fun loadPurchases(reset: Boolean = true) {
        if (reset) {
            page = 1
        }
        viewModelScope.launch {
            val result = wrap {
                beatDataService.getPurchases(16, page)
            }
            if (result.isSuccess) {
                loadFailed = false
                val purchasePagedList = result.data as PagedResp<PurchaseData>?
                hasMore = purchasePagedList?.isHasMore ?: false
                page++
                if (reset) {
                    purchaseList.clear()
                }
                purchasePagedList?.list?.forEach {
                    purchaseList.add(it)
                }
                purchasesData.value = purchaseList
            } else {
                // After a failure page does not change, so the next call asks for the same page
                // again. The list is not cleared, even when reset is true.
                loadFailed = true
                purchasesData.value = purchaseList
                errorData.postValue(result.exception)
            }
        }
    }
}
