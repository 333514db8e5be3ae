/*
 * Turns an observed failure into a toast on the owning RecommendFragment: a business error shows
 * its own message, or service_damn when that message is null or empty, and any other failure shows
 * a network string.
 */
package app.recommend

import app.ui.util.showFragmentToastText
import app.ui.util.showFragmentToast

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.beat.net.ApiException
import app.ui.util.CommonUtils
import app.util.AppUtils
import app.util.AppUtils.isBusinessError
import com.iqiyi.beat.R

class ErrorObserver2<T : Throwable> (private val owner: RecommendFragment): Observer<T> {
    override fun onChanged(t: T) {
        if (t.isBusinessError()) {
            val message = (t as ApiException?)!!.message
            showFragmentToastText(owner,
                if (message.isNullOrEmpty()) owner.getString(R.string.service_damn) else message)
        } else {
            // An active connected network gives net_timeout; no connection gives no_net.
            showFragmentToast(
                owner,
                if ((owner.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true) R.string.net_timeout else R.string.no_net
            )
        }
    }
}
