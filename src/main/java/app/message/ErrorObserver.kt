/*
 * Turns each observed Throwable into a toast on the host fragment: business errors show their own
 * message, and any other error shows a message chosen by current connectivity.
 */
package app.message

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.beat.net.ApiException
import app.core.AppHolder
import app.ui.util.showFragmentToast
import app.ui.util.showFragmentToastText
import app.util.AppUtils
import app.util.AppUtils.isBusinessError
import com.iqiyi.beat.R

internal class ErrorObserver(private val host: MessageFragment): Observer<Throwable> {
    override fun onChanged(it: Throwable) {
        if (it.isBusinessError()) {
            val msg = (it as ApiException).message
            // An empty server message falls back to the generic service_damn string.
            showFragmentToastText(host, if (AppUtils.isEmptyValue(msg)) host.getString(R.string.service_damn) else msg)
        } else {
            val cm = AppHolder.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = cm.activeNetworkInfo
            // A null activeNetworkInfo counts as offline, so the no_net toast is shown rather than
            // net_timeout.
            val isConnected = info != null && info.isConnected
            showFragmentToast(host, if (isConnected) R.string.net_timeout else R.string.no_net)
        }
    }
}
