/*
 * Forces the app's resources out of night mode when a theme resource flag says "true", then
 * empties the framework's cached drawables through reflection so later loads use the new uiMode,
 * and sets AppCompat's default night mode to no. The reflected fields are looked up once per
 * process and kept in static fields, with a flag marking each lookup done even when it failed.
 * checkInit only logs when debug logging is on, and always returns false.
 */
package app.theme2;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.iqiyi.beat.R;

import androidx.appcompat.app.AppCompatDelegate;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.debuglog.DebugLog;
import device.util.DeviceUtils;

public final class ThemeUtils {

    public static CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();

    /** The reflected Resources cache fields, looked up once per process. */
    private static Field resourcesImplField;
    /**
     * Set true after the first lookup even when it fails, so a missing field is not searched again
     * and its null value makes later calls skip the flush.
     */
    private static boolean resourcesImplFieldFetched;
    private static Field drawableCacheField;
    private static boolean drawableCacheFieldFetched;

    /**
     * Its false result is ignored by applyNightTheme, which calls it only for the debug logging.
     */
    public static boolean checkInit() {
        if (DebugLog.debugEnabled) {
            DebugLog.error("ThemeUtils", "ThemeUtils is NOT init!");
        }
        if (DebugLog.debugEnabled) {
            DebugLog.error("ThemeUtils", "ThemeUtils is NOT init!");
        }
        if (DebugLog.debugEnabled) {
            DebugLog.infoObject("ThemeUtils", "skinMode:false; isSettingNight:false; isAppNightMode:false");
        }
        return false;
    }

    public static void applyNightTheme(Context context) {
        if (context == null) {
            return;
        }
        checkInit();
        // Any value other than "true" leaves the resources and the night mode untouched.
        if ("true".equals(context.getResources().getString(R.string.is_theme_res_night))) {
            Resources res = context.getResources();

            final int newNightMode = Configuration.UI_MODE_NIGHT_NO;
            Configuration config = new Configuration(res.getConfiguration());
            // Replaces only the night bits and keeps the rest: a normal-type device in night mode
            // has 0x21, 0x21 & ~0x30 gives 0x01, and OR-ing NIGHT_NO (0x10) gives 0x11.
            config.uiMode = (newNightMode | (res.getConfiguration().uiMode & ~Configuration.UI_MODE_NIGHT_MASK));

            // Apply the new uiMode to the app resources.
            res.updateConfiguration(config, null);
            Object cachedDrawables = null;
            Field cachedField = null;

            // Flush the cached drawables via reflection so they are reloaded for the new uiMode.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) { // only for < 28 (9.0)

                // From API 24 to 27 the cache sits in the ResourcesImpl object held by Resources,
                // so it takes two reflective reads; if any field or value cannot be read, the
                // flush is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // && Build.VERSION.SDK_INT <= 27
                    if (!resourcesImplFieldFetched) {
                        try {
                            (resourcesImplField = Resources.class.getDeclaredField("mResourcesImpl"))
                                    .setAccessible(true);
                        } catch (NoSuchFieldException e) {
                            Log.e("QY_ResourcesFlusher", "Could not retrieve Resources#mResourcesImpl field", e);
                        }
                        resourcesImplFieldFetched = true;
                    }
                    cachedField = resourcesImplField;
                    if (cachedField != null) {
                        Object resourcesImpl = null;
                        try {
                            resourcesImpl = cachedField.get(res);
                        } catch (IllegalAccessException e) {
                            Log.e("QY_ResourcesFlusher", "Could not retrieve value from Resources#mResourcesImpl",
                                    e);
                        }
                        if (resourcesImpl != null) {
                            // A process runs on one SDK level and so takes only one branch, which
                            // lets all branches share drawableCacheField and its flag even though
                            // the field is looked up on different classes.
                            if (!drawableCacheFieldFetched) {
                                try {
                                    (drawableCacheField = resourcesImpl.getClass()
                                            .getDeclaredField("mDrawableCache")).setAccessible(true);
                                } catch (NoSuchFieldException e) {
                                    Log.e("QY_ResourcesFlusher",
                                            "Could not retrieve ResourcesImpl#mDrawableCache field", e);
                                }
                                drawableCacheFieldFetched = true;
                            }
                            cachedField = drawableCacheField;
                            if (cachedField != null) {
                                try {
                                    cachedDrawables = cachedField.get(resourcesImpl);
                                } catch (IllegalAccessException e) {
                                    Log.e(
                                            "QY_ResourcesFlusher",
                                            "Could not retrieve value from ResourcesImpl#mDrawableCache",
                                            e);
                                }
                                if (cachedDrawables != null) {
                                    // The cache object is passed to DeviceUtils as an Object
                                    // rather than cleared here.
                                    DeviceUtils.flushThemedResourceCache(cachedDrawables);
                                }
                            }
                        }
                    }

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 the cache field is read straight from Resources.
                    if (!drawableCacheFieldFetched) {
                        try {
                            (drawableCacheField = Resources.class.getDeclaredField("mDrawableCache"))
                                    .setAccessible(true);
                        } catch (NoSuchFieldException e) {
                            Log.e("QY_ResourcesFlusher", "Could not retrieve Resources#mDrawableCache field", e);
                        }
                        drawableCacheFieldFetched = true;
                    }
                    cachedField = drawableCacheField;
                    if (cachedField != null) {
                        try {
                            cachedDrawables = cachedField.get(res);
                        } catch (IllegalAccessException e) {
                            Log.e(
                                    "QY_ResourcesFlusher",
                                    "Could not retrieve value from Resources#mDrawableCache",
                                    e);
                        }
                        if (cachedDrawables != null) {
                            DeviceUtils.flushThemedResourceCache(cachedDrawables);
                        }
                    }
                } else {
                    // Below API 23 the value is treated as a Map and emptied in place.
                    if (!drawableCacheFieldFetched) {
                        try {
                            (drawableCacheField = Resources.class.getDeclaredField("mDrawableCache"))
                                    .setAccessible(true);
                        } catch (NoSuchFieldException e) {
                            Log.e("QY_ResourcesFlusher", "Could not retrieve Resources#mDrawableCache field", e);
                        }
                        drawableCacheFieldFetched = true;
                    }
                    cachedField = drawableCacheField;
                    if (cachedField != null) {
                        try {
                            cachedDrawables = cachedField.get(res);
                        } catch (IllegalAccessException e) {
                            Log.e(
                                    "QY_ResourcesFlusher",
                                    "Could not retrieve value from Resources#mDrawableCache",
                                    e);
                        }

                        if (cachedDrawables != null) {
                            ((Map) cachedDrawables).clear();
                        }
                    }
                }
            }

            // switch the default night mode to "no" and re-apply it to every live delegate
            if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_NO) {
                // Skipped when already set, so repeat calls do not call setDefaultNightMode again.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

            // Logs with FALSE as its argument.
            DebugLog.errorFormatted("ThemeUtils", "checkNightResource ", Boolean.FALSE);
        }
    }

}
