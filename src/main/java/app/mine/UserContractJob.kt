/*
 * Sends the encoded email and mobile through wrap, then posts the success data, or sets the
 * exception on the view model's error LiveData.
 */
package app.mine

import androidx.lifecycle.MutableLiveData
import app.beat.net.wrap

class UserContractJob(private val viewModel: ReceivePathViewModel,
                      private val email: String,
                      private val mobile: String) {
    suspend fun run() {
        val result = wrap {
            viewModel.dataService.updateContact(email, mobile)
        }
        if (result.isSuccess()) {
            (viewModel.mutableSuccess as MutableLiveData<Boolean>).postValue(result.data)
        } else {
            // Setting value directly requires the main thread, unlike postValue above.
            viewModel.mutableError.value = result.exception
        }
    }
}
