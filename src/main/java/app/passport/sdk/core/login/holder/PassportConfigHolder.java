package app.passport.sdk.core.login.holder;

import passport.login.PassportConfig;

/**
 * The process's one login configuration, the same object as PassportConfig.Holder.INSTANCE.
 */
public final class PassportConfigHolder {

    public static final PassportConfig instance = PassportConfig.Holder.INSTANCE;

    private PassportConfigHolder() {
    }
}
