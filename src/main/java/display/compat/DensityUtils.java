/*
 * Converts dp values to pixels using a screen density cached process-wide the first time valid
 * DisplayMetrics are seen. getDisplayMetrics feeds cacheDensity as a side effect, and both dpToPx
 * variants prefer the cached density over fresh metrics.
 */
package display.compat;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DensityUtils {

    public static volatile DensityInfo cachedDensityInfo;

    // 缓存密度数据
    public static void cacheDensity(DisplayMetrics displaymetrics) {
        if (null == displaymetrics) {
            return;
        }
        // Only the first valid metrics are kept and later calls never replace them; metrics with a
        // non-positive densityDpi or density are ignored, so a later call can try again.
        if (cachedDensityInfo == null) {
            DensityInfo densityInfo = new DensityInfo();
            densityInfo.densityDpi = displaymetrics.densityDpi;
            densityInfo.density = displaymetrics.density;
            boolean isSuccess = (densityInfo.densityDpi > 0) && (densityInfo.density > 0f);
            if (isSuccess) {
                cachedDensityInfo = densityInfo;
            }
        }
    }

    public static int dpToPx(float dp) {
        if (null != cachedDensityInfo) {
            // Adding 0.5 before truncation rounds to nearest for positive dp, e.g. 10dp at density
            // 2.75 gives 27.5 + 0.5 = 28.
            return (int) (dp * cachedDensityInfo.density + 0.5f);
        }
        // With no cache and no context the metrics are null, the density becomes 0 and the result
        // is 0.
        DisplayMetrics displaymetrics = getDisplayMetrics(null);
        return (int) (dp * (null != displaymetrics ? displaymetrics.density : 0) + 0.5f);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        if (null == context) {
            return dpToPx(dp);
        }
        if (null != cachedDensityInfo) {
            return (int) (dp * cachedDensityInfo.density + 0.5f);
        }
        DisplayMetrics displaymetrics = getDisplayMetrics(context);
        return (int) (dp * (null != displaymetrics ? displaymetrics.density : 0) + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (null == context) {
            // context为空直接返回
            return null;
        }
        Resources resources = context.getResources();
        if (null == resources) {
            resources = Resources.getSystem();
        }
        if (null == resources) {
            return null;
        }
        DisplayMetrics displaymetrics = resources.getDisplayMetrics();
        cacheDensity(displaymetrics);
        return displaymetrics;
    }

    /*
     * 表示屏幕density的类
     */
    public static class DensityInfo {
        public int densityDpi;
        public float density;
    }
}
