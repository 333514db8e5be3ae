/*
 * Gathers device, app, network, session and page values for pingbacks, mostly through
 * PingbackManager.context and the PrivacyApi gateway. Getters cache results in volatile static
 * fields: a non-empty cached value is returned as is, and an empty one is computed again on the
 * next call. Without a context they return "" and cache nothing. IMEI and MAC reads work only up
 * to API 28. The public static fields near the end are filled once at class load, in declaration
 * order, from these getters and the private readers.
 */
package pingback.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import app.message.delivery.PingbackManager;
import app.pingback.log.PingbackLogger;
import app.privacy.api.PrivacyApi;

public class DeviceInfo {

    /**
     * Log tag used by the IMEI, MAC and version lookups.
     */
    public static final String TAG = "a";
    /**
     * MAC values treated like an empty result: when the privacy read returns one of these, the
     * interface lookup is tried instead.
     */
    public static final ArrayList<String> FALLBACK_MACS;

    static {
        FALLBACK_MACS = new ArrayList<>(2);
        FALLBACK_MACS.add("02:00:00:00:00:00");
        FALLBACK_MACS.add("0");
    }

    /**
     * Holds the Android ID once it has been read; an empty value counts as not yet read.
     */
    public static volatile String cachedAndroidId;

    /**
     * Returns the cached Android ID or reads it through PrivacyApi. A SecurityException or a null
     * result gives "", which is read again on the next call.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        if (!TextUtils.isEmpty(cachedAndroidId)) {
            return cachedAndroidId;
        }
        Context ctx = PingbackManager.context;
        if (ctx == null) {
            return "";
        }
        try {
            cachedAndroidId = PrivacyApi.getAndroidId(ctx);
        } catch (SecurityException e) {
            cachedAndroidId = "";
        }
        if (cachedAndroidId == null) {
            cachedAndroidId = "";
        }
        return cachedAndroidId;
    }

    /**
     * Makes sure session data exists, then returns the session id, with null mapped to "".
     */
    public static String getSessionKey() {
        SessionManager.ensureSession();
        String sessionId = SessionManager.sessionId;
        return (sessionId == null ? "" : sessionId);
    }

    /**
     * Uses Build.MODEL; only when that is empty does it fall back to system properties read by
     * reflection.
     */
    public static String getDeviceModel() {
        String modelName = Build.MODEL;
        if (TextUtils.isEmpty(modelName)) {
            modelName = "";
            try {
                // Get xiaomi device name
                Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                // SystemProperties.get(key, default) is static, so the class object passed to
                // invoke is ignored as a receiver.
                Method method = systemProperties.getDeclaredMethod("get", String.class, String.class);
                modelName = (String) method.invoke(systemProperties, "ro.product.marketname", "");
                // The market name is tried first, then the plain model property; both default to
                // "".
                if (TextUtils.isEmpty(modelName)) {
                    modelName = (String) method.invoke(systemProperties, "ro.product.model", "");
                }
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
                    | ClassNotFoundException e) {
                // Any reflection failure is logged and leaves modelName as "".
                PingbackLogger.errorThrowable("getXiaoMiDeviceName", e);
            }
        }
        return modelName;
    }

    /**
     * Cached IMEI; an empty value means the next call reads it again.
     */
    public static volatile String cachedImei;

    /**
     * Returns the IMEI on API 28 and below, read only when READ_PHONE_STATE is granted; otherwise,
     * or on failure, it returns "".
     */
    @SuppressLint({
            "MissingPermission",
            "HardwareIds"
    })
    public static String getImei() {
        // Above API 28 it returns "" before looking at the cache.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return "";
        }
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        Context ctx = PingbackManager.context;
        if (ctx == null) {
            return "";
        }
        String imei = "";
        if (hasPermission(ctx.getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            try {
                imei = PrivacyApi.getImei(ctx);
            } catch (SecurityException e) {
                PingbackLogger.errorThrowable(TAG, e);
                imei = "";
            }
        }
        if (imei == null) {
            imei = "";
        }
        // An empty IMEI is stored too, but the isEmpty check above makes the next call try again.
        cachedImei = imei;
        return imei;
    }

    /**
     * Returns the Wi-Fi MAC on API 28 and below. It reads first through PrivacyApi when
     * ACCESS_WIFI_STATE is granted, then through the network interface lookup.
     */
    @SuppressLint({
            "MissingPermission",
            "HardwareIds"
    })
    public static String getWifiMac() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return "";
        }
        if (!TextUtils.isEmpty(cachedMacAddress)) {
            return cachedMacAddress;
        }
        Context ctx = PingbackManager.context;
        if (ctx == null) {
            return "";
        }
        String mac = "";
        if (hasPermission(ctx, Manifest.permission.ACCESS_WIFI_STATE)) {
            try {
                // The Wi-Fi MAC read through the privacy gateway.
                mac = PrivacyApi.getPhWifiMac(ctx);
            } catch (SecurityException e) {
                PingbackLogger.errorThrowable(TAG, e);
            }
        }

        // Runs when the permission was missing, the read failed or came back empty, or the value
        // matched FALLBACK_MACS.
        if (TextUtils.isEmpty(mac) || FALLBACK_MACS.contains(mac)) {
            try {
                mac = getMacByInterface("wlan0");
                PingbackLogger.verbose(TAG, "getMacAddrByInterfaceName: wlan0", mac);
                if (TextUtils.isEmpty(mac)) {
                    // eth0 is checked only when wlan0 gave nothing.
                    mac = getMacByInterface("eth0");
                    PingbackLogger.verbose(TAG, "getMacAddrByInterfaceName: eth0", mac);
                }
            } catch (IOException | SecurityException e) {
                // A SocketException from the interface scan is an IOException, so it lands here
                // and mac keeps its previous value.
                PingbackLogger.errorThrowable(TAG, e);
            }
        }
        // Cached for later calls; an empty result is read again next time.
        cachedMacAddress = mac;
        return mac;
    }

    /**
     * Cached "long*short" screen size; an empty value means it has not been computed yet.
     */
    public static volatile String cachedResolution;

    /**
     * Returns the screen size with the longer side first, measured with the real metrics of the
     * default display.
     */
    public static String getScreenResolution() {
        if (!TextUtils.isEmpty(cachedResolution)) {
            return cachedResolution;
        }
        Context ctx = PingbackManager.context;
        if (ctx == null) {
            return "";
        }
        DisplayMetrics d = new DisplayMetrics();
        try {
            WindowManager wm =
                    (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = null;
            if (wm != null) {
                display = wm.getDefaultDisplay();
            }
            if (display != null) {
                // getRealMetrics reports the full display size, including the areas taken by
                // system bars.
                display.getRealMetrics(d);
            }
        } catch (RuntimeException e) {
            PingbackLogger.errorThrowable("getMetricsCompat", e);
        }
        // If the window service or display is missing or throws, both sides stay 0, and "0*0" is
        // returned and cached.
        int width = d.widthPixels;
        int height = d.heightPixels;
        // e.g. a 1080x2400 portrait screen gives "2400*1080", the same value as in landscape.
        return (cachedResolution = (Math.max(width, height) + "*" + Math.min(width, height)));
    }

    /**
     * Appends the current session sequence to a device id, e.g. "abc" at sequence 0 gives "abc.0";
     * a null de yields "null.0".
     */
    public static String withSessionSeq(String de) {
        SessionManager.ensureSession();
        return de + "." + SessionManager.sessionSeq;
    }

    /**
     * Shared with getWifiMac; an empty value means the MAC is read again.
     */
    public static volatile String cachedMacAddress;
    public static volatile String cachedVersionName;

    /**
     * Returns the app's version name from PackageManager and caches it; a lookup failure is
     * logged, returns "" and caches nothing.
     */
    @SuppressWarnings("deprecation")
    public static String getAppVersion() {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        Context ctx = PingbackManager.context;
        if (ctx == null) {
            return "";
        }
        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                // Flag 0 asks for the basic package info only.
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
                if (pi != null) {
                    cachedVersionName = pi.versionName;
                    return pi.versionName;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            PingbackLogger.errorThrowable(TAG, e);
        }
        return "";
    }

    /**
     * Scans the device's network interfaces for one whose name equals interface_name; an empty
     * name returns "" without scanning.
     */
    public static String getMacByInterface(String interface_name) throws SocketException {
        if (TextUtils.isEmpty(interface_name)) {
            return "";
        }
        Enumeration<?> enumeration = null;
        String nif = "";
        // Listing the interfaces can throw SocketException, which passes to the caller.
        enumeration = NetworkInterface.getNetworkInterfaces();
        while (enumeration.hasMoreElements()) {
            NetworkInterface networkInterface = (NetworkInterface) enumeration.nextElement();
            nif = networkInterface.getName();
            if (!TextUtils.isEmpty(nif)) {
                if (nif.equals(interface_name)) {
                    List<String> macAddresses = PrivacyApi.macAddresses;
                    break;
                }
            }
        }

        return "";
    }

    /**
     * True only for a non-null context and a non-empty permission that this process's pid and uid
     * hold.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context != null && !TextUtils.isEmpty(permission)
                && context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    // ---- the device and page fields the pingback configs copy when they are built ----

    /** The app's distribution channel; the app sets it at start. */
    public static volatile String channel = "";
    /**
     * If PingbackManager.context is still null when this class loads, carrier and networkType stay
     * "", deviceType "phone", and screen and sessionKey "", because these initializers do not run
     * again.
     */
    public static volatile String osVersion = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    /**
     * The same value getDeviceModel returns, fixed at class load.
     */
    public static volatile String model = getDeviceModel();
    public static volatile String brand = Build.BRAND == null ? "" : Build.BRAND;
    /** The kernel's id of the current boot, "" where the system does not let apps read it. */
    public static volatile String bootId = readBootId();
    /** The mobile network operator's name, "" without a context or a SIM. */
    public static volatile String carrier = readCarrier();
    /** "pad" on a large screen, "phone" otherwise. */
    public static volatile String deviceType = readDeviceType();
    /**
     * e.g. "en_US" for US English.
     */
    public static volatile String locale = java.util.Locale.getDefault().toString();
    /**
     * A zone id such as "UTC".
     */
    public static volatile String timezone = java.util.TimeZone.getDefault().getID();
    /** "wifi", "mobile", or "" when offline or without a context. */
    public static volatile String networkType = readNetworkType();
    /** The screen size as "long*short" pixels. */
    public static volatile String screen = getScreenResolution();
    public static volatile String platform = "android";
    /**
     * Triggers ensureSession at class load; a session restored or created later does not update
     * this copy.
     */
    public static volatile String sessionKey = getSessionKey();
    public static volatile String buildTag = Build.TAGS == null ? "" : Build.TAGS;
    public static volatile String buildNumber = Build.DISPLAY == null ? "" : Build.DISPLAY;
    /**
     * SECURITY_PATCH exists from API 23, so older devices get "".
     */
    public static volatile String patchLevel = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Build.VERSION.SECURITY_PATCH : "";

    // ---- the defaults of a pingback context that gives none of its own ----

    /** The app's package name; "" before the pingback manager has a context. */
    public static String getAppId() {
        // Returns the package name, or "" before the context is set.
        Context ctx = PingbackManager.context;
        return ctx == null ? "" : ctx.getPackageName();
    }

    public static String getPlatform() {
        return platform;
    }

    /**
     * The same cached version name as getAppVersion, or "" without a context.
     */
    public static String getVersion() {
        return getAppVersion();
    }

    /** The app key. */
    public static String getDeviceKey() {
        return org.velreren.context.QyContext.getAppKey();
    }

    /** The key pingbacks are signed with; none unless the app's context gives one. */
    public static String getSecretKey() {
        return "";
    }

    /** The page on show, as the page tracker last set it. */
    public static volatile String pageName = "";
    public static volatile String pageTitle = "";
    public static volatile String pageUrl = "";

    /**
     * A null page title is returned as "".
     */
    public static String getPageTitle() {
        return pageTitle == null ? "" : pageTitle;
    }

    public static String getPageUrl() {
        return pageUrl == null ? "" : pageUrl;
    }

    /**
     * Reads the first line of the kernel boot id file, trimmed. Any read or permission failure
     * gives "", and the reader is closed in finally with close errors ignored.
     */
    private static String readBootId() {
        java.io.BufferedReader reader = null;
        try {
            reader = new java.io.BufferedReader(new java.io.FileReader("/proc/sys/kernel/random/boot_id"));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException | SecurityException e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Returns the operator name from TelephonyManager; gives "" when there is no context, no
     * telephony service or no name.
     */
    private static String readCarrier() {
        Context ctx = PingbackManager.context;
        if (ctx == null) {
            return "";
        }
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * Without a context it answers "phone".
     */
    private static String readDeviceType() {
        Context ctx = PingbackManager.context;
        if (ctx == null) {
            return "phone";
        }
        // A masked size of LARGE or XLARGE gives "pad"; SMALL, NORMAL or an undefined size give
        // "phone".
        int size = ctx.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }

    /**
     * Needs ACCESS_NETWORK_STATE; without it, without a context, or with no connected network it
     * returns "".
     */
    @SuppressLint("MissingPermission")
    private static String readNetworkType() {
        Context ctx = PingbackManager.context;
        if (ctx == null || !hasPermission(ctx, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return "";
        }
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Only TYPE_WIFI counts as "wifi"; any other connected type, Ethernet included, is
        // reported as "mobile".
        return info.getType() == android.net.ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
