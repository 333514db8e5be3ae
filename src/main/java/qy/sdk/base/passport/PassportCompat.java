package qy.sdk.base.passport;

import android.app.Application;

/**
 * The base SDK's hold on the passport: made once at start with the application, so older base
 * code can reach it.
 */
public final class PassportCompat {
    public static PassportCompat instance;

    public final Application application;

    public PassportCompat(Application application) {
        this.application = application;
        instance = this;
    }
}
