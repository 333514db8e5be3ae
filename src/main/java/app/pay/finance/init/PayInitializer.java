/*
 * Sets up the pay SDK once, guarded by the static initialized flag. With a context it stores it in
 * ContextHolder and SharedSettings, sends a timed click pingback, wires the default provider and
 * pingback client into SharedSettings, installs a BankCardBase as PassportHelper.sdkConfig, sets
 * Defaults.maxRetries to 2 and picks the log level. A null context skips all of that but still
 * sets initialized, so a later call with a real context does nothing.
 */
package app.pay.finance.init;

import android.content.Context;
import android.text.TextUtils;

import app.bankcard.BankCardBase;
import app.config.Defaults;
import app.log.Logger;
import app.pay.info.PayBaseInfoUtils;
import app.pingback2.TimedPingbackHelper;
import app.shared.ContextHolder;
import app.shared.SharedSettings;
import app.shared.listener.Callback2;
import fingerprint.check.BankCardLog;
import pay.support.util.SdkInfoFacade;
import app.common.text.util.BundleFactory;

public class PayInitializer {

    public static boolean initialized;

    public static void init(Context context) {
        if (!initialized) {
            DefaultInfoProvider provider = new DefaultInfoProvider();
            PingbackProvider client = new PingbackProvider();
            ContextHolder holder = ContextHolder.InstanceHolder.instance;
            if (context != null) {
                holder.context = context;
                boolean isDebug = false;
                // The tag is "time_" followed by the current epoch milliseconds.
                String tag = BundleFactory.newBuilder("time_").append(BundleFactory.newBuilder("").append(System.currentTimeMillis()).toString()).toString();
                // Reads "authcookie_is_true" when an auth cookie is present, "authcookie_is_false"
                // otherwise.
                String cookieState = "authcookie_is_" + !TextUtils.isEmpty(PayBaseInfoUtils.getUserAuthCookie());
                TimedPingbackHelper.sendClickPingback("20", "QYFinanceExternalManagerForPay",
                        tag, cookieState);
                SharedSettings sharedSettings = SharedSettings.InstanceHolder.instance;
                sharedSettings.context = context;
                sharedSettings.callback = provider;
                sharedSettings.client = client;
                Context c = holder.context;
                BankCardBase base = new BankCardBase();
                if (c == null) {
                    BankCardLog.showToast(c, "please init QYFinance first");
                } else {
                    app.authcheck.PassportHelper.sdkConfig = base;
                    Defaults.maxRetries = 2;
                }
                SdkInfoFacade.ensureProvider();
                Callback2 sdkProvider = SdkInfoFacade.provider;
                if (sdkProvider != null) {
                    // The cast requires the facade's provider to be a DefaultInfoProvider; debug
                    // mode is only read when a provider exists.
                    DefaultInfoProvider defaultInfoProvider = (DefaultInfoProvider) sdkProvider;
                    isDebug = PayBaseInfoUtils.isDebug();
                }
                // Level 2 when debug is reported, 5 otherwise; without a provider it stays at 5.
                Logger.logLevel = isDebug ? 2 : 5;
            }
            initialized = true;
        }
    }
}
