/*
 * Loads brand members in pages of 16 into a single list exposed as LiveData. A reset restarts from
 * page 1 and clears the list only once new data arrives.
 */
package app.brand

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.wrap
import app.brand.invite.model.BrandMemberInfo
import kotlinx.coroutines.launch

class BrandMemberViewModel(private val beatDataService: BeatApi) : ViewModel() {

    private val brandMembersLiveData = MutableLiveData<ArrayList<BrandMemberInfo>>()
    val brandMembers: LiveData<ArrayList<BrandMemberInfo>> = brandMembersLiveData

    val errorLiveData = MutableLiveData<Throwable>()

    var cursor = 0L

    var page = 1

    var hasMore = false

    var loadFailed = false

    var memberList = ArrayList<BrandMemberInfo>()

    fun getBrandMemberList(reset : Boolean = true) {
        if (reset) page = 1
        viewModelScope.launch {
            val responseData = wrap { beatDataService.getBrandMembers(16, page,cursor) }
            if(responseData.isSuccess()){
                loadFailed = false
                val value = responseData.data
                hasMore = value?.isHasMore ?: false
                // The page counter moves only after a success, so the next call after a failure
                // asks for the same page again.
                page++
                if (reset) {
                    // Clearing happens after the response, so the old members stay visible while a
                    // reset is loading.
                    memberList.clear()
                }
                value?.list?.forEach {
                    memberList.add(it)
                }
                brandMembersLiveData.setValue(memberList)
            }else{
                loadFailed = true
                // Re-emitting the current list on failure tells observers that the request
                // finished.
                brandMembersLiveData.setValue(memberList)
                errorLiveData.postValue(responseData.exception)
            }
        }

    }
}
