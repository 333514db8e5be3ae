/*
 * Wraps device-identifier, permission-gated and detection calls so that every method returns a
 * fallback value instead of throwing. Identifier getters delegate to PrivacyApi and log the
 * exception text when they fail. The root, clone and hook getters return an empty string on
 * failure and log nothing. The cloud-config lookups read DfpRuntime's static config and check each
 * link in the chain for null.
 */
package com.velreren.security.fingerprint.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.Keep;

import com.velreren.baselib.privacy.provider.QiyiApiProvider;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import app.privacy.api.PrivacyApi;
import app.util5.FingerPrintUtils;
import app.device.util.DeviceUtils;
import device.security.runtime.DfpRuntime;
import fingerprint.sdk.core.app.root.RootDetector;
import app.util5.CloneDetector;

import java.net.NetworkInterface;
import java.util.List;

/**
 * @Package com.velreren.security.fingerprint.utils
 * 敏感api
 */
@Keep
public class SensitiveApi {
    public static String getAndroidID(Context context) {
        try {
            return PrivacyApi.getAndroidId(context);
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }


    /**
     * Falls back to 0 when the call throws.
     */
    public static int getNetworkType(Context context) {
        try {
            return PrivacyApi.getNetworkType(context);
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return 0;
    }

    public static String getDeviceId(Context context) {
        try {
            return PrivacyApi.getDeviceId(context);
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static String getSubscriberId(Context context) {
        try {
            return PrivacyApi.getSubscriberId(context);
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    /**
     * Stays empty without READ_PHONE_STATE. With it, the provider URI is registered, then the
     * serial is read directly if privacy is granted, or otherwise queried from the provider and
     * cast to String.
     */
    public static String getSimSerialNumber(Context context) {
        try {
            String simSerialNum = "";
            if (FingerPrintUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                QiyiApiProvider.registerUri(context);
                simSerialNum = DeviceUtils.isPrivacyGranted(context) ? PrivacyApi.getSimSerialNumber(context)
                        : (String) QiyiApiProvider.queryValue(context, "string/getPhSimSerialNum");
            }
            return simSerialNum;
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static String getHardwareAddress(Context context, NetworkInterface intf) {
        try {
            intf.getName();
            List<String> macAddressList = PrivacyApi.macAddresses;
            return "";
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static String getMacAddress(Context context) {
        try {
            List<String> macAddressList = PrivacyApi.macAddresses;
            return "";
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "";
    }

    public static String getEth0Wlan0MacAddress(Context context) {
        try {
            List<String> macAddressList = PrivacyApi.macAddresses;
            String mac = "";
            if (mac.isEmpty()) {
                mac = "02:00:00:00:00:00";
            }
            mac = mac.toLowerCase();
            return mac;
        } catch (Throwable e) {
            FpDebugLog.log(e.toString());
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Returns false when the agreement check throws.
     */
    public static boolean isLicensed() {
        try {
            return PrivacyApi.isProtocolAgreed();
        } catch (Throwable e) {
        }
        return false;
    }

    public static String getRootResult(Context context) {
        String result = "";
        try {
            result = RootDetector.detectRoot(context);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Double-checked creation under the class lock, so concurrent callers here do not each create
     * a CloneDetector.
     */
    public static String getMultiResult(Context context) {
        String result = "";
        try {
            if (null == CloneDetector.sharedInstance) {
                synchronized (CloneDetector.class) {
                    if (null == CloneDetector.sharedInstance) {
                        CloneDetector.sharedInstance = new CloneDetector();
                    }
                }
            }
            result = CloneDetector.sharedInstance.detectCloneFlags(context);
        } catch (Throwable e) {
        }
        return result;
    }

    public static String getHookResult(Context context) {
        String result = "";
        try {
            result = DfpRuntime.detectHook(context);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of this app's ApplicationInfo flags; returns false if reading
     * them throws.
     */
    public static boolean getApplicationInfoDebuggable(Context context) {
        try {
            return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns the offset stored for gid, or "" when the config, its keys map or the entry is
     * missing; the map is read twice.
     */
    public static String getOfsValue(String gid) {
        try {
            if (null != DfpRuntime.cloudConfig
                    && null != DfpRuntime.cloudConfig.keys
                    && null != DfpRuntime.cloudConfig.keys.get(gid)) {
                return DfpRuntime.cloudConfig.keys.get(gid).offset;
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * True once DfpRuntime holds a cloud config, and false otherwise, including if the read
     * throws.
     */
    public static boolean hasCloudConfig() {
        try {
            return null != DfpRuntime.cloudConfig;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * A constant false, independent of the build.
     */
    public static boolean getBuildConfigDebug() {
        return false;
    }
}
