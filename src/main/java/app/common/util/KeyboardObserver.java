/*
 * Infers keyboard show and hide events from changes in the height of an activity's visible window
 * frame, checked on every global layout pass of the decor view. The constructor registers the
 * listener, and the public callback field can be set afterward. Layout passes that happen while it
 * is still null only update the stored height.
 */
package app.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardObserver {
    public View decorView;
    /**
     * Last accepted visible-frame height in pixels. 0 means there is no baseline yet, so the first
     * layout pass only records it.
     */
    public int previousHeight;

    public interface KeyboardCallback {
        // 键盘弹出时回调，参数为弹出前的可见高度
        void onKeyboardShown(int keyboardHeight);

        // 键盘收起时回调，参数为收起后的可见高度
        void onKeyboardHidden(int keyboardHeight);
    }

    public KeyboardCallback callback;

    public KeyboardObserver(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        Window window = activity.getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "activity.window");
        this.decorView = window.getDecorView();

        if (null != this.decorView) {
            ViewTreeObserver viewTreeObserver = this.decorView.getViewTreeObserver();
            if (null != viewTreeObserver) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public final void onGlobalLayout() {
                        Rect r = new Rect();
                        if (null != decorView) {
                            decorView.getWindowVisibleDisplayFrame(r);
                        }

                        int currentHeight = r.height();

                        if (previousHeight == 0) {
                            previousHeight = currentHeight;
                        } else if (previousHeight == currentHeight) {
                            return;
                        } else {
                            // Only jumps larger than the threshold move the baseline, so smaller
                            // drifts are ignored and build up against the old value: from a
                            // baseline of 2000, a pass at 1900 changes nothing, and a later 1700
                            // counts as a 300-pixel shrink.
                            final int heightDiffThreshold = 200; // 键盘弹出的高度差阈值
                            // 高度差超过阈值，判定为键盘弹出

                            if (previousHeight - currentHeight > heightDiffThreshold) {
                                if (null != callback) {
                                    if (null != callback) {
                                        callback.onKeyboardShown(previousHeight);
                                    }
                                }

                                previousHeight = currentHeight;
                            } else if (currentHeight - previousHeight > heightDiffThreshold) {
                                if (null != callback) {
                                    if (null != callback) {
                                        callback.onKeyboardHidden(currentHeight);
                                    }
                                }

                                previousHeight = currentHeight;
                            }
                        }
                    }
                });
            }
        }
    }
}
