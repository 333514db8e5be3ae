/*
 * Fetches the daily selection in the view model's scope, then posts the result's data on success
 * or its exception otherwise.
 */
package app.recommend

import androidx.lifecycle.viewModelScope
import app.beat.net.wrap
import kotlinx.coroutines.launch

fun RecommendViewModel.getDeilySelectData() {
    viewModelScope.launch {
        val result = wrap { beatDataService.getDailySelect() }

        if (result.isSuccess()) {
            dailySelect.value = result.data
        } else {
            dailySelectError.value=result.exception
        }
    }
}
