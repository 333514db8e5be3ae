/*
 * Listens for connectivity broadcasts and, on each one, asks the system connectivity service for
 * the active network. When that network is Wi-Fi, it clears the shared NetworkState.isNetworkLost
 * flag. This receiver never sets the flag to true, so any other network type, or no network at
 * all, leaves the flag as it was.
 */
package app.beat.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import app.core.AppHolder
import app.net.monitor.NetworkState

class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        //获得ConnectivityManager对象
        var mConnectivityManager =
            AppHolder.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
//获取ConnectivityManager对象对应的NetworkInfo对象
//获取WIFI连接的信息
        val activeNetInfo = mConnectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when no network is active, which skips the update.
        if (activeNetInfo != null && activeNetInfo.type == ConnectivityManager.TYPE_WIFI) {
            NetworkState.isNetworkLost = false
        }
//获取当前网络的连接状态
        mConnectivityManager =
            AppHolder.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo1 = mConnectivityManager.activeNetworkInfo
        if (activeNetInfo1 != null && activeNetInfo1.isConnected) {
        }
    }
}
