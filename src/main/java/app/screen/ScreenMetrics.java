/*
 * Caches the real screen size and density read from the WindowManager, and registers a
 * ConfigChangeListener that refreshes them. init does the work once, then returns early until the
 * listener clears initialized.
 */
package app.screen;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕参数类，提前缓存屏幕分辨率等参数
 *
 */
public class ScreenMetrics {
    public DisplayMetrics displayMetrics;
    public WindowManager windowManager;
    public ComponentCallbacks callbacks;


    volatile public int screenWidth;
    volatile public int screenHeight;
    /**
     * Stays 2 until a successful display read replaces it.
     */
    public float density = 2f;

    volatile public DisplayMetrics cachedDisplayMetrics;

    public volatile boolean initialized = false;

    volatile public long lastUpdateTime;

    public void init(Application application) {
        if (initialized) {
            return;
        }
        if (application == null) {
            return;
        }
        // The listener is registered once per instance, even if reading the display fails
        // afterwards.
        if (callbacks == null) {
            callbacks = new ConfigChangeListener(this, application);
            application.registerComponentCallbacks(callbacks);
        }
        try {
            if (displayMetrics == null) {
                displayMetrics = new DisplayMetrics();
            }
            if (windowManager == null) {
                windowManager = ((WindowManager) application.getSystemService(Context.WINDOW_SERVICE));
            }
            // getRealMetrics reports the full display size without subtracting system decorations.
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            density = displayMetrics.density;
            if ("com.velreren.video".equals(application.getPackageName())) {
                //该包名下始终按竖屏记录宽高
                if (screenWidth > screenHeight) {
                    // For example, 1920x1080 becomes width 1080 and height 1920.
                    int temp = screenHeight;
                    screenHeight = screenWidth;
                    screenWidth = temp;
                }
            }
            // A zero size leaves initialized false, so the next init call reads the display again;
            // an exception thrown above has the same effect.
            if (screenWidth > 0 && screenHeight > 0) {
                initialized = true;
            }
        } catch (Exception e) {
        }
    }

}
