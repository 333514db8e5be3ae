package app.webview.bridge.helper;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Whether the app serves its own copy of the pages' JS bridge script (assets/webview.js) in place
 * of the remote one. context must be set before the first use of Holder.INSTANCE.
 */
public class BridgeHelper {
    public static Context context;

    /** True when the app ships assets/webview.js. */
    public final boolean injectEnabled;

    BridgeHelper(Context context) {
        boolean shipped = false;
        if (context != null) {
            try {
                InputStream in = context.getAssets().open("webview.js");
                in.close();
                shipped = true;
            } catch (IOException e) {
                shipped = false;
            }
        }
        this.injectEnabled = shipped;
    }

    public static class Holder {
        public static final BridgeHelper INSTANCE = new BridgeHelper(BridgeHelper.context);
    }
}
