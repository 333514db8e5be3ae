package app.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.wrap
import app.model.UserInfo2
import kotlinx.coroutines.launch

/** The mine tab's state: the signed-in user's profile and the unread message count. */
class MineViewModel(private val beatDataService: BeatApi) : ViewModel() {

    private val userInfoData = MutableLiveData<UserInfo2>()
    @JvmField
    val userInfo: LiveData<UserInfo2> = userInfoData

    private val unreadCountData = MutableLiveData<Int>()
    @JvmField
    val unreadCount: LiveData<Int> = unreadCountData

    /** Fetches user/info; a failed fetch posts nothing, so the profile shown stays. */
    fun getUserInfo() {
        viewModelScope.launch {
            val result = wrap { beatDataService.getUserInfo() }
            if (result.isSuccess()) userInfoData.value = result.data
        }
    }

    /** Fetches message/un_read for the red dot on the message icon. */
    fun fetchUnreadCount() {
        viewModelScope.launch {
            val result = wrap { beatDataService.getUnreadCount() }
            if (result.isSuccess()) unreadCountData.value = result.data
        }
    }
}
