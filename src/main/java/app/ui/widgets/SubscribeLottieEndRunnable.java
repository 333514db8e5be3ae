/*
 * End step used after the Lottie status icon plays: hides the icon, then starts the button's
 * select animation.
 */
package app.ui.widgets;

import android.view.View;

import org.velreren.basecore.widget.SubscribeButton;

public class SubscribeLottieEndRunnable implements Runnable {
    public final SubscribeButton button;

    public SubscribeLottieEndRunnable(SubscribeButton button) {
        this.button = button;
    }

    public void run() {
        button.statusIcon.setVisibility(View.GONE);
        SubscribeButton.playSelectAnimation(button);
    }
}
