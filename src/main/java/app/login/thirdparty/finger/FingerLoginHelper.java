/*
 * Manages finger-login flags in shared preferences and logs why finger login is unavailable.
 * isFingerAvailable checks OS level, permission, hardware, enrolled fingers and a secure lock
 * screen. On each failing check it clears the stored flags and sends a statistic that is recorded
 * once per type. setFingerRegistered writes the flags that gate requestFingerLogin. unbindFinger
 * and setFingerLogin send requests through the passport request queue. isFingerLoginEnabled,
 * requestFingerLogin and canFingerLogin return false on every path.
 */
package app.login.thirdparty.finger;

import zalvofen.client.ActionHandler;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.core.content.ContextCompat;

import app.authcheck.PassportHelper;
import app.passport.lite.config.PassportSdkConfig;
import app.account.flow.EmptyCallback;
import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.account.flow.SimpleResultCallback;
import app.passport.util.HttpRequest;
import app.passport.lite.net.PassportRequestQueue;
import app.passport.lite.utils.PsdkCommonUtils;
import app.passport.api.client.PassportApiFactory;
import passport.PassportAccountUtils;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.common.text.util.BundleFactory;
import app.exception.ExceptionReporter;

import java.util.Objects;

public class FingerLoginHelper {

    public static long lastFingerCheckTime;

    /**
     * Per-user flag. setFingerRegistered(true) sets it, unbindFinger clears it, and
     * requestFingerLogin treats a missing value as true.
     */
    public static final String KEY_FINGER_IS_AVAILED_WITH_UID = "KEY_FINGER_IS_AVAILED_WITH_UID";

    /**
     * Preference key for a check timestamp; clearFingerSettings resets it to 0.
     */
    public static final String FINGER_CHECK_TIME = "check_finger_time";
    private static final long HOUR_IN_MILLIS = DateUtils.HOUR_IN_MILLIS;

    /**
     * The global registration flag is always written, but the per-user flag is only ever set to
     * true here. Passing false leaves the per-user flag unchanged, so unbindFinger clears it
     * itself right after calling this with false.
     */
    public static void setFingerRegistered(boolean registered) {
        PassportHelper.putBooleanSetting("KEY_FINGER_ALREADY_REGISTER", registered, "com.iqiyi.passportsdk.SharedPreferences");
        if (registered) {
            PassportHelper.putBooleanSetting(
                    KEY_FINGER_IS_AVAILED_WITH_UID,
                    true,
                    PsdkCommonUtils.getSpNameForUser(PsdkCommonUtils.getFingerUserIdFallback())
            );
        }
    }

    public static void setAutoShowDialog(boolean autoShow) {
        PassportHelper.putBooleanSetting("FINGER_AUTO_SHOW_DIALOG", autoShow, "com.iqiyi.passportsdk.SharedPreferences");
    }

    @SuppressLint({"MissingPermission"})
    public static boolean isFingerAvailable() {
        // FingerprintManager needs API 23 (Build.VERSION_CODES.M), so older devices stop here with
        // stat type 0 before the service is touched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            clearFingerSettings();
            FingerLoginHelper.sendFingerStat("0", "0");
            PassportHelper.logPassport("FingerSDKLoginHelper-->", "finger_login_disable because of version < 6.0");
            return false;
        }
        Context context = PassportHelper.getAppContext();
        // FingerprintManager calls require USE_FINGERPRINT, so without that grant the method
        // returns early with stat type 5.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            clearFingerSettings();
            FingerLoginHelper.sendFingerStat("5", "0");
            PassportHelper.logPassport("FingerSDKLoginHelper-->", "finger_login_disable because of no permission");
            return false;
        }
        // If the service lookup returns null, both flags stay false and the method falls through
        // to the no-hardware path.
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService("fingerprint");
        boolean isSupport = false;
        if (fingerprintManager != null) {
            // Framework runtime exceptions are reported and treated as unsupported rather than
            // propagated.
            try {
                isSupport = fingerprintManager.isHardwareDetected();
            } catch (RuntimeException runtimeException) {
                ExceptionReporter.report(runtimeException);
            }
        }
        boolean hasEnrolled = false;
        if (fingerprintManager != null) {
            try {
                hasEnrolled = fingerprintManager.hasEnrolledFingerprints();
            } catch (RuntimeException runtimeException) {
                ExceptionReporter.report(runtimeException);
            }
        }
        // Missing hardware sends stat 3. Stat 7 is sent only when hardware exists but no finger is
        // enrolled, and both cases end in the final clear-and-return-false path.
        if (!isSupport) {
            FingerLoginHelper.sendFingerStat("3", "0");
        } else if (!hasEnrolled) {
            FingerLoginHelper.sendFingerStat("7", "0");
        }
        if (isSupport && hasEnrolled) {
            // Even with hardware and fingers present, a device without a secure lock screen fails
            // with stat 111. A NullPointerException from the keyguard lookup is only logged and
            // leaves isDeviceSecure false.
            boolean isDeviceSecure = false;
            try {
                KeyguardManager keyguardManager = (KeyguardManager) PassportHelper.getAppContext().getSystemService("keyguard");
                if (keyguardManager != null) {
                    isDeviceSecure = keyguardManager.isDeviceSecure();
                }
            } catch (NullPointerException nullPointerException) {
                PassportHelper.logPassport("FingerSelfKeytoreHelper---->", BundleFactory.newBuilder("isDeviceSecure : ").append(nullPointerException.getMessage()).toString());
            }
            if (!isDeviceSecure) {
                FingerLoginHelper.sendFingerStat("111", "0");
                PassportHelper.logPassport("FingerSDKLoginHelper-->", "device is not secure because of don't has lock screen secret code");
                clearFingerSettings();
                return false;
            }
            return true;
        }
        clearFingerSettings();
        PassportHelper.logPassport("FingerSDKLoginHelper-->", "finger_login_disable because of phone not has finger hardware or not has a finger");
        return false;
    }

    // Finger login is always reported as disabled.
    public static boolean isFingerLoginEnabled() {
        Objects.requireNonNull(PassportHelper.getPassportConfig());
        PassportHelper.logPassport("FingerSDKLoginHelper-->", "figner login enable is false");
        return false;
    }

    public static void reportFingerDisabled() {
        String message;
        if (!isFingerAvailable()) {
            message = "phone not support finger";
        } else {
            Objects.requireNonNull(PassportHelper.getPassportConfig());
            long installTime = PassportHelper.getLongSetting("PSDK_FINGER_LAST_INSTALLED_TIME", 0L, "com.iqiyi.passportsdk.SharedPreferences");
            long curTime = System.currentTimeMillis();
            if (installTime == 0) {
                PassportHelper.putLongSetting("PSDK_FINGER_LAST_INSTALLED_TIME", curTime, "com.iqiyi.passportsdk.SharedPreferences");
            } else if (curTime - installTime > 7 * 24 * HOUR_IN_MILLIS) {
                FingerLoginHelper.sendFingerStat("2", "0");
            }
            PassportStatistics.sendQosPingback(0, "");
            // Whichever branch runs, fido_login and keystore_login end false. isFingerAvailable
            // clears them on each failing check, and this line clears them when the device is
            // capable.
            clearFingerSettings();
            message = "finger_login_disable bacause of passport plugin not installed";
        }
        PassportHelper.logPassport("FingerSDKLoginHelper-->", message);
    }

    /**
     * The server-side delete is sent only when a cookie exists. The local registration and
     * per-user flags are reset either way, without waiting for the response.
     */
    public static void unbindFinger() {
        FingerprintManager2 fingerAuthManager = FingerprintManager2.getInstance();
        Objects.requireNonNull(fingerAuthManager);
        String cookie = PassportAccountUtils.getCookieQencry();
        if (!StringUtils.isNullOrEmpty(cookie)) {
            HttpRequest request = PassportApiFactory.getPassportApi().delFinger(cookie);
            request.listener = new EmptyCallback(fingerAuthManager);
            ((PassportRequestQueue) PassportHelper.getRequestQueue()).sendRequestWithRetry(request, null);
        }
        FingerLoginHelper.setFingerRegistered(false);
        PassportHelper.putBooleanSetting(KEY_FINGER_IS_AVAILED_WITH_UID, false, PsdkCommonUtils.getSpNameForUser(PsdkCommonUtils.getFingerUserIdFallback()));
    }

    /**
     * Checks run in order: a per-user flag stored as false (a missing value defaults to true),
     * then a missing global registration, then the enabled check. Each check only selects the
     * logged reason; the result is false regardless.
     */
    public static boolean requestFingerLogin() {
        String message;
        if (!PassportHelper.getBooleanSetting(KEY_FINGER_IS_AVAILED_WITH_UID, true, PsdkCommonUtils.getSpNameForUser(PsdkCommonUtils.getFingerUserIdFallback()))) {
            message = "user already checked finger failed, so cant login by finger";
        } else if (!PassportHelper.getBooleanSetting("KEY_FINGER_ALREADY_REGISTER", false, "com.iqiyi.passportsdk.SharedPreferences")) {
            message = "current finger is not useful, cant login by finger";
        } else {
            FingerLoginHelper.isFingerLoginEnabled();
            message = "requestFingerLogin not enable ";
        }
        PassportHelper.logPassport("FingerSDKLoginHelper-->", message);
        return false;
    }

    /**
     * Resets both login-method flags and the check time to 0. Every failing branch of
     * isFingerAvailable and the capable branch of reportFingerDisabled call this.
     */
    public static void clearFingerSettings() {
        PassportHelper.putBooleanSetting("fido_login", false, "com.iqiyi.passportsdk.SharedPreferences");
        PassportHelper.putBooleanSetting("keystore_login", false, "com.iqiyi.passportsdk.SharedPreferences");
        PassportHelper.putLongSetting(FINGER_CHECK_TIME, 0L, "com.iqiyi.passportsdk.SharedPreferences");
    }

    // Records once per stat type that it was sent; the gathered values are not used further.
    public static void sendFingerStat(String type, String value) {
        // An empty or null type sends nothing and records nothing.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // The QoS pingback is sent on every call except type 2, before the once-only check, so it
        // repeats even for types already marked sent.
        if (!"2".equals(type)) {
            PassportStatistics.sendQosPingback(3, "");
        }
        // The key is built from the prefix and the type, so each type has its own once-only flag.
        String sentKey = BundleFactory.concat("psdk_finger_has_send_", type);
        if (PassportHelper.getBooleanSetting(sentKey, false, "com.iqiyi.passportsdk.SharedPreferences")) {
            return;
        }
        // The flag is set before anything else is gathered, so an exception in the calls that
        // follow still leaves the type marked as sent.
        PassportHelper.putBooleanSetting(sentKey, true, "com.iqiyi.passportsdk.SharedPreferences");
        PassportAccountUtils.getUserId();
        Handler handler = StringUtils.mainHandler;
        String release = Build.VERSION.RELEASE;
        Objects.requireNonNull(PassportHelper.getClientConfig());
        StringUtils.getNetworkType(PassportHelper.getAppContext());
        StringUtils.getDeviceId();
        StringUtils.getPlatformCode();
        Objects.requireNonNull((ActionHandler) PassportHelper.getPassportConfig());
    }

    public static void setFingerLogin(String token, int status, final SimpleCallback callback) {
        boolean isAutoLoginOn = FingerprintManager2.getInstance().isAutoLoginEnabled();
        // Credential is 1 when status is 2. For any other status it is 1 if auto login is on and 2
        // if it is off; for example, status 1 with auto login off gives 2.
        int credential = status != 2 ? isAutoLoginOn ? 1 : 2 : 1;
        FingerprintManager2 manager = FingerprintManager2.getInstance();
        Objects.requireNonNull(manager);
        String cookie = PassportAccountUtils.getCookieQencry();
        HttpRequest request = PassportApiFactory.getPassportApi().setLoginFinger(cookie, credential, token, status);
        // The caller's callback is wrapped in SimpleResultCallback together with the manager to
        // receive the server response.
        request.listener = new SimpleResultCallback(manager, callback);
        ((PassportRequestQueue) PassportHelper.getRequestQueue()).sendRequestWithRetry(request, null);
    }

    /**
     * Returns false on every call, after running the enabled check.
     */
    public static boolean canFingerLogin() {
        FingerLoginHelper.isFingerLoginEnabled();
        StringUtils.isNullOrEmpty(PassportAccountUtils.getPhone());
        return false;
    }

}
