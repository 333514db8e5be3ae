/*
 * Turns an observed throwable into a toast on the given fragment. A business error shows its
 * server message, and any other throwable shows a timeout or no-network message depending on
 * whether an active network is connected.
 */
package app.recommend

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

class ErrorToastObserver(val fragment: RecommendFragment2) : Observer<Throwable> {
	override fun onChanged(t: Throwable) {
		if (t.isBusinessError()) {
			val message = (t as ApiException).message
			// A null or empty server message falls back to the generic service text.
			val content = if (message.isNullOrEmpty()) fragment.getString(R.string.service_damn) else message
			showFragmentToastText(fragment,content)
		}else{
			val connectivityManager: ConnectivityManager = fragment.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
			val activeNetwork = connectivityManager.activeNetworkInfo
			val isConnected = activeNetwork?.isConnected ?: false
			showFragmentToast(fragment,if (isConnected) R.string.net_timeout else R.string.no_net)
		}
	}
}
