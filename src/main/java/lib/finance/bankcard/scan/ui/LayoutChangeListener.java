package lib.finance.bankcard.scan.ui;

import android.view.View;

import com.iqiyi.finance.bankcardscan.ui.CaptureActivity;

/**
 * When the card frame is laid out anew, the hint under it is laid out again (on the next frame,
 * as a layout pass may not request another).
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final CaptureActivity activity;

    public LayoutChangeListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            v.post(activity.relayoutHintRunnable);
        }
    }
}
