/*
 * Answers screen questions: whether the device counts as a large screen, whether a system property
 * marks a multi-display setup, whether a context is in landscape, and how many pixels a dp value
 * is. The large-screen answer is computed once and kept in static fields for the rest of the
 * process. The other checks are recomputed on every call.
 */
package com.velreren.mixui.util;

import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.Method;

import app.debuglog.DebugLog;
import base.common.core.storage.prefs.util.PreferenceUtils;
import org.velreren.context.QyContext;
import app.device.util.DeviceUtils;
import app.util5.StringUtils;

public class DisplayUtils {
    /**
     * Once cacheReady is true, cachedLargeScreen is returned and every later context argument is
     * ignored.
     */
    public static boolean cachedLargeScreen;
    public static boolean cacheReady;

    /**
     * A null context falls back to the application context. The shared hdDeviceFlag is loaded from
     * the ANDROID_HD_DEVICE preference, default 0, only while it is still negative.
     */
    public static boolean isLargeScreen(Context context) {
        if (!cacheReady) {
            Context dstContext = context != null ? context : QyContext.getAppContext();
            boolean largeScreenType = StringUtils.isTablet(dstContext);
            if (DeviceUtils.isLoggable()) {
                boolean debug = DebugLog.isDebug;
            }

            if (DeviceUtils.hdDeviceFlag < 0) {
                DeviceUtils.hdDeviceFlag = PreferenceUtils.getInt(dstContext, "ANDROID_HD_DEVICE", 0);
            }

            boolean hdFlag = DeviceUtils.hdDeviceFlag == 1;
            if (hdFlag) {
                boolean debug = DebugLog.isDebug;
            }

            int screenLayout = dstContext.getResources().getConfiguration().screenLayout;
            boolean size = (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE;
            if (size) {
                boolean debug = DebugLog.isDebug;
            }

            // Only the screen type decides the cached result
            cachedLargeScreen = largeScreenType;
            cacheReady = true;
        }
        return cachedLargeScreen;
    }

    /**
     * Reads persist.sys.muiltdisplay_type through the hidden SystemProperties.get by reflection.
     * Only the exact string "2" gives true, and any lookup failure gives false. The result is not
     * cached.
     */
    public static boolean isMultiDisplay() {
        boolean result = false;
        try {
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            Object strValue = get.invoke(null, "persist.sys.muiltdisplay_type");
            if ("2".equals(strValue)) {
                result = true;
            }
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    /**
     * Whether the context's current configuration is landscape.
     */
    public static boolean isLandscape(Context context) {
        // A null context gives false instead of throwing.
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * dp to px at the context's density, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
        // density 2.5 is 7.5, plus 0.5 is 8.0, giving 8. The cast truncates toward zero, so -3 dp
        // at that density gives -7.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
