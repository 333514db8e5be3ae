/*
 * Turns errors from a LiveData into toasts on a BeatFragment. Business errors show their own
 * message, and other errors show a network message chosen by connectivity.
 */
package app.beat

import app.ui.util.showFragmentToastText
import app.ui.util.showFragmentToast

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.beat.net.ApiException
import app.ui.util.CommonUtils
import app.util.AppUtils
import app.util.AppUtils.isBusinessError
import app.common.text.util.BundleFactory
import com.iqiyi.beat.R

class ErrorToastObserver(private val activity: BeatFragment):Observer<Throwable>{
    override fun onChanged(error: Throwable?) {
        if (error?.isBusinessError() == true) {
            val msg = (error as ApiException).message
            // A null or empty message falls back to the generic service_damn string.
            showFragmentToastText(activity, if (msg.isNullOrEmpty()) activity.getString(R.string.service_damn) else msg)
        } else {
            val connectivityManager = BundleFactory.requireSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = connectivityManager.activeNetworkInfo
            // A null error also lands here. With a connected active network the toast reports a
            // timeout, and otherwise it reports no network.
            showFragmentToast(activity, if (info != null && info.isConnected) R.string.net_timeout else R.string.no_net)
        }
    }

}
