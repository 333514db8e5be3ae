/*
 * Reacts to a failed contact update on ReceivePathFragment. It stops and hides the loading spinner
 * and restores the save label, which lets the save button accept taps again. Business errors show
 * the server's message, or a generic text when that message is null or empty. Other errors show a
 * no-network message when there is no connected active network, otherwise a timeout message.
 */
package app.mine

import app.ui.util.showFragmentToast
import app.ui.util.showFragmentToastText

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.beat.net.ApiException
import app.ui.util.CommonUtils
import app.util.AppUtils
import app.util.AppUtils.isBusinessError
import com.iqiyi.beat.R

class SendErrorObserver(private val fragment: ReceivePathFragment) : Observer<Throwable> {
    override fun onChanged(e: Throwable) {
        fragment.requireView().findViewById<ImageView>(R.id.send_loading).clearAnimation()
        fragment.requireView().findViewById<ImageView>(R.id.send_loading).visibility = View.GONE
        fragment.requireView().findViewById<TextView>(R.id.save).text =
            fragment.getString(R.string.beat_save)

        val businessError = e.isBusinessError()
        if (businessError) {
            showFragmentToastText(
                fragment,
                (e as ApiException).message.let {
                    if (it.isNullOrEmpty()) {
                        fragment.getString(R.string.service_damn)
                    } else it
                }
            )
        } else {
            showFragmentToast(fragment,
                if ((fragment.requireContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected != true) {
                    R.string.no_net
                } else {
                    R.string.net_timeout
                }
            )
        }
    }
}
