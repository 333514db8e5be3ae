/*
 * Extends UserDataViewModel with a profile update (nickname, gender, account id): the result goes
 * to userInfoFlag, and any failure goes to errorSource.
 */
package app.user

import androidx.lifecycle.viewModelScope
import app.beat.net.wrap
import kotlinx.coroutines.launch

fun UserDataViewModel.userInfo(nickName: String, gender: Int, accountId: String) {
    viewModelScope.launch {
        val result = wrap {
            beatDataService.updateUserInfo(accountId, nickName, gender)
        }
        if (result.isSuccess) {
            // A null result counts as false.
            userInfoFlag.postValue(result.data ?: false)
        } else {
            errorSource.value = result.exception
        }
    }
}
