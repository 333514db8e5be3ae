package app.common.net;

import android.content.Context;
import android.net.NetworkInfo;

import org.velreren.context.QyContext;

import app.device.util.DeviceUtils;
import app.privacy.api.PrivacyApi;

/**
 * Network state as the statistics and pages report it. The network type is the BI code of
 * DeviceUtils: 1 for Wi-Fi, a mobile code such as 2 (GPRS) or 5 (HSDPA), -1 without a connected
 * network, -999 without a context.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * The connected network, or null.
     */
    public static NetworkInfo getAvailableNetworkInfo(Context context) {
        return DeviceUtils.getAvailableNetworkInfo(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }

    /**
     * The BI network code as a number; 1 is Wi-Fi.
     */
    public static int getNetworkType(Context context) {
        return Integer.parseInt(DeviceUtils.getNetworkTypeForBi(context));
    }

    /**
     * The BI network code of the application context.
     */
    public static int getNetworkType() {
        return getNetworkType(QyContext.getAppContext());
    }

    /**
     * The BI network code as text, e.g. "1" for Wi-Fi.
     */
    public static String networkType(Context context) {
        return DeviceUtils.getNetworkTypeForBi(context);
    }

    /**
     * The radio type of the mobile network, a TelephonyManager NETWORK_TYPE_* value (for example
     * 13 for LTE).
     */
    public static int getMobileNetworkType(Context context) {
        return PrivacyApi.getNetworkType(context);
    }
}
