/*
 * Computes screen, window and status-bar sizes in pixels, converts dp and sp to pixels, and shows
 * toasts. Several getters store their first successful result in public static fields, so later
 * calls skip the lookup. The two system-size getters share one pair of fields, and the
 * activity-based height getter uses another pair. The remaining size helpers read the system
 * display metrics on every call.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 屏幕相关数值的工具类
 */
public class ScreenUtils {

    public static int displayHeight = 0;
    public static int displayWidth = 0;
    public static int systemScreenHeight = 0;
    public static int systemScreenWidth = 0;
    public static int statusBarHeight = 0;

    /**
     * 获取状态栏高度（根据资源文件）
     */
    public static int getStatusBarHeight(Activity activity) {
        // Fallbacks run in order, each only while the value is still 0 or negative: the stored
        // preference, the framework dimen resource, reflection on the internal dimen class, and
        // finally the top of the visible window frame. The first positive value stays cached in
        // statusBarHeight.
        if (statusBarHeight <= 0) {
            // Nothing here writes this preference. The -1 default keeps the chain going when the
            // key is absent.
            statusBarHeight = activity.getApplicationContext()
                    .getSharedPreferences("StatusBar", Context.MODE_PRIVATE)
                    .getInt("StatusBarHeight", -1);
        }

        if (statusBarHeight <= 0) {
            int screenResourcesId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = (screenResourcesId > 0) ? activity.getResources().getDimensionPixelSize(screenResourcesId) : -1;
        }

        if (statusBarHeight <= 0) {
            try {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object obj = clazz.newInstance();
                Field field = clazz.getField("status_bar_height");
                int screenResourcesId = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(screenResourcesId);
            } catch (Exception e) {
                statusBarHeight = -1;
                e.printStackTrace();
            }
        }

        // If the frame top is also 0, the next call retries the whole chain, because non-positive
        // values are not treated as cached.
        if (statusBarHeight <= 0) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }

        return statusBarHeight;
    }

    /**
     * 获取整个屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        boolean isLand = isLandscape(activity);

        if (displayWidth > 0) {
            return isLand ? displayHeight : displayWidth;
        }

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // displayHeight always holds the short side and displayWidth the long side, whichever
        // orientation fills the cache. Returning displayHeight in landscape and displayWidth in
        // portrait therefore gives the current height: a 1080 by 2400 panel caches 1080 and 2400,
        // and returns 2400 upright and 1080 sideways.
        displayHeight = isLand ? dm.heightPixels : dm.widthPixels;
        displayWidth = isLand ? dm.widthPixels : dm.heightPixels;

        return isLand ? displayHeight : displayWidth;
    }

    /**
     * 获取系统的屏幕高度
     *
     * @return 系统的屏幕高度
     */
    public static int getSystemScreenHeight(Context context) {
        boolean isLand = isLandscape(context);
        if (systemScreenWidth > 0) {
            return isLand ? systemScreenHeight : systemScreenWidth;
        }

        // Uses the same short-side and long-side layout as above. getSystemScreenWidth fills the
        // same two fields and returns the opposite one, so both getters stay correct after
        // rotation.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        if (dm != null) {
            systemScreenHeight = isLand ? dm.heightPixels : dm.widthPixels;
            systemScreenWidth = isLand ? dm.widthPixels : dm.heightPixels;
        }

        return isLand ? systemScreenHeight : systemScreenWidth;
    }

    /**
     * 获取系统的屏幕宽度
     *
     * @return 系统的屏幕宽度
     */
    public static int getSystemScreenWidth(Context context) {
        boolean isLand = isLandscape(context);
        if (systemScreenHeight > 0) {
            return isLand ? systemScreenWidth : systemScreenHeight;
        }

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        if (dm != null) {
            systemScreenHeight = isLand ? dm.heightPixels : dm.widthPixels;
            systemScreenWidth = isLand ? dm.widthPixels : dm.heightPixels;
        }

        return isLand ? systemScreenWidth : systemScreenHeight;
    }

    /**
     * 判断是否横屏
     */
    public static boolean isLandscape(Context context) {
        try {
            // 2 is Configuration.ORIENTATION_LANDSCAPE. If the resources cannot be read, the
            // screen is treated as portrait.
            return context.getResources().getConfiguration().orientation == 2;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The device display's resources; values read from it ignore any app or activity override of
     * density or size.
     */
    public static final Resources SYSTEM_RESOURCES = Resources.getSystem();

    /**
     * dp 转 px（按设备屏幕密度，结果截断取整）
     */
    public static int dpToPx(int dp) {
        // The cast truncates: at density 2.75, 1 dp gives 2.75 and returns 2, and 3 dp gives 8.25
        // and returns 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, SYSTEM_RESOURCES.getDisplayMetrics());
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    /**
     * sp 转 px（跟随用户字体缩放，结果截断取整）
     */
    public static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, SYSTEM_RESOURCES.getDisplayMetrics());
    }

    /**
     * 设备屏幕宽度（系统显示参数）
     */
    public static int getScreenWidth() {
        return SYSTEM_RESOURCES.getDisplayMetrics().widthPixels;
    }

    /**
     * 设备屏幕高度（系统显示参数）
     */
    public static int getScreenHeight() {
        return SYSTEM_RESOURCES.getDisplayMetrics().heightPixels;
    }

    /**
     * 窗口宽度：与系统显示参数的宽度相同
     */
    public static int getWindowWidth() {
        return SYSTEM_RESOURCES.getDisplayMetrics().widthPixels;
    }

    /**
     * 获取整个屏幕宽度（含系统栏，随当前横竖屏）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            // Without a window manager, this falls back to the context's resource metrics instead
            // of the real full-display size.
            return context.getResources().getDisplayMetrics().widthPixels;
        }
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    public static void showToast(Activity activity, CharSequence text, int duration) {
        Toast.makeText(activity, text, duration).show();
    }

    /**
     * Bit 2 of mask selects the default duration (1, Toast.LENGTH_LONG) in place of the one passed.
     */
    public static void showToast(Activity activity, CharSequence text, int duration, int mask) {
        if ((mask & 2) != 0) {
            duration = Toast.LENGTH_LONG;
        }
        showToast(activity, text, duration);
    }

    public static void showToast(Activity activity, CharSequence text) {
        showToast(activity, text, Toast.LENGTH_LONG);
    }

    public static void showToastText(Activity activity, CharSequence text, int duration) {
        showToast(activity, text, duration);
    }

    public static void showToastWithMask(Activity activity, CharSequence text) {
        // Shows the text for Toast.LENGTH_LONG.
        showToast(activity, text);
    }

    /**
     * Resolves the string from the resource id through the activity and shows it for
     * Toast.LENGTH_LONG.
     */
    public static void showToastResId(Activity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_LONG).show();
    }

}
