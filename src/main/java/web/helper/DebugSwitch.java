/*
 * Small web helpers: a long bottom-centred toast with a custom layout, a timing switch read from
 * preferences, and an exact string lookup in an array. The getSwitchState and matchesAny methods
 * just delegate to getTimingFlag and containsString.
 */
package web.helper;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.beat.R;

import app.lite.ui.PassportUtils;
import app.util5.StringUtils;
import display.compat.DensityUtils;

public class DebugSwitch {

    /**
     * Computed once at class load, so it is 75 dp in pixels for the density at that time.
     */
    public static final int bottomOffset = DensityUtils.dpToPx(75.0f);

    public static void show(Context context, CharSequence msg) {
        Toast toast;
        // Only API 25 uses the subclass that swallows window token errors from the toast's
        // handler.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) { // Android 7.1 上使用捕获 BadTokenException 的 Toast
            toast = new ToastCompat(context);
        } else {
            toast = new Toast(context);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.toast_tips_default, null);
        TextView message = view.findViewById(R.id.message);
        message.setText(msg);

        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomOffset);
        toast.show();
    }

    public static int getTimingFlag(Context context) {
        if (context == null) {
            return 0;
        }
        // A missing context yields 0 above; otherwise only the exact stored string "1" gives 1,
        // and an absent key defaults to "0".
        String out = PassportUtils.getStringPreferenceInFile(context.getApplicationContext(), "WEBVIEW_TIMING", "0", "webview_sp");
        return out.equals("1") ? 1 : 0;
    }

    /**
     * Returns false for every context.
     */
    public static boolean isEnabled(Context context) {
        return false;
    }

    public static boolean containsString(String target, String[] strings) {
        // An empty target, or a null or empty array, gives false without a loop.
        if (!StringUtils.isEmpty(target) && strings != null && strings.length != 0) {
            for (String s : strings) {
                if (target.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The web timing switch: 1 when "WEBVIEW_TIMING" is stored as "1", else 0.
     */
    public static int getSwitchState(Context context) {
        return getTimingFlag(context);
    }

    /**
     * Whether the target equals one of the configured entries (exact, case-sensitive).
     */
    public static boolean matchesAny(String target, String[] entries) {
        return containsString(target, entries);
    }
}
