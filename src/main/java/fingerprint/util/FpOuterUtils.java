package fingerprint.util;

import android.content.Context;

import com.velreren.security.fingerprint.FingerPrintManager;
import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.utils.SensitiveApi;
import com.velreren.security.fingerprint.wrapper.FingerPrintDelegate;

import org.velreren.context.QyContext;

import fingerprint.app.FingerprintApplication;

/**
 * The host app's door to the device-fingerprint SDK (the fingerprint module's provider and its
 * module-bus actions go through here).
 */
public class FpOuterUtils {

    /**
     * Gives the SDK the application context once; later calls do nothing. The SDK keeps its own
     * storage, log and poster defaults.
     */
    public static synchronized void init() {
        if (FingerprintApplication.appContext == null) {
            Context context = QyContext.g();
            if (context != null) {
                FingerPrintDelegate.getInstance().setFpConfig(context, null);
            }
        }
    }

    /** Whether the user has accepted the privacy agreement, without which nothing is collected. */
    public static boolean isLicensed() {
        return SensitiveApi.isLicensed();
    }

    /**
     * The cached fingerprint, or "" when there is none yet; an empty or expired cache starts a
     * request to the sign server whose answer reaches the callback.
     */
    public static String getFingerPrint(Context context, Callback<String> callback) {
        init();
        return FingerPrintManager.getInstance().getCachedFingerPrintOrDoRequest(context, callback);
    }
}
