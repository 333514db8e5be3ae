/*
 * Reports errors from ProducerSearchFragment as toasts. A business error is cast to ApiException
 * and its message is shown, with service_damn as the fallback for a null or empty message;
 * otherwise the toast depends on whether a connection is currently up.
 */
package app.producer.search

import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.core.AppHolder
import app.beat.net.ApiException
import app.util.AppUtils
import app.util.AppUtils.isBusinessError
import app.ui.util.showFragmentToast
import app.ui.util.showFragmentToastText
import com.iqiyi.beat.R

class NetworkErrorToastObserver(private val host: ProducerSearchFragment) : Observer<Throwable> {
    override fun onChanged(it: Throwable) {
        if (it.isBusinessError()) {
            val message = (it as ApiException).message
            host.showFragmentToastText(if (message.isNullOrEmpty()) host.getString(R.string.service_damn) else message)
            return
        }
        val manager = AppHolder.application.getSystemService("connectivity") as ConnectivityManager
        // With no active network, activeNetworkInfo is null and the comparison yields false,
        // giving no_net.
        val networkAvailable = manager.activeNetworkInfo?.isConnected == true
        host.showFragmentToast(if (networkAvailable) R.string.net_timeout else R.string.no_net)
    }
}
