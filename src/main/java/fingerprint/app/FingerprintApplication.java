/*
 * Application subclass exposing one public static Context field, appContext.
 */
package fingerprint.app;

import android.app.Application;
import android.content.Context;

public class FingerprintApplication extends Application {
    public static Context appContext;
}
