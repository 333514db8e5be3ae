/*
 * Runnable that centres a TextView's text when it has at most one line and left-aligns it
 * otherwise.
 */
package ui.toast;

import android.view.Gravity;
import android.widget.TextView;

/**
 * 根据行数设置文本重力
 *
 */
final public class TextGravityTask implements Runnable {

    public final TextView view;

    public TextGravityTask(TextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // getLineCount returns 0 before the text is laid out, and that case also picks CENTER.
        if (view.getLineCount() <= 1)
            view.setGravity(Gravity.CENTER);
        else
            view.setGravity(Gravity.LEFT);
    }
}
