package qy.sdk.module.global;

import android.app.Application;

/**
 * Where the module kit finds the app's global objects; the launcher installs the provider.
 */
public final class GlobalProvider {
    public static Provider provider;

    private GlobalProvider() {
    }

    public interface Provider {
        Application getApplication();
    }

    public static Application application() {
        Provider current = provider;
        return current == null ? null : current.getApplication();
    }
}
