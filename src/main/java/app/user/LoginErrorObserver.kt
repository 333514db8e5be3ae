/*
 * Observer that turns an error into feedback in UserDataFragment: it stops and hides the
 * over_loading image, resets the over text, then shows a toast chosen by the error kind.
 */
package app.user

import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.beat.net.ApiException
import app.ui.util.showFragmentToast
import app.ui.util.showFragmentToastText
import app.util.AppUtils
import app.util.AppUtils.isBusinessError
import com.iqiyi.beat.R

class LoginErrorObserver<T>(val owner: UserDataFragment) : Observer<Throwable> {
    override fun onChanged(it: Throwable) {
        owner.requireView().findViewById<ImageView>(R.id.over_loading).clearAnimation()
        owner.requireView().findViewById<ImageView>(R.id.over_loading).visibility = View.GONE
        owner.requireView().findViewById<TextView>(R.id.over).text =
            owner.getString(R.string.beat_category_over)
        // A business error is cast to ApiException, and a null or empty message falls back to the
        // service_damn string.
        if (it.isBusinessError()) {
            val message =
                if ((it as ApiException).message == null || it.message?.length == 0) owner.getString(
                    R.string.service_damn
                ) else it.message
            owner.showFragmentToastText(message!!)
        } else {
            // For any other error, a connected active network gives a timeout toast and anything
            // else gives no-network. Missing network info counts as disconnected.
            val isConnected =
                (owner.requireContext().getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo?.isConnected
                    ?: false
            owner.showFragmentToast(if (isConnected) R.string.net_timeout else R.string.no_net)
        }
    }
}
