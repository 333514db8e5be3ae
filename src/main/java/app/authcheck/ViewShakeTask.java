/*
 * When run, posts a task to the anchor view's message queue. That task shows the bubble popup at
 * the anchor with Gravity.TOP and the arguments 3 and 0.0f.
 */
package app.authcheck;

import android.view.Gravity;
import android.view.View;
import ui.bubble.ShowAtLocationRunnable;
import ui.bubble.TextBubblePopup;

public final class ViewShakeTask implements Runnable {
    public final TextBubblePopup popup;
    public final View anchor;

    public ViewShakeTask(TextBubblePopup popup, View anchor) {
        this.popup = popup;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        this.anchor.post(new ShowAtLocationRunnable(this.popup, this.anchor, Gravity.TOP, 3, 0.0f));
    }
}
