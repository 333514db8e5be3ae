package shared.privacy.api.util;

import android.content.Context;
import android.provider.Settings;

import org.velreren.context.QyContext;

/**
 * The privacy gate of the device-id code: whether the user agreed to the privacy protocol, and
 * the device's Android id, handed out only after that.
 */
public final class PrivacyUtil {
    private PrivacyUtil() {
    }

    public static boolean isPrivacyGranted() {
        return QyContext.isPrivacyGranted(QyContext.getAppContext());
    }

    /** The Android id once privacy is granted; "" before, or when it can't be read. */
    public static String getModel(Context context) {
        if (context == null || !isPrivacyGranted()) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
