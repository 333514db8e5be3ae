/*
 * Turns an error value emitted by LiveData into a toast on the brand area screen. Business errors
 * show the server message, and other errors show a network-state hint.
 */
package app.brand

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import app.beat.net.ApiException
import app.common.util.ScreenUtils
import app.util.AppUtils
import app.util.AppUtils.isBusinessError
import com.iqiyi.beat.R
import com.iqiyi.beat.brand.BrandAreaActivity

class BrandAreaErrorObserver<T>(private val activity: BrandAreaActivity) : Observer<T> {
    override fun onChanged(t: T) {
        // A value that is not a Throwable throws ClassCastException here.
        val exception = t as Throwable
        if (exception.isBusinessError()) {
            val message = (exception as ApiException).message
            // A null or empty server message falls back to the generic service error string.
            val content = if (message.isNullOrEmpty()) activity.getString(R.string.service_damn) else message
            ScreenUtils.showToastWithMask(activity, content)
        } else {
            val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // 检查网络是否连接，如果未连接就没必要提示连接超时了
            val netConnected = cm.activeNetworkInfo?.isConnected == true
            ScreenUtils.showToastResId(activity, if (netConnected) R.string.net_timeout else R.string.no_net)
        }
    }
}
