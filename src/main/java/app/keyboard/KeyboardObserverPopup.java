/*
 * Measures the soft keyboard height with an invisible popup that resizes along with the input
 * method. On every global layout of its content, it subtracts the bottom of the visible window
 * frame from the display height. The result is reported with the current orientation to listener,
 * and a nonzero result is also kept as portraitHeight or landscapeHeight. After construction,
 * showAtAnchor has to succeed once the activity's content view is attached, and listener has to be
 * set, before any reports arrive.
 */
package app.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import com.iqiyi.beat.R;

/**
 * 描述：软键盘监听事件的popupWindow
 */
public class KeyboardObserverPopup extends PopupWindow {
    public Activity activity;
    public OnKeyboardListener listener;
    public View contentView;
    public View anchorView;

    /**
     * Last nonzero keyboard height seen in each orientation; stays 0 until the keyboard has
     * appeared in that orientation.
     */
    public int landscapeHeight;
    public int portraitHeight;

    public KeyboardObserverPopup(Activity activity) {
        super(activity);
        this.activity = activity;

        // Any exception while building the popup is caught and ignored, so construction never
        // fails, but the popup may be left without content or a layout listener.
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null) {
                contentView = inflater.inflate(R.layout.player_keyboard_observer_popupwindow, null, false);

                setContentView(contentView);

                // ADJUST_RESIZE makes the popup's window shrink when the keyboard opens, which
                // moves the frame bottom measured below. INPUT_METHOD_NEEDED lets the popup
                // interact with the keyboard.
                setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

                anchorView = activity.findViewById(android.R.id.content);

                // Zero width keeps the popup out of sight, while full height lets its visible
                // frame span the screen.
                setWidth(0);
                setHeight(LayoutParams.MATCH_PARENT);

                contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {

                                if (contentView != null) {
                                    Point displaySize = new Point();
                                    KeyboardObserverPopup.this.activity
                                            .getWindowManager()
                                            .getDefaultDisplay()
                                            .getSize(displaySize);

                                    Rect localContentViewRect = new Rect();
                                    contentView.getWindowVisibleDisplayFrame(localContentViewRect);

                                    int orientation = KeyboardObserverPopup.this.activity
                                            .getResources()
                                            .getConfiguration()
                                            .orientation;

                                    // The part of the display below the visible frame is covered by the keyboard
                                    int keyboardHeight = displaySize.y - localContentViewRect.bottom;

                                    // Example: a display height of 2340 and a frame bottom of 1500
                                    // give 840. A hidden keyboard gives 0, which leaves both
                                    // stored heights unchanged but is still reported.
                                    if (keyboardHeight == 0) {
                                        keyboardHeight = 0;
                                    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                                        portraitHeight = keyboardHeight;
                                    } else {
                                        landscapeHeight = keyboardHeight;
                                    }

                                    // Runs on every layout pass, so the listener can receive the
                                    // same height several times in a row.
                                    notifyListener(keyboardHeight, orientation);
                                }
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    public final void notifyListener(int keyboardHeight, int screenOrientation) {
        if (listener != null) {
            listener.onKeyboardChanged(keyboardHeight, screenOrientation);
        }
    }

    public void showAtAnchor() {
        // Skips if already showing or if the anchor has no window token yet, which is the case
        // before it is attached to a window.
        if (!isShowing() && anchorView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));

            // Placed at the top-left of the anchor's window with no gravity.
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
