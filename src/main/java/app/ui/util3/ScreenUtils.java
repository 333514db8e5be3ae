/*
 * Reads screen size, converts sp and dp to pixels from Resources.getSystem() display metrics, and
 * shows toasts, where a mask with the 2 bit set forces Toast.LENGTH_LONG.
 */
package app.ui.util3;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.Toast;

public final class ScreenUtils {
    /**
     * System resources reflect the device display, not an activity's own configuration.
     */
    public static final Resources systemResources = Resources.getSystem();

    public static final int screenWidth() {
        return systemResources.getDisplayMetrics().widthPixels;
    }

    public static final int screenHeight() {
        return systemResources.getDisplayMetrics().heightPixels;
    }

    public static final int spToPx(int sp) {
        // COMPLEX_UNIT_SP also follows the user's font scale. The cast truncates.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, systemResources.getDisplayMetrics());
    }

    public static final int dpToPx(int dp) {
        // Because of truncation, 3 dp at density 2.625 gives 7, not 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, systemResources.getDisplayMetrics());
    }

    public static final void showToast(Activity activity, CharSequence charSequence, int duration) {
        Toast.makeText(activity, charSequence, duration).show();
    }

    // Bit 2 of mask selects the default duration.
    public static void showToastResId(Activity activity, int resId, int duration, int mask) {
        // Toast.LENGTH_LONG replaces whatever duration was passed in.
        if ((mask & 2) != 0) {
            duration = Toast.LENGTH_LONG;
        }
        // Looks the text up by resource id through the activity.
        Toast.makeText(activity, resId, duration).show();
    }

    /**
     * For example, mask 3 gives 3 & 2 = 2, so the toast is long; mask 1 gives 0 and keeps the
     * given duration.
     */
    public static void showToastWithMask(Activity activity, CharSequence charSequence, int duration, int mask) {
        if ((mask & 2) != 0) {
            duration = Toast.LENGTH_LONG;
        }
        showToast(activity, charSequence, duration);
    }
}
