package beat.app.main;

import android.app.Application;

import app.core.AppLifecycleTracker;
import qy.sdk.module.global.GlobalProvider;

/**
 * Gives the module kit the app's application through the app delegate.
 */
public final class ModuleContextProvider implements GlobalProvider.Provider {
    private final AppLifecycleTracker delegate;

    public ModuleContextProvider(AppLifecycleTracker delegate) {
        this.delegate = delegate;
    }

    @Override
    public Application getApplication() {
        return delegate.application;
    }
}
