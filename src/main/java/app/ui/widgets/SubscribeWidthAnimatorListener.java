/*
 * When the width animation ends, re-enables the button view and fixes its width to buttonWidth.
 * requestLayout is needed for the new width to apply.
 */
package app.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.velreren.basecore.widget.SubscribeButton;

public class SubscribeWidthAnimatorListener extends AnimatorListenerAdapter {
    public final SubscribeButton button;

    public SubscribeWidthAnimatorListener(SubscribeButton button) {
        this.button = button;
    }

    public void onAnimationEnd(Animator animation) {
        button.buttonView.setEnabled(true);
        button.buttonView.getLayoutParams().width = button.buttonWidth;
        button.buttonView.requestLayout();
    }
}
