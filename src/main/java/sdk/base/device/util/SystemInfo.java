package sdk.base.device.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Hardware identifiers of the device as the id SDKs read them. Identifiers the system withholds
 * (no permission, or Android 10 and later for IMEI and serial) come back as "".
 */
public final class SystemInfo {

    private SystemInfo() {
    }

    /**
     * The hardware (board) name the kernel reports, such as "qcom".
     */
    public static String getHardwareId() {
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerial(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                if (context == null || context.checkSelfPermission("android.permission.READ_PHONE_STATE")
                        != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                String serial = Build.getSerial();
                return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
            }
            String serial = Build.SERIAL;
            return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        if (context == null || Build.VERSION.SDK_INT >= 29) {
            return "";
        }
        try {
            if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission("android.permission.READ_PHONE_STATE")
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isHuaweiDevice() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.BRAND);
    }
}
