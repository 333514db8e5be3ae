package app.authcheck;

import android.view.View;
import ui.bubble.ShowAtLocationRunnable;
import ui.bubble.TextBubblePopup;

/**
 * Shows the bubble popup once the view has been laid out, by posting to the view's queue.
 */
public final class ViewShakeTask implements Runnable {
    public final TextBubblePopup shaker;
    public final View view;

    public ViewShakeTask(TextBubblePopup shaker2, View view2) {
        this.shaker = shaker2;
        this.view = view2;
    }

    @Override
    public void run() {
        TextBubblePopup textBubblePopup = this.shaker;
        View view2 = this.view;
        view2.post(new ShowAtLocationRunnable(textBubblePopup, view2, 48, 3, 0.0f));
    }
}
