/*
 * Supplies the P1 value through AppUtils, but only once a PingbackProvider has been set.
 */
package pay.support.util;

import app.pay.finance.init.PingbackProvider;
import app.shared.SharedSettings;
import app.util2.AppUtils;
import fingerprint.check.BankCardLog;

import java.util.Objects;

/**
 * pingback Info Util
 */
public class PingbackInfo {

    /**
     * Read when the class loads; ensureProvider retries if it was still null then.
     */
    public static PingbackProvider provider = SharedSettings.InstanceHolder.instance.client;

    public static void ensureProvider() {
        if (provider == null) {
            provider = SharedSettings.InstanceHolder.instance.client;
        }
    }

    /**
     * 返回P1
     */
    public static String getP1() {
        ensureProvider();
        if (provider != null) {
            Objects.requireNonNull(provider);
            return AppUtils.getP1();
        } else {
            // Without a provider this logs an error and returns "".
            BankCardLog.logError("PayPingbackInfoUtils", "getP1 failed");
            return "";
        }
    }

}
