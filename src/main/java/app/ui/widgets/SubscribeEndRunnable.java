/*
 * End step used when the status icon is not a Lottie view: hides the icon, then starts the
 * button's select animation.
 */
package app.ui.widgets;

import android.view.View;

import org.velreren.basecore.widget.SubscribeButton;

public class SubscribeEndRunnable implements Runnable {
    public final SubscribeButton button;

    public SubscribeEndRunnable(SubscribeButton button) {
        this.button = button;
    }

    public void run() {
        button.statusIcon.setVisibility(View.GONE);
        SubscribeButton.playSelectAnimation(button);
    }
}
