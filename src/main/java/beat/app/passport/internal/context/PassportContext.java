package beat.app.passport.internal.context;

import android.app.Application;

import app.lite.ui.PassportUtils;

/**
 * The application the passport code runs in, and the sign-in token it holds.
 */
public final class PassportContext {
    public static Application application;

    private PassportContext() {
    }

    /** The stored sign-in cookie; null or empty when nobody is signed in. */
    public static String getToken() {
        return PassportUtils.getAuthcookie();
    }
}
