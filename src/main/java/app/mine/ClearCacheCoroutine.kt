/*
 * Clears the settings view model's storage on the IO dispatcher, refreshes its cache size there,
 * then posts the clear result to clearResult.
 */
package app.mine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClearCacheCoroutine(val viewModel: BeatSettingViewModel) :
    suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var result = false

        withContext(Dispatchers.IO) {
            result = viewModel.storageManager.clear()
            viewModel.updateCacheSize()
        }

        // The posted value is whatever clear() returned.
        viewModel.clearResult.postValue(result)
    }

}
