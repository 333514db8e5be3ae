// Stand-in for the China Unicom one-key login SDK (account shield, served by no Maven registry):
// the initializer that loads the SDK's code package. No package is shipped here, so loading fails
// and SdkLoader.classLoader stays null, as on a device where the download failed.
package app.unicom.sdk.login.core.init;

import android.content.Context;

public class SdkInitializer {

    private static final SdkInitializer INSTANCE = new SdkInitializer();

    /** Load options handed to loadSdk (none are used by the stand-in). */
    public Object options;
    public boolean initialized;

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    /** Prepares the SDK's private directory. */
    public void prepare(Context context) {
        if (context != null) {
            context.getApplicationContext().getDir("unicom_sdk", Context.MODE_PRIVATE);
        }
    }

    /** Loads the code package for the app id/secret; false when no package is available. */
    public boolean loadSdk(Context context, String appId, String appSecret, Object options) {
        return false;
    }
}
