/*
 * Sets up the native Cupid engine through CupidJni and feeds it JSON status strings about the
 * device. createCupid must run once the static appContext is set, because the package check and
 * the device id lookups read it. It creates the native instance, sends a status object with the
 * user agent and an optional package flag, then starts HostsChecker on a new thread and calls a
 * reflected static hook. setSdkStatus can be called afterwards to forward more status strings, and
 * for some locales it also sends an advertising id from a background thread.
 */
package cupid.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.mcto.cupid.CupidJni;
import com.mcto.cupid.model.CupidInitParam;

import cupid.sdk.type.ClientType;

import app.device.util.DeviceUtils;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class CupidSdk {

    /**
     * Shared by every static method here. A null value makes the id lookups throw internally,
     * where the exception is caught and logged, and makes isBaiduBoxInstalled return false.
     */
    public static Context appContext;

    public static void createCupid(CupidInitParam cupidInitParam) {
        Log.d("[CUPID]013", "createCupid");

        // Phone-type, TV-type and stick client codes (3, 7 and 10) skip the device id lookups, and
        // every other code runs them.
        if (cupidInitParam.clientType != ClientType.CLIENT_TYPE_GPHONE.value()
                && cupidInitParam.clientType != ClientType.CLIENT_TYPE_GTV.value()
                && cupidInitParam.clientType != ClientType.CLIENT_TYPE_TVSTICK.value()) {
            getIMEI(appContext);
            getAndroidId(appContext);
        }

        try {
            CupidJni.jniCreateCupid(cupidInitParam);
            String userAgent = getUserAgent();
            // For example, agent "Dalvik/2.1.0" with the package installed yields
            // {"android_ua":"Dalvik/2.1.0", "baidu_box_installed":"1"}. The agent is inserted as
            // it is, without escaping.
            String status = "{\"android_ua\":\"" + userAgent + "\"";
            boolean isBaiBoxInstalled = isBaiduBoxInstalled(appContext);
            if (isBaiBoxInstalled) {
                status += ", \"baidu_box_installed\":\"1\"";
            }
            status += "}";
            CupidJni.jniSetSdkStatus(status);
        } catch (UnsatisfiedLinkError e) {
            Log.e("[CUPID]013", "createCupid called failed.");
            // Rethrowing stops createCupid here, so the hosts thread and the reflected hook never
            // run when the native library is missing.
            throw e;
        }

        // Started only after jniCreateCupid, since the checker asks the native side for the server
        // domain.
        Thread hostsThread = new Thread(new HostsChecker());
        hostsThread.start();

        // reflect to regist appstate receiver
        try {
            Class<?> transferClass = Class.forName("d.p.a.a");
            Method method = transferClass.getDeclaredMethod("registAppStateReceiver");
            // Invokes a static no-argument method. Any failure, such as a missing class or method,
            // is logged and ignored.
            method.invoke(null);
        } catch (Exception e) {
            Log.e("[CUPID]", "reflect registAppStateReceiver exception : " + e.toString());
        }
    }

    private static String getUserAgent() {
        // Falls back to an empty string when the property is not set.
        return System.getProperty("http.agent", "");
    }

    private static boolean isBaiduBoxInstalled(final Context context) {
        if (context == null) {
            return false;
        }
        try {
            // getPackageInfo throws when the package is absent, so the catch turns that case into
            // false.
            return context.getPackageManager().getPackageInfo("com.baidu.searchbox", 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static String getAndroidId(final Context context) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID
            );
        } catch (Exception e) {
            Log.e("[CUPID]", "get android id error", e);
        }
        // Returns an empty string when the lookup throws.
        return androidId;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            Log.e("[CUPID]", "get imei error", e);
        }
        // Returns an empty string if getting the service or the id throws.
        return imei;
    }

    public static void setSdkStatus(String status) {
        try {
            // Null or empty status is dropped without reaching native code.
            if (status == null || status.length() == 0) {
                return;
            }
            // Pattern.matches must match the whole string, and "." does not cross line breaks. So
            // {"locale":"tw_zh"} matches, but a status with a newline between "locale" and "tw_"
            // does not.
            if (Pattern.matches(".*locale.*tw_.*", status)) {
                // Advertising id is fetched off the calling thread and sent as a separate status
                // object, {"aaid":...}, once available.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String aaid = "";
                        try {
                            aaid = DeviceUtils.getAdvertisingIdInfo(appContext).gaid;
                        } catch (Exception e) {
                            Log.e("[CUPID]", "get AAID error. ", e);
                        }
                        if (aaid == null || aaid.length() == 0) return;
                        // Sent as its own object, for example {"aaid":"abc"}. It can reach native
                        // code before or after the status sent on the calling thread.
                        CupidJni.jniSetSdkStatus("{\"aaid\":\"" + aaid + "\"}");
                    }
                });
                thread.start();
            }
            // Sent right away on the calling thread, whether or not the aaid thread was started.
            CupidJni.jniSetSdkStatus(status);
        } catch (UnsatisfiedLinkError e) {
            // Unlike createCupid, this only logs the missing native library and does not rethrow.
            Log.e("[CUPID]013", "setSdkStatus called failed.");
        }
    }
}
