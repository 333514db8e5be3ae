/*
 * Finds a connected network for the device and reports it as a NetworkInfo. getActiveNetworkInfo
 * caches one ConnectivityManager in a static field, created from the application context on first
 * use. It returns the active network if that network is connected. Otherwise it scans all
 * networks, skips those with a VPN transport, and returns the first connected one. It returns null
 * when nothing is connected, when the context is null, or when a SecurityException is thrown,
 * which is logged.
 */
package app.pingback.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import pingback.hooks.PingbackHook;
import app.pingback.log.PingbackLogger;

@SuppressLint("MissingPermission")
public class NetworkInfoProvider implements PingbackHook {
    /**
     * Shared by all callers; set once under the class lock by getActiveNetworkInfo and read
     * without locking afterwards.
     */
    public static volatile ConnectivityManager connectivityManager = null;
    public static volatile WifiManager wifiManager;

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            if (connectivityManager == null) {
                synchronized (NetworkInfoProvider.class) {
                    // Checked again inside the lock so two threads that both saw null create the
                    // manager only once.
                    if (connectivityManager == null) {
                        // The application context is cached rather than the caller's context,
                        // which may be short-lived.
                        Context appContext = context.getApplicationContext();
                        connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    }
                }
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();


            if (networkInfo != null && networkInfo.isConnected()) {
                return networkInfo;
            }

            // Fallback path: the active network is missing or not connected, so every known
            // network is checked in turn.
            ConnectivityManager cm = connectivityManager;

            Network[] networks = cm.getAllNetworks();

            if (networks != null && networks.length > 0) {
                for (Network net : networks) {
                    // 滤除VPN的网络
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(net);
                    // A network whose capabilities are null counts as non-VPN and is still
                    // checked.
                    boolean isVpn = (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
                    if (isVpn) {
                        continue;
                    }
                    try {
                        NetworkInfo temp = cm.getNetworkInfo(net);
                        // The first connected non-VPN network in getAllNetworks order wins, even
                        // if later networks are also connected.
                        if (temp != null && temp.isConnected()) {
                            return temp;
                        }
                    } catch (NullPointerException ignored) {
                    }
                }
            }

            return null;

        } catch (SecurityException e) {
            PingbackLogger.errorThrowable("PingbackNetworkUtils", e);
        }
        return null;
    }
}
