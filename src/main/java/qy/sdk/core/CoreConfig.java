package qy.sdk.core;

import android.content.Context;

/**
 * The core SDK's settings the app installs at start: the callback through which it reads the
 * app's context and sign-in state.
 */
public final class CoreConfig {
    public static Callback callback;

    private CoreConfig() {
    }

    public interface Callback {
        Context getContext();

        boolean isLogin();

        String getUserId();
    }
}
