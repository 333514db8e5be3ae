/*
 * Its get makes a new AppConfigImpl on every call; AppComponentImpl wraps the shared Holder
 * instance so that only one config is created.
 */
package app.network;

import javax.inject.Provider;

public final class AppConfigProvider implements Provider<AppConfigImpl> {

    public static final class Holder {
        public static final AppConfigProvider instance = new AppConfigProvider();
    }

    @Override
    public AppConfigImpl get() {
        return new AppConfigImpl();
    }

}
