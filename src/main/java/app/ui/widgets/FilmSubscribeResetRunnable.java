/*
 * Middle step of the film subscribe animation: shows the selected text in a fixed colour over a
 * transparent, visible click button, then fades it in.
 */
package app.ui.widgets;

import android.view.View;

import org.velreren.basecore.widget.FilmSubscribeButton;

public class FilmSubscribeResetRunnable implements Runnable {
    public final FilmSubscribeButton button;

    public FilmSubscribeResetRunnable(FilmSubscribeButton button) {
        this.button = button;
    }

    public void run() {
        button.setTextColor(-14429154);
        button.textView.setText(button.selectedText);
        button.clickButton.setBackgroundColor(0);
        button.clickButton.setVisibility(View.VISIBLE);
        button.fadeInText();
    }
}
