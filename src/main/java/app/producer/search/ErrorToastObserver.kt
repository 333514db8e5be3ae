/*
 * Shows a toast for a failed load on BeatSearchFragment. A business error shows the server's
 * ApiException message, or service_damn when it is null or empty; other errors show net_timeout
 * when connected and no_net when not.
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

class ErrorToastObserver(private val host: BeatSearchFragment) : Observer<Throwable> {
    override fun onChanged(it: Throwable) {
        if (it.isBusinessError()) {
            val message = (it as ApiException).message
            host.showFragmentToastText(if (message.isNullOrEmpty()) host.getString(R.string.service_damn) else message)
            return
        }
        val manager = AppHolder.application.getSystemService("connectivity") as ConnectivityManager
        // Missing network info counts as not connected because null is not equal to true.
        val networkAvailable = manager.activeNetworkInfo?.isConnected == true
        host.showFragmentToast(if (networkAvailable) R.string.net_timeout else R.string.no_net)
    }
}
