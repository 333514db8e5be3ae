/*
 * Turns the device's current connection into a string code for reporting. getNetworkType asks
 * NetworkInfoProvider for a connected network and branches on its type. Wi-Fi, Bluetooth and VPN
 * each map to one fixed code. For mobile networks, the subtype number from
 * NetworkUtils.getMobileNetworkType is looked up in a fixed table. isNetworkAvailable uses the
 * same lookup and only checks whether any network was found. Both methods go through the shared
 * static provider, so replacing or nulling that field changes what both return.
 */
package app.pingback.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.common.net.NetworkUtils;
import pingback.hooks.PingbackHook;

@SuppressLint("MissingPermission")
public class NetworkTypeUtils {
    /**
     * Held as a PingbackHook but cast to NetworkInfoProvider at each use, so any other
     * implementation stored here would fail with a ClassCastException.
     */
    public static PingbackHook provider = new NetworkInfoProvider();

    public static String getNetworkType(Context context) {
        // A null context or provider gives the empty string, which is different from the "-1"
        // returned when no network is connected.
        if (context == null || provider == null) {
            return "";
        }

        NetworkInfo networkInfo = ((NetworkInfoProvider) provider).getActiveNetworkInfo(context);
        String networkType;
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                networkType = "1";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                // The mobile subtype is mapped through a fixed table that is not in numeric order;
                // for example, 8 gives "5", 11 gives "16", 15 gives "12", and 20 gives "20".
                int result = NetworkUtils.getMobileNetworkType(context);

                switch (result) {
                    case 1:
                        networkType = "2";
                        break;
                    case 2:
                        networkType = "3";
                        break;
                    case 3:
                        networkType = "4";
                        break;
                    case 4:
                        networkType = "8";
                        break;
                    case 5:
                        networkType = "9";
                        break;
                    case 6:
                        networkType = "10";
                        break;
                    case 7:
                        networkType = "11";
                        break;
                    case 8:
                        networkType = "5";
                        break;
                    case 9:
                        networkType = "6";
                        break;
                    case 10:
                        networkType = "7";
                        break;
                    case 11:
                        networkType = "16";
                        break;
                    case 12:
                        networkType = "13";
                        break;
                    case 13:
                        networkType = "14";
                        break;
                    case 14:
                        networkType = "15";
                        break;
                    case 15:
                        networkType = "12";
                        break;
                    case 16:
                        networkType = "17";
                        break;
                    case 17:
                        networkType = "18";
                        break;
                    case 18:
                        networkType = "19";
                        break;
                    case 20:
                        networkType = "20";
                        break;
                    // Values without a case give "-1", including 19 and anything outside 1 to 18
                    // and 20, so they cannot be told apart from having no network.
                    default:
                        networkType = "-1";
                }
            } else if (type == ConnectivityManager.TYPE_BLUETOOTH) {
                networkType = "25";
            } else if (type == ConnectivityManager.TYPE_VPN) {
                networkType = "26";
            } else {
                // Any other connection type, such as Ethernet, gives "-1000".
                networkType = "-1000";
            }
        } else {
            networkType = "-1";
        }

        return networkType;
    }

    /**
     * Returns true when the active network is connected, even if it is a VPN, or when any non-VPN
     * network is connected. A null context gives false through the provider.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (provider == null) {
            return false;
        } else {
            return ((NetworkInfoProvider) provider).getActiveNetworkInfo(context) != null;
        }
    }
}
