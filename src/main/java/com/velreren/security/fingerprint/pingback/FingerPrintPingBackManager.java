/*
 * Sends error pingbacks for the fingerprint SDK through a dispatcher registered under one business
 * key. initPingBack builds the dispatcher once, and send looks one up lazily if none is set yet.
 * send gates each event on a remote switch and a per-process count limit, then stamps app, SDK,
 * device and timestamp fields onto the caller's map. Dimension errors collect in a shared static
 * map and ride along with the next event that is sent, after which the map is cleared. The
 * sendWith helpers build small maps whose diy_code prefix marks the error kind, and they log and
 * swallow any failure.
 */
package com.velreren.security.fingerprint.pingback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Keep;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.util.HashMap;
import java.util.Map;

import fingerprint.app.FingerprintApplication;
import app.config5.ProductParams;
import app.util5.DataUtils;
import app.message.delivery.PingbackManager;
import app.pingback3.PingbackDispatcher;
import app.pingback3.PingbackGlobal;
import app.pingback3.PingbackManagerBuilder;
import app.pingback3.PingbackManagerFactory;
import passport.keys.PageKeys;
import org.velreren.android.pingback.Pingback;

import app.common.util.CoroutineUtils;

@Keep
public class FingerPrintPingBackManager {

    /**
     * The same key is used to build the dispatcher, to look it up again, and as the global default
     * business key.
     */
    public static String pingbackBizKey = "com.velreren.security.fingerprint";
    public static PingbackDispatcher manager;
    /**
     * Set only after the build returns, so if a build throws, a later initPingBack call tries
     * again.
     */
    public static boolean pingbackInit = false;
    /**
     * Static and unsynchronized; cleanDimenError replaces the map rather than emptying it.
     */
    public static Map<String, String> dimenErrorMap = new HashMap<String, String>();
    public static final String T = "11";
    public static final String CT = "sign_a";
    /**
     * Counts the events that send accepts during the life of the process; nothing shown resets it.
     */
    public static int sentCount = 0;

    public static void send(Map<String, String> data) {
        boolean send = true;
        // A switch value of 0 turns sending off; with no config at all, sending stays on.
        if (CoroutineUtils.dfpConfig != null && CoroutineUtils.dfpConfig.getPb_switch_android() == 0) {
            send = false;
        }

        // The cap defaults to 5 without config; with a configured limit of 3, the fourth call
        // returns before doing anything.
        int max = 5;
        if (CoroutineUtils.dfpConfig != null) {
            max = CoroutineUtils.dfpConfig.getPb_limit_android();
        }
        if (!send || sentCount >= max) {
            return;
        }
        // Incremented before the dispatcher is resolved, so an event still uses up quota if a
        // later step throws.
        sentCount++;

        // Covers the case where initPingBack has not set a dispatcher: one registered under the
        // key is looked up and started.
        if (manager == null) {
            manager = PingbackManagerFactory.findManager(pingbackBizKey);
            if (manager != null) {
                manager.start();
            }
        }

        Context ctx = FingerprintApplication.appContext;
        // These puts write into the caller's map and replace any values the caller gave for the
        // same keys.
        data.put("t", T);
        data.put("diy_sys_name", "ANDROID");
        data.put("diy_app_name", ctx.getPackageName());
        data.put("diy_app_version", getVersionName());
        data.put("diy_sdk_version", "1.7.4");
        data.put("diy_dfp", FingerPrintManager.getInstance().realGetCache(ctx));
        data.put("diy_ts", System.currentTimeMillis() + "");
        data.put("diy_platform", "ANDROID");
        data.put("diy_sys_version", Build.VERSION.RELEASE);
        // Pending dimension errors are serialized to JSON and attached to this event, then cleared
        // so they go out only once.
        if (!dimenErrorMap.isEmpty()) {
            data.put("diy_error_dims", DataUtils.toJsonObject(dimenErrorMap).toString());
            cleanDimenError();
        }
        // The default business key is set only when no global instance exists yet.
        if (!PingbackGlobal.hasInstance()) {
            PingbackGlobal.setDefaultBizKey(pingbackBizKey);
        }
        Pingback pb = PingbackManager.createPingback("", "/evt",
                data, false, PageKeys.ctParamNames, "evt_pbcldctr");
        pb.ensureParams();
        // ensureParams runs first so that the params map exists before ct is added.
        pb.params.put("ct", CT);
        manager.send(pb);
    }

    public static void addDimenError(String key, String value) {
        dimenErrorMap.put(key, value);
    }

    public static void cleanDimenError() {
        dimenErrorMap = new HashMap<String, String>();
    }

    /**
     * Reads this app's versionName from its own package info; returns "" if the info is null or
     * the lookup throws, logging the message.
     */
    public static String getVersionName() {
        Context context = FingerprintApplication.appContext;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            if (info != null) {
                return info.versionName;
            }
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
        return "";
    }

    /**
     * Does nothing after one successful build, so repeated calls are harmless.
     */
    public static void initPingBack(Context context) {
        if (pingbackInit) {
            return;
        }
        try {
            manager = new PingbackManagerBuilder(context, pingbackBizKey, new ProductParams()).build();
            pingbackInit = true;
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * Returns early with nothing pending; otherwise it sends a B30000 event, and send attaches the
     * pending map to it.
     */
    public static void sendDimenError() {
        try {
            if (dimenErrorMap.isEmpty()) {
                return;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("diy_code", "B30000");
            send(map);
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * Packs key, value and reason as a JSON string in diy_error under code B30001.
     */
    public static void sendWithSaveDfpError(String key, String value, String errorMsg) {
        try {
            Map<String, String> errorMap = new HashMap<String, String>();
            Map<String, String> map = new HashMap<String, String>();
            map.put("key", key);
            map.put("value", value);
            map.put("reason", errorMsg);
            errorMap.put("diy_code", "B30001");
            errorMap.put("diy_error", DataUtils.toJsonObject(map).toString());
            send(errorMap);
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * The code is appended to "B1": for example, "42" becomes "B142".
     */
    public static void sendWithServerLogicError(String code) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("diy_code", "B1" + code);
            send(map);
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

    /**
     * For example, HTTP 404 becomes "B2404", and msg is carried in diy_error.
     */
    public static void sendWithHttpError(int code, String msg) {
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("diy_code", "B2" + code);
            map.put("diy_error", msg);
            send(map);
        } catch (Throwable e) {
            FpDebugLog.log(e.getMessage());
        }
    }

}
