package app.passport.sdk.config;

import android.content.Context;

import app.account.config.PassportConfigImpl;
import app.passport.user.ModuleConfig;

/**
 * The passport configuration the login pages read: the module settings,
 * the third-party login checks and the dialog style. One instance serves the process.
 */
public class PassportModule extends PassportConfigImpl {

    /**
     * The module settings the pages require before they start their SDKs.
     */
    public final ModuleConfig config = new ModuleConfig(0);

    /**
     * Whether QQ and Weibo logins can run here.
     */
    public final ThirdPartyHandler thirdPartyHandler = new ThirdPartyHandler(this);

    /**
     * Whether dialogs use the green style rather than the default one.
     */
    public boolean greenStyle;

    public static class ThirdPartyHandler {
        private final PassportModule owner;

        public ThirdPartyHandler(PassportModule owner) {
            this.owner = owner;
        }

        /**
         * QQ login can run when the QQ app is installed.
         */
        public boolean isQqAvailable(Context context) {
            return owner.installChecker.isQqInstalled(context);
        }

        /**
         * Weibo login can run when the Weibo app is installed.
         */
        public boolean isWeiboAvailable(Context context) {
            return owner.installChecker.isWeiboInstalled(context);
        }
    }

    public static class Holder {
        public static final PassportModule INSTANCE = new PassportModule();
    }
}
