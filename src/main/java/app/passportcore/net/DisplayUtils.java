package app.passportcore.net;

import android.content.Context;
import android.widget.Toast;

import app.common.util.EmailMasker;

/**
 * Display helpers of the signed-in account page: a masked e-mail address and a short toast.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * The address with most of the name and domain hidden, for example "abcd**@e**.com".
     */
    public static String maskEmail(String email) {
        return EmailMasker.INSTANCE.maskEmail(email);
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
