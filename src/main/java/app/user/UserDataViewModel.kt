/*
 * ViewModel for the user data screen: each request runs in viewModelScope and publishes its
 * outcome through a MutableLiveData, with a read-only LiveData view beside each for observers.
 * Errors from every request go to errorSource.
 */
package app.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BeatApi
import app.beat.net.wrap
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class UserDataViewModel(val beatDataService: BeatApi) : ViewModel() {

    var errorSource = MutableLiveData<Throwable>()
    var errors: LiveData<Throwable> = errorSource
    val successFlag = MutableLiveData<Boolean>()
    val successFlagData: LiveData<Boolean> = successFlag
    val userInfoFlag = MutableLiveData<Boolean>()
    val userInfoFlagData: LiveData<Boolean> = userInfoFlag
    val avatarUrl = MutableLiveData<String>()
    val avatarUrlData: LiveData<String> = avatarUrl

    //上传头像
    fun uploadAvatar(file: File) {
        viewModelScope.launch {
            // The file is sent as a multipart form part named file and typed image/png whatever
            // its real format is.
            val avaRequest: RequestBody = RequestBody.create(MediaType.parse("image/png"), file)
            val body = MultipartBody.Part.createFormData("file", file.name, avaRequest)
            val result = wrap { beatDataService.uploadAvatar(body) }
            if (result.isSuccess) {
                // A null URL is posted as an empty string.
                avatarUrl.postValue(result.data ?: "")
            } else {
                errorSource.value = result.exception
            }
        }
    }
}
