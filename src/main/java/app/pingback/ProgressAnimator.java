/*
 * Holds the state of one eased progress animation that FrameTicker reads and advances: start and
 * end values, total and elapsed frames, the view it draws into and the active ticker.
 */
package app.pingback;

import com.iqiyi.webcontainer.webview.QYWebviewCoreProgress;

public class ProgressAnimator implements FrameTicker.TickerHost {
    public ProgressTarget listener = null;
    public FrameTicker   ticker   = null;
    public float startValue = 0;
    public float endValue   = 0;
    public int duration = 0;
    public int elapsed  = 0;
    public ProgressAnimator(ProgressTarget target) {
        this.listener = target;
    }


    /**
     * Stops the active ticker and reports onCancel. With no ticker, for example after finishing or
     * after an earlier cancel, nothing happens and no callback fires.
     */
    public void cancel() {
        FrameTicker current = ticker;
        if (current != null) {
            current.running = false;
            ticker = null;
            ProgressTarget target = listener;
            if (target != null) {
                QYWebviewCoreProgress.ProgressListener progressListener = ((QYWebviewCoreProgress) target).progressListener;
                if (progressListener != null) {
                    progressListener.onCancel();
                }
            }
        }
    }
    public interface ProgressTarget {
    }
}
