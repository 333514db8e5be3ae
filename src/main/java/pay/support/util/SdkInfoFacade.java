/*
 * Static facade returning client, user and device values from PayBaseInfoUtils once the shared
 * Callback2 provider is set. Each getter first calls ensureProvider and returns "" (or false)
 * while there is still no provider. Otherwise it casts the provider to DefaultInfoProvider, so a
 * provider of another type throws ClassCastException to the caller. The provider is only checked
 * and cast; the values themselves come from PayBaseInfoUtils statics.
 */
package pay.support.util;

import android.content.Context;

import app.config3.AppConfig;
import app.pay.finance.init.DefaultInfoProvider;
import app.pay.info.PayBaseInfoUtils;
import app.shared.SharedSettings;
import app.shared.listener.Callback2;

import java.util.Objects;

public class SdkInfoFacade {

    /**
     * Captured at class load and re-read by ensureProvider while null. It is public because
     * DeviceInfo and TreatyClickListener read it directly.
     */
    public static Callback2 provider = SharedSettings.InstanceHolder.instance.callback;

    public static void ensureProvider() {
        if (provider == null) {
            provider = SharedSettings.InstanceHolder.instance.callback;
        }
    }

    /**
     * 返回clientId
     */
    public static String getClientId() {
        ensureProvider();
        if (provider != null) {
            Objects.requireNonNull((DefaultInfoProvider) provider);
            return PayBaseInfoUtils.getAgentType();
        } else {
            return "";
        }
    }

    /**
     * 返回平台名称
     */
    public static String getPlatform() {
        ensureProvider();
        if (provider != null) {
            Context context = SharedSettings.InstanceHolder.instance.context;
            // When the running app's package differs from AppConfig.packageName, a fixed platform
            // string is returned without consulting PayBaseInfoUtils. A null context skips this
            // check.
            if (context != null && !AppConfig.packageName.equals(context.getApplicationInfo().packageName)) {
                return "MOBILE_ANDROID_EXAMPLE";
            }
            Objects.requireNonNull((DefaultInfoProvider) provider);
            return PayBaseInfoUtils.getClientCode();
        } else {
            return "";
        }
    }

    /**
     * 返回版本号
     */
    public static String getVersion() {
        ensureProvider();
        if (provider != null) {
            Context context = SharedSettings.InstanceHolder.instance.context;
            // Same package test as getPlatform, returning a fixed version string for other hosts.
            if (context != null && !AppConfig.packageName.equals(context.getApplicationInfo().packageName)) {
                return "10.8.0";
            }
            Objects.requireNonNull((DefaultInfoProvider) provider);
            return PayBaseInfoUtils.getClientVersion();
        } else {
            return "";
        }
    }


    /**
     * 返回dfp
     */
    public static String getDfp() {
        ensureProvider();
        if (provider != null) {
            Objects.requireNonNull((DefaultInfoProvider) provider);
            return PayBaseInfoUtils.getDfp();
        } else {
            return "";
        }
    }


    /**
     * 返回ptid
     */
    public static String getPtid() {
        ensureProvider();
        if (provider != null) {
            Objects.requireNonNull((DefaultInfoProvider) provider);
            return PayBaseInfoUtils.getPtid();
        } else {
            return "";
        }
    }


    /**
     * 返回m_device_id
     */
    public static String getQiyiId() {
        ensureProvider();
        if (provider != null) {
            Objects.requireNonNull((DefaultInfoProvider) provider);
            return PayBaseInfoUtils.getQiyiId();
        } else {
            return "";
        }
    }


    /**
     * 返回uid
     */
    public static String getUid() {
        ensureProvider();
        if (provider != null) {
            Objects.requireNonNull((DefaultInfoProvider) provider);
            return PayBaseInfoUtils.getUid();
        } else {
            return "";
        }
    }


    /**
     * 返回authcookie
     */
    public static String getAuthCookie() {
        ensureProvider();
        if (provider != null) {
            // Cast only, with no requireNonNull; the same ClassCastException rule applies.
            DefaultInfoProvider infoProvider = (DefaultInfoProvider) provider;
            return PayBaseInfoUtils.getUserAuthCookie();
        } else {
            return "";
        }
    }

    /**
     * 返回是否夜间模式
     */
    public static boolean isNightMode(Context context) {
        ensureProvider();
        if (provider != null) {
            Objects.requireNonNull((DefaultInfoProvider) provider);
            // Without a provider this reports false.
            return PayBaseInfoUtils.isAppNightMode(context);
        } else {
            return false;
        }
    }


}
