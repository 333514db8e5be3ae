// Stand-in for PanelSwitchHelper's DeviceRuntime (com.effective.android:panelSwitchHelper-androidx,
// not served by any Maven registry here): reads whether a navigation bar shows, the orientation,
// and the status and navigation bar heights of a window.
package com.effective.android.panel.device;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DeviceRuntime {
    public final Context context;
    public final Window window;
    public boolean isNavigationBarShow;
    public boolean isPortrait;
    public boolean isPad;
    private DeviceInfo infoPortrait;
    private DeviceInfo infoLandscape;

    public DeviceRuntime(Context context, Window window) {
        this.context = context;
        this.window = window;
        getDeviceInfoByOrientation(false);
    }

    /** cache: reuse what was read before for the current orientation. */
    public DeviceInfo getDeviceInfoByOrientation(boolean cache) {
        Configuration config = context.getResources().getConfiguration();
        isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        isPad = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        isNavigationBarShow = navigationBarShows();
        DeviceInfo cached = isPortrait ? infoPortrait : infoLandscape;
        if (cache && cached != null) {
            return cached;
        }
        DeviceInfo info = new DeviceInfo(window, isPortrait, dimen("status_bar_height"),
                dimen(isPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape"));
        if (isPortrait) {
            infoPortrait = info;
        } else {
            infoLandscape = info;
        }
        return info;
    }

    private boolean navigationBarShows() {
        View decor = window.getDecorView();
        if ((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            return false;
        }
        // The navigation bar takes what the real screen has beyond the visible frame.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point real = new Point();
        wm.getDefaultDisplay().getRealSize(real);
        Rect frame = new Rect();
        decor.getWindowVisibleDisplayFrame(frame);
        return isPortrait ? real.y - frame.bottom > 0 : real.x - frame.right > 0;
    }

    private int dimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
