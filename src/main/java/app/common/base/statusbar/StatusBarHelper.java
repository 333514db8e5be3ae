package app.common.base.statusbar;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Immersive status bar set-up for an activity, on top of ImmersionBar: collect the settings with
 * the chained calls, then {@link #apply()} (or {@link #init()}) makes them take effect.
 */
public final class StatusBarHelper {

    private final ImmersionBar bar;

    private StatusBarHelper(ImmersionBar bar) {
        this.bar = bar;
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(ImmersionBar.with(activity));
    }

    /**
     * Keeps the content above the soft keyboard; {@code mode} is the window's soft-input mode
     * (for example 16, adjust-resize).
     */
    public StatusBarHelper keyboardMode(boolean enable, int mode) {
        bar.keyboardEnable(enable, mode);
        return this;
    }

    /**
     * Dark (true) or light (false) status bar icons.
     */
    public StatusBarHelper darkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    public StatusBarHelper statusBarDarkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    /**
     * Dark or light icons; where the system cannot show dark icons, the bar is tinted with the
     * given alpha instead so light icons stay readable.
     */
    public StatusBarHelper darkFontWithAlpha(boolean dark, float alpha) {
        bar.statusBarDarkFont(dark, alpha);
        return this;
    }

    /**
     * Uses the view with this id as the status bar's placeholder.
     */
    public StatusBarHelper statusBarView(int viewId) {
        bar.statusBarView(viewId);
        return this;
    }

    public void apply() {
        bar.init();
    }

    public void init() {
        bar.init();
    }

    /**
     * ImmersionBar 3 releases an activity's bar itself when the activity is destroyed, so there
     * is nothing left to free here.
     */
    public void release() {
    }

    public void destroy() {
    }
}
