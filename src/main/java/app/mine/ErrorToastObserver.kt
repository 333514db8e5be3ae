/*
 * Turns each Throwable it observes into a toast on the given PurchaseFragment. Business errors
 * show the ApiException's own message, or a generic string resource when that message is null or
 * empty. Every other error is shown as a network timeout if a connected network exists, and as no
 * network otherwise.
 */
package app.mine

import app.ui.util.showFragmentToast
import app.ui.util.showFragmentToastText

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.beat.net.ApiException
import app.ui.util.CommonUtils
import app.util.AppUtils
import app.util.AppUtils.isBusinessError
import com.iqiyi.beat.R

class ErrorToastObserver<T>(private val context: PurchaseFragment) : Observer<Throwable> {
    override fun onChanged(e: Throwable) {
        if (e.isBusinessError()) {
            val message = (e as ApiException).message
            showFragmentToastText(
                context,
                text = if (message.isNullOrEmpty()) context.getString(R.string.service_damn) else message
            )
        } else {
            val connectivityManager = context.requireContext().getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            val isNetworkConnected = networkInfo != null && networkInfo.isConnected
            // Any non-business failure seen while a network is connected gets the timeout text,
            // whatever its real cause.
            val msgResId =
                if (isNetworkConnected) R.string.net_timeout else R.string.no_net
            showFragmentToast(context, msgResId)
        }
    }
}
