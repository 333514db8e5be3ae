/*
 * Extends UserDataViewModel with a stage-name check run in its scope: the returned flag goes to
 * successFlag, and any failure goes to errorSource.
 */
package app.user

import androidx.lifecycle.viewModelScope
import app.beat.net.wrap
import kotlinx.coroutines.launch

fun UserDataViewModel.akaCheck(aka: String) {
    viewModelScope.launch {
        val result = wrap {
            beatDataService.checkStageName(aka)
        }
        if (result.isSuccess) {
            successFlag.postValue(result.data)
        } else {
            errorSource.value = result.exception
        }
    }
}
