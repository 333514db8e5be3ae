/*
 * Moves the problems link on the verification-code page when the soft keyboard opens or closes.
 * The link is pinned to the bottom centre and, while the keyboard shows, raised by the keyboard
 * height.
 */
package app.phoneverify.sms;

import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import app.lite.ui.PassportUtils;
import ui.keyboard.KeyboardUtils;

public class KeyboardLayoutListener implements KeyboardUtils.KeyboardStatusCallback {

    public final PhoneVerifyCodeUI activity;

    public KeyboardLayoutListener(PhoneVerifyCodeUI activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChanged(boolean visible, Rect rect, View activityRoot) {
    }

    @Override
    public void onKeyboardStateChanged(boolean visible) {
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if (visible) {
            // A static height of 0 means it is not known yet, so it is read from the stored
            // sp_keyboard_height preference, which also defaults to 0.
            if (KeyboardUtils.keyboardHeight == 0) {
                KeyboardUtils.keyboardHeight =
                        PassportUtils.getIntPreference(
                                activity.host, "sp_keyboard_height", 0);
            }
            // Example: a 600 px keyboard gives a 580 px bottom margin. When the keyboard is hidden
            // the margin stays at its default of 0, so the link sits on the bottom edge.
            layoutParams.bottomMargin = KeyboardUtils.keyboardHeight - 20;
        }
        activity.problemsView.setLayoutParams(layoutParams);
    }

    @Override
    public void onKeyboardHeightChanged(int height) {

    }
}
