/*
 * Plays the subscribe status icon step. A Lottie icon is made visible and played, and any other
 * icon is left as is. 600 ms later an end runnable hides the icon and plays the button's select
 * animation.
 */
package app.ui.widgets;

import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import org.velreren.basecore.widget.SubscribeButton;

public class SubscribeButtonAnimRunnable implements Runnable {
    public final SubscribeButton button;

    public SubscribeButtonAnimRunnable(SubscribeButton button) {
        this.button = button;
    }

    @Override
    public void run() {
        ImageView statusIcon = button.statusIcon;
        Runnable endRunnable = null;
        if (statusIcon instanceof LottieAnimationView) {
            statusIcon.setVisibility(View.VISIBLE);
            // A failed playback is printed, and the end step is still scheduled.
            try {
                ((LottieAnimationView) button.statusIcon).playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            statusIcon = button.statusIcon;
            endRunnable = new SubscribeLottieEndRunnable(button);
        } else {
            endRunnable = new SubscribeEndRunnable(button);
        }
        statusIcon.postDelayed(endRunnable, 600L);
    }
}
