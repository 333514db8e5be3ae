// Stand-in for AndroidAutoSize (me.jessyan:autosize, served by no Maven registry):
// me.jessyan.autosize.AutoSizeConfig, the screen size the density adaptation works from. The
// manifest names no design size, so no activity's density is changed; the sizes are kept.
package me.jessyan.autosize;

import android.content.res.Resources;

public final class AutoSizeConfig {
    private static volatile AutoSizeConfig sInstance;
    private int mScreenWidth;
    private int mScreenHeight;

    private AutoSizeConfig() {
        mScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        mScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static AutoSizeConfig getInstance() {
        if (sInstance == null) {
            synchronized (AutoSizeConfig.class) {
                if (sInstance == null) {
                    sInstance = new AutoSizeConfig();
                }
            }
        }
        return sInstance;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    /** The height to adapt to, set by screens that measure it themselves (with or without bars). */
    public AutoSizeConfig setScreenHeight(int screenHeight) {
        if (screenHeight > 0) {
            mScreenHeight = screenHeight;
        }
        return this;
    }
}
