/*
 * Starts the film subscribe animation by hiding the click button. With a Lottie animation view it
 * plays the animation and schedules the reset step at 1230 ms and the finish step at 2300 ms. Any
 * other view gets the selected state at once.
 */
package app.ui.widgets;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

import org.velreren.basecore.widget.FilmSubscribeButton;

public class FilmSubscribeShowRunnable implements Runnable {
    public final FilmSubscribeButton button;

    public FilmSubscribeShowRunnable(FilmSubscribeButton button) {
        this.button = button;
    }

    public void run() {
        button.clickButton.setVisibility(View.GONE);
        if (button.animationView instanceof LottieAnimationView) {
            button.animationView.setVisibility(View.VISIBLE);
            // A failure to play is printed, and the two delayed steps are still posted.
            try {
                ((LottieAnimationView) button.animationView).playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            button.animationView.postDelayed(new FilmSubscribeResetRunnable(button), 1230L);
            button.animationView.postDelayed(new FilmSubscribeFinishRunnable(button), 2300L);
        } else {
            button.clickButton.setEnabled(true);
            button.clickButton.setSelected(true);
            button.textView.setText(button.selectedText);
            button.clickButton.setVisibility(View.VISIBLE);
            button.fadeInText();
        }
    }
}
