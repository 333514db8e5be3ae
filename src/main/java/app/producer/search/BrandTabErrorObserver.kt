/*
 * Turns a failed load into a toast on the brand search tab. A business error shows its
 * ApiException message, or the service_damn string when that message is null or empty; any other
 * error is told apart by connectivity.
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

class BrandTabErrorObserver(private val host: SearchBrandTabFragment) : Observer<Throwable> {
    override fun onChanged(it: Throwable) {
        if (it.isBusinessError()) {
            val message = (it as ApiException).message
            host.showFragmentToastText(if (message.isNullOrEmpty()) host.getString(R.string.service_damn) else message)
            return
        }
        val manager = AppHolder.application.getSystemService("connectivity") as ConnectivityManager
        // A null activeNetworkInfo compares as false here, so having no network at all shows
        // no_net.
        val networkAvailable = manager.activeNetworkInfo?.isConnected == true
        host.showFragmentToast(if (networkAvailable) R.string.net_timeout else R.string.no_net)
    }
}
