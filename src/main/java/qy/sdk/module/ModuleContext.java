package qy.sdk.module;

import android.app.Application;

import qy.sdk.module.global.GlobalProvider;
import qy.sdk.module.kit.base.core.api.KitRegistry;

/**
 * The module kit's context: the application it runs in, set once at start.
 */
public final class ModuleContext {
    public static boolean debug;
    public static Application application;
    public static boolean initialized;

    private ModuleContext() {
    }

    public static synchronized void init(Application app) {
        if (initialized) {
            return;
        }
        application = app != null ? app : GlobalProvider.application();
        KitRegistry.register("application", application);
        initialized = application != null;
    }
}
