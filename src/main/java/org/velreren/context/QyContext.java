package org.velreren.context;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import app.core.AppHolder;
import app.deviceid.DeviceIdManager;
import app.privacy.api.PrivacyApi;
import app.settings.QyProperties;
import device.info.DeviceUtil;
import pingback.device.SessionManager;

/**
 * The app's global context and its identities: the application context, the QYID and its second
 * form, the client version, the app (channel) key, the process and the privacy consent. The
 * one-letter members are the names the decompiled callers use; each says what it reads.
 */
public final class QyContext {
    /** Name of the preferences the agreement popup writes its consent flag into. */
    private static final String CONSENT_PREFS = "spUtils";

    /** The application context, set at start-up before the SDKs are set up. */
    public static volatile Context sAppContext;

    /** Whether the user allowed downloads over the mobile network (the web download panel). */
    public static volatile boolean allowMobileNetwork;

    private static volatile String sProcessName;

    private QyContext() {
    }

    public static void setAppContext(Context context) {
        sAppContext = context != null ? context.getApplicationContext() != null
                ? context.getApplicationContext() : context : null;
    }

    /**
     * The application context; before start-up set it, the application held by AppHolder.
     */
    public static Context getAppContext() {
        Context context = sAppContext;
        if (context == null && AppHolder.application != null) {
            context = AppHolder.application;
            sAppContext = context;
        }
        return context;
    }

    public static Context getContext() {
        return getAppContext();
    }

    /** The application context. */
    public static Context g() {
        return getAppContext();
    }

    /** The application context of the given one (the given one when it has none). */
    public static Context b(Context context) {
        if (context == null) {
            return getAppContext();
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    /** The QYID: a locally made id until privacy is granted, the stored device id after. */
    public static String getQiyiId(Context context) {
        return DeviceIdManager.getQiyiId(b(context));
    }

    public static String getQyId() {
        return getQiyiId(getAppContext());
    }

    /** The user field of statistics, which is the QYID. */
    public static String getUid(Context context) {
        return getQiyiId(context);
    }

    /** The page's device id in the web timing report, which is the QYID. */
    public static String d(Context context) {
        return getQiyiId(context);
    }

    /** The second-generation id (the cloud IQID). */
    public static String getQiyiIdV2(Context context) {
        return DeviceIdManager.getIqid(b(context));
    }

    public static String getIdV2(Context context) {
        return getQiyiIdV2(context);
    }

    /** The second-generation id (the cloud IQID). */
    public static String m(Context context) {
        return getQiyiIdV2(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceIdManager.getDeviceId(b(context));
    }

    /** The device IMEI as the privacy gateway hands it out ("" without consent). */
    public static String k(Context context) {
        return isPrivacyGranted(context) ? nonNull(DeviceUtil.getDeviceId(b(context))) : "";
    }

    /** The Wi-Fi MAC address as the privacy gateway hands it out ("" without consent). */
    public static String l(Context context) {
        return isPrivacyGranted(context) ? nonNull(PrivacyApi.getPhWifiMac(b(context))) : "";
    }

    /** The statistics session id of this run. */
    public static String getDeviceSessionId(Context context) {
        SessionManager.ensureSession();
        return SessionManager.sessionId;
    }

    /** The client version (the package's version name); "" when the package can't be read. */
    public static String getClientVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getVersionName(Context context) {
        return getClientVersion(context);
    }

    /** The client version sent as the "st" field of the security parameters. */
    public static String h(Context context) {
        return getClientVersion(context);
    }

    /** The app key (also its channel key), from the properties or the manifest. */
    public static String getAppKey() {
        Context context = getAppContext();
        return context != null ? QyProperties.getExportKey(context) : "";
    }

    public static String getAppChannelKey() {
        return getAppKey();
    }

    public static String getMKey() {
        return getAppKey();
    }

    public static String getMkey() {
        return getAppKey();
    }

    public static String getChannelId() {
        return getAppKey();
    }

    /** The app key. */
    public static String f() {
        return getAppKey();
    }

    /** The screen size as "width*height" in pixels. */
    public static String getScreenResolution(Context context) {
        DisplayMetrics metrics = b(context).getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** The name of the current process. */
    public static String j(Context context) {
        String name = sProcessName;
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) b(context).getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    name = info.processName;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = b(context).getApplicationInfo().processName;
        }
        sProcessName = name;
        return name;
    }

    /** The name of the current process, read ahead of a cross-process lookup. */
    public static String s(Context context) {
        return j(context);
    }

    /** Whether this is the app's main process (named as the package). */
    public static boolean q(Context context) {
        Context app = b(context);
        return TextUtils.equals(j(app), app.getPackageName());
    }

    /**
     * Whether the user agreed to the privacy protocol: the flag the agreement popup stores when
     * its confirm button is pressed.
     */
    public static boolean isPrivacyGranted(Context context) {
        Context app = context != null ? b(context) : getAppContext();
        return app != null && app.getSharedPreferences(CONSENT_PREFS, Context.MODE_PRIVATE)
                .getBoolean("HAS_ALLOW_AGREEMENT", false);
    }

    private static PackageInfo packageInfo(Context context) {
        Context app = b(context);
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String nonNull(String value) {
        return value != null ? value : "";
    }
}
