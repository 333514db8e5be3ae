/*
 * Detects the soft keyboard from layout changes. addKeyboardListener attaches a
 * KeyboardStatusListener to the activity's content view. On each global layout, the listener
 * compares that view's height with the window's visible display frame to derive a keyboard height.
 * Status bar, navigation bar, fullscreen and translucent flags adjust the figure before it is
 * tested against thresholds. A new height is stored in the static keyboardHeight and in
 * preferences, and callers hear of height changes, shown/hidden transitions and frame changes
 * through KeyboardStatusCallback.
 */
package ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

import app.authcheck.PassportHelper;
import base.common.core.storage.prefs.util.PreferenceUtils;

/**
 * 软键盘工具类
 */
public final class KeyboardUtils {

    /**
     * Last saved keyboard height in pixels, shared by every listener in the process;
     * onGlobalLayout writes it only when a new value differs.
     */
    public static int keyboardHeight;

    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(Activity ctx,
            KeyboardStatusCallback listener) {
        // Falls back to the decor view when there is no content view. removeKeyboardListener
        // repeats this lookup, so it must get the same activity to reach the same observer.
        View contentView = ctx.findViewById(android.R.id.content);
        if (contentView == null) {
            contentView = ctx.getWindow().getDecorView();
        }
        KeyboardStatusListener callback = new KeyboardStatusListener(ctx, contentView, listener);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(callback);
        return callback;
    }

    public static void removeKeyboardListener(Activity ctx, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (listener == null) {
            return;
        }

        View contentView = ctx.findViewById(android.R.id.content);
        if (contentView == null) {
            contentView = ctx.getWindow().getDecorView();
        }
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public static int getStatusBarHeight(Activity ctx) {
        int height = 0;
        // Reads the system status bar dimen. If that is missing or zero, the gap between the
        // visible frame top and the content view top is used instead.
        int ret = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (ret > 0) {
            height = ctx.getResources().getDimensionPixelSize(ret);
        }

        if (height <= 0) {
            Rect frame = new Rect();
            Window window = ctx.getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(frame);
            int top = frame.top;
            int contentTop = window.findViewById(android.R.id.content).getTop();
            height = contentTop - top;
        }

        return height;
    }

    public static boolean hasNavigationBar(Activity ctx) {
        boolean hasBar = false;
        try {
            WindowManager wm = ctx.getWindowManager();
            Display showDisplay = wm.getDefaultDisplay();
            Point frameSize = new Point();
            Point totalSize = new Point();
            showDisplay.getSize(frameSize);
            showDisplay.getRealSize(totalSize);
            // A difference between the real display height and the usable height is taken as a
            // navigation bar; any exception yields false.
            if (totalSize.y != frameSize.y) {
                hasBar = true;
            }
        } catch (Exception e) {
        }
        return hasBar;
    }

    public static void hideKeyboard(View dependView) {
        if (dependView == null) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager)dependView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(dependView.getWindowToken(), 0);
    }

    public static class KeyboardStatusListener implements ViewTreeObserver.OnGlobalLayoutListener {

        public final View contentView;
        public final KeyboardStatusCallback listener;
        public Activity activity;
        /**
         * Read once in the constructor; later status bar changes are not picked up.
         */
        public final int statusBarHeight;
        public Rect visibleFrame = new Rect();
        public boolean keyboardShown;
        public boolean heightReported = false;
        /**
         * lastTop and lastBottom hold the last frame that was processed, so an identical frame is
         * skipped.
         */
        public int lastTop;
        public int lastBottom;
        /**
         * Starts true and is only ever set false, so once a layout turns it off, the status bar
         * offset stays dropped for this listener.
         */
        public boolean includeNavBar = true;

        public KeyboardStatusListener(Activity activity, View view, KeyboardStatusCallback listener) {
            this.activity = activity;
            if (view == null) {
                contentView = activity.getWindow().getDecorView();
            } else {
                contentView = view;
            }
            statusBarHeight = getStatusBarHeight(this.activity);
            this.listener = listener;
        }

        public void onGlobalLayout() {
            this.contentView.getWindowVisibleDisplayFrame(this.visibleFrame);
            if (visibleFrame.bottom == lastBottom
                    && visibleFrame.top == lastTop) {
                PassportHelper.logPassport("KeyboardStatusListener", "no change");
                return;
            }
            // in landscape, ignore frames reaching below the recorded screen height
            if (activity instanceof LiteAccountActivity) {
                boolean isLandscape =
                        ((LiteAccountActivity) activity).isLandscape;
                if (isLandscape && visibleFrame.bottom > ((LiteAccountActivity) activity).screenHeight) {
                    PassportHelper.logPassport("KeyboardStatusListener", "origin screen exchange, so return");
                    return;
                }
            }

            // The stored frame is updated only after both early returns, so a frame ignored in
            // landscape is compared again on the next layout.
            lastBottom = this.visibleFrame.bottom;
            lastTop = this.visibleFrame.top;
            int displayHeight = lastBottom - lastTop;
            int visibleHeight = this.contentView.getHeight();
            boolean fullScreen = false;
            Window window = activity.getWindow();
            if (window != null) {
                fullScreen = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
            }
            boolean transStatus = false;
            if (window != null) {
                transStatus = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
            }

            // && binds tighter than ||: the offset is dropped in fullscreen, or with a translucent
            // status bar when the content view height equals the visible frame height.
            if (transStatus && !fullScreen && visibleHeight == displayHeight || fullScreen) {
                includeNavBar = false;
            }

            int offsetHeight = includeNavBar ? statusBarHeight : 0;
            // Example: content height 2000, statusBarHeight 60 and a frame from top 60 to bottom
            // 1260 give displayHeight 1200, so keyboardHeight is 2000 - 60 - 1200 = 740.
            int keyboardHeight = visibleHeight - offsetHeight - displayHeight;

            int navigationHeight = 0;
            if (hasNavigationBar(activity)) {
                Resources ret = activity.getResources();
                int id = ret.getIdentifier("navigation_bar_height", "dimen", "android");
                navigationHeight = ret.getDimensionPixelSize(id);
            }

            if (hasNavigationBar(activity)) {
                Window wd = activity.getWindow();
                boolean transNavigation = wd != null && (wd.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
                View view = activity.findViewById(android.R.id.content);

                boolean hasFitsView = false;
                if (view instanceof ViewGroup) {
                    View child = ((ViewGroup)view).getChildAt(0);
                    if (child != null) {
                        hasFitsView = child.getFitsSystemWindows();
                    }
                }

                // When the navigation bar is translucent and the content view's first child does
                // not fit system windows, the bar's height is added to the keyboard height.
                if (!hasFitsView && transNavigation) {
                    keyboardHeight += navigationHeight;
                }
            }


            // The keyboard counts as shown only when the height exceeds the navigation bar height
            // and is not exactly the status bar height, so a gap the size of the status bar alone
            // is not taken for a keyboard.
            if (keyboardHeight > navigationHeight
                    && Math.abs(keyboardHeight) != statusBarHeight) {
                PassportHelper.logFormat("display height: ", displayHeight, " keyboard: ", keyboardHeight);
                boolean saved = false;
                // The local keyboardHeight hides the static field, so the class-qualified name is
                // needed to reach the saved value.
                if (KeyboardUtils.keyboardHeight != keyboardHeight) {
                    if (keyboardHeight >= 0) {
                        KeyboardUtils.keyboardHeight = keyboardHeight;
                        PassportHelper.logFormat("save keyboard: ", keyboardHeight);
                        PreferenceUtils.putIntPreference(activity, "sp_keyboard_height", keyboardHeight, false);
                        saved = true;
                    }
                }
                // Height is reported when a new value was saved, or once per listener on its first
                // shown layout, even if the static field already held that value.
                if (saved || !heightReported) {
                    if (listener != null) {
                        listener.onKeyboardHeightChanged(keyboardHeight);
                        heightReported = true;
                    }
                }

                // Shown and hidden states are reported only when they change.
                if (listener != null && !keyboardShown) {
                    listener.onKeyboardStateChanged(true);
                }
                keyboardShown = true;
            } else {
                if (listener != null && keyboardShown) {
                    listener.onKeyboardStateChanged(false);
                }
                keyboardShown = false;
            }

            if (listener != null) {
                // onLayoutChanged fires for every frame that passes both early returns, whether
                // the keyboard is shown or not.
                listener.onLayoutChanged(keyboardShown, visibleFrame, contentView);
            }
        }
    }

    public interface KeyboardStatusCallback {

        // 软键盘状态改变回调
        void onKeyboardStateChanged(boolean isShow);

        // 软键盘高度改变回调
        void onKeyboardHeightChanged(int height);

        // 软键盘是否开启，界面布局改变回调
        void onLayoutChanged(boolean keyboardShown, Rect frame, View contentView);

    }
}
