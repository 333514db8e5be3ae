package app.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.main.storage.StorageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Exposes cache size as read-only LiveData; the mutable backing field is written only from
 * updateCacheSize.
 */
class BeatSettingViewModel(val storageManager: StorageManager) : ViewModel() {

    val cacheSize: LiveData<String> get() = cacheSizeData
    private val cacheSizeData = MutableLiveData<String>()

    fun updateCacheSize() {
        viewModelScope.launch(Dispatchers.Main) {
            var cacheSize = ""
            // The size is computed off the main thread
            withContext(Dispatchers.IO) {
                cacheSize = storageManager.getCacheSize()
            }
            // Runs on Main after the IO block returns, so cacheSize already holds the computed
            // value when posted.
            cacheSizeData.postValue(cacheSize)
        }
    }

    val clearResult = MutableLiveData<Boolean>()
}
