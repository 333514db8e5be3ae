/*
 * Last step of the film subscribe animation: hides the animation view, switches to the green
 * background and leaves the click button enabled and selected.
 */
package app.ui.widgets;

import android.view.View;

import com.iqiyi.beat.R;

import org.velreren.basecore.widget.FilmSubscribeButton;

public class FilmSubscribeFinishRunnable implements Runnable {
    public final FilmSubscribeButton button;

    public FilmSubscribeFinishRunnable(FilmSubscribeButton button) {
        this.button = button;
    }

    public void run() {
        button.animationView.setVisibility(View.GONE);
        button.setBackgroud(R.drawable.bg_film_btn_green);
        button.clickButton.setEnabled(true);
        button.clickButton.setSelected(true);
    }
}
