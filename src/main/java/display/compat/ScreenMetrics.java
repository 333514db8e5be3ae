/*
 * Reports screen size, density and diagonal from the default display's real metrics, caching width
 * and height separately for portrait and landscape. getCurrentScreenWidth and
 * getCurrentScreenHeight pick a cache slot with isLandscape. They measure through fillRealMetrics
 * only when that slot holds 0 or less, then store the result. A failed measurement yields 0, which
 * never counts as cached, so the next call measures again.
 */
package display.compat;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.math.BigDecimal;

import framework.core.android.ui.account.page.ExceptionUtils;

public class ScreenMetrics {

    /**
     * Pixel sizes measured in each orientation; 0 means not yet measured.
     */
    public static int portraitWidthCache; // 竖屏状态下的宽度
    public static int portraitHeightCache; // 竖屏状态下的高度
    public static int landscapeWidthCache; // 横屏状态下的宽度
    public static int landscapeHeightCache; // 横屏状态下的高度
    public static int cachedScreenUnused;
    public static int cachedDensityUnused;

    // 缓存屏幕的densityDpi
    public static int densityDpiCache;

    // 获取屏幕高度
    public static int getCurrentScreenHeight(Context context) {
        // A null context counts as portrait, and its measurement yields 0, so the slot stays
        // unset.
        boolean currentOritation = isLandscape(context);
        int currentScreenHeight = currentOritation ? landscapeHeightCache : portraitHeightCache;
        if (currentScreenHeight <= 0) {
            currentScreenHeight = getRealScreenHeight(context);
            // 缓存
            if (currentOritation) {
                landscapeHeightCache = currentScreenHeight;
            } else {
                portraitHeightCache = currentScreenHeight;
            }
        }
        return currentScreenHeight;
    }

    public static int getRealScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        fillRealMetrics(context, dm);
        return dm.heightPixels;
    }

    /**
     * Leaves dm untouched when the context, window manager or display is missing or a call throws,
     * so callers then read its default zeros.
     */
    public static void fillRealMetrics(Context context, DisplayMetrics dm) {
        if (context == null) {
            return;
        }
        Display display = null;
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                display = wm.getDefaultDisplay();
            }
        } catch (RuntimeException e) {
            ExceptionUtils.reportException(e);
        }
        if (display != null) {
            try {
                display.getRealMetrics(dm);
            } catch (RuntimeException e) {
                ExceptionUtils.reportException(e);
            }
        }
    }

    public static int getDensityDpi(Context context) {
        // A null context returns DENSITY_DEFAULT without caching, so a later call with a context
        // still fills the cache; once set, the value is never refreshed.
        if (densityDpiCache <= 0) {
            if (context == null) {
                return DisplayMetrics.DENSITY_DEFAULT;
            }
            densityDpiCache = context.getResources().getDisplayMetrics().densityDpi;
        }
        return densityDpiCache;
    }

    public static float getScreenDiagonalInches(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getRealMetrics(dm);
        } catch (RuntimeException e) {
            ExceptionUtils.reportException(e);
        }
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Zero densityDpi means the metrics could not be read, including a null context whose
        // exception is caught above; the check also guards the division.
        if (dm.densityDpi <= 0) {
            return 0f;
        }
        // Pixel diagonal divided by densityDpi, rounded half-up to two places: 1080x2340 at 440
        // dpi gives about 2577.2 / 440 = 5.857, returned as 5.86.
        double size = Math.sqrt(screenWidth * screenWidth * 1.0 + screenHeight * screenHeight) / dm.densityDpi;
        return BigDecimal.valueOf(size).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    // 获取屏幕宽度
    public static int getCurrentScreenWidth(Context context) {
        boolean currentOritation = isLandscape(context);
        int currentScreenWidth = currentOritation ? landscapeWidthCache : portraitWidthCache;
        if (currentScreenWidth <= 0) {
            currentScreenWidth = getRealScreenWidth(context);
            // 缓存
            if (currentOritation) {
                landscapeWidthCache = currentScreenWidth;
            } else {
                portraitWidthCache = currentScreenWidth;
            }
        }
        return currentScreenWidth;
    }

    public static int getRealScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        fillRealMetrics(context, dm);
        return dm.widthPixels;
    }


    /**
     * False for a null context or missing resources.
     */
    public static boolean isLandscape(Context context) {
        return context != null && context.getResources() != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
