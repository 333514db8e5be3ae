package app.ui.util3;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.Toast;

public final class ScreenUtils {
    /**
     * These system metrics come from the device display and ignore any app or activity override of
     * density or size.
     */
    public static final Resources systemResources = Resources.getSystem();

    public static final int screenWidth() {
        return systemResources.getDisplayMetrics().widthPixels;
    }

    public static final int screenHeight() {
        return systemResources.getDisplayMetrics().heightPixels;
    }

    public static final int spToPx(int sp) {
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, which also follows the user's font scale. The cast
        // truncates.
        return (int) TypedValue.applyDimension(2, sp, systemResources.getDisplayMetrics());
    }

    public static final int dpToPx(int dp) {
        // Unit 1 is COMPLEX_UNIT_DIP. Because of truncation, 3 dp at density 2.625 gives 7, not 8.
        return (int) TypedValue.applyDimension(1, dp, systemResources.getDisplayMetrics());
    }

    public static final void showToast(Activity activity, CharSequence charSequence, int duration) {
        Toast.makeText(activity, charSequence, duration).show();
    }

    // Bit 2 of mask selects the default duration.
    public static void showToastResId(Activity activity, int resId, int duration, int mask) {
        // Duration 1 equals Toast.LENGTH_LONG and replaces whatever duration was passed in.
        if ((mask & 2) != 0) {
            duration = 1;
        }
        Toast.makeText(activity, resId, duration).show();
    }

    public static void showToastWithMask(Activity activity, CharSequence charSequence, int duration, int mask) {
        if ((mask & 2) != 0) {
            duration = 1;
        }
        showToast(activity, charSequence, duration);
    }
}
