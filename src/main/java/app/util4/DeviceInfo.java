/*
 * Reads device and app identifiers on Android, keeping the model, OS version and IMEI in static
 * fields so later calls can skip the system lookups. getImei depends on getDeviceModel through
 * isSpecialModel, which decides whether telephony is queried at all.
 */
package app.util4;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.common.util.CoroutineUtils;

public class DeviceInfo {



    public static String deviceModel;
    public static String imei;
    public static String osVersion;

    /**
     * The cached IMEI is returned unless CoroutineUtils.isEmpty rejects it, in which case the
     * lookup runs again.
     */
    public static String getImei(Context context) {
        if (!CoroutineUtils.isEmpty(imei)) {
            return imei;
        }

        // On the special model the telephony query is skipped and the cached IMEI becomes an empty
        // string.
        if (isSpecialModel()) {
            imei = "";
        } else {
            try {
                // Setting the empty string first means an exception further down leaves "" rather
                // than a stale value.
                imei = "";
                boolean hasPermission = false;
                try {
                    // checkPermission with this process's pid and uid asks whether the app itself
                    // holds READ_PHONE_STATE.
                    hasPermission = PackageManager.PERMISSION_GRANTED == context.checkPermission("android.permission.READ_PHONE_STATE",
                            android.os.Process.myPid(), android.os.Process.myUid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (hasPermission) {
                    // getDeviceId may return null, which is then returned. Any Throwable from this
                    // lookup, such as a SecurityException, is swallowed and leaves the empty
                    // string.
                    imei = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
                }
            } catch (Throwable t) {
                //no op
            }
        }
        return imei;
    }



    public static boolean isSpecialModel() {
        // An exact, case-sensitive comparison with the device model string.
        return "m201_512m".equals(getDeviceModel());
    }

    public static String getDeviceModel() {
        if (!CoroutineUtils.isEmpty(deviceModel)) {
            return deviceModel;
        }
        return deviceModel = Build.MODEL;
    }

    public static String getOsVersion() {
        if (!CoroutineUtils.isEmpty(osVersion)) {
            return osVersion;
        }
        return osVersion = Build.VERSION.RELEASE;
    }

    /**
     * return app version Name
     */
    public static String getAppVersion(Context context) {
        // Starting from the empty string means a lookup failure returns "", while a null
        // versionName is returned as null.
        String appVersion = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }


}
