/*
 * Drives a ProgressAnimator's eased progress on a Handler bound to the constructing thread's
 * looper. Each tick advances the frame count, writes the interpolated value into the progress view
 * and reposts itself after interval milliseconds. Clearing running stops it at the next tick.
 */
package app.pingback;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.webcontainer.webview.QYWebviewCoreProgress;

public class FrameTicker {
    public Handler handler = null;
    public TickerHost target = null;
    public int interval = 100;
    public boolean running = false;
    public final void tick() {
        if (!running) {
            return;
        }
        // target must be a ProgressAnimator and its listener a QYWebviewCoreProgress, otherwise
        // these casts throw.
        ProgressAnimator p = (ProgressAnimator) target;
        float start = p.startValue;
        float range = p.endValue - start;
        float total = p.duration;
        // 缓动算法 (easeOutQuint): 值 = 初值 + ((已过帧数 / 总帧数 - 1)^5 + 1) * (终值 - 初值)
        float f = p.elapsed++ / total - 1.0F;
        float t = (f * f * f * f * f + 1.0F) * range + start;
        ProgressAnimator.ProgressTarget listener = p.listener;
        if (listener != null) {
            QYWebviewCoreProgress progressView = (QYWebviewCoreProgress) listener;
            progressView.currentProgress = t;
            progressView.invalidate();
        }
        // With duration 10, the finish branch runs on the tick that moves elapsed to 11, after the
        // end value has been drawn.
        if (p.elapsed > p.duration) {
            FrameTicker ticker = p.ticker;
            if (ticker != null) {
                ticker.running = false;
                p.ticker = null;
            }
            ProgressAnimator.ProgressTarget finished = p.listener;
            if (finished != null) {
                QYWebviewCoreProgress.ProgressListener progressListener = ((QYWebviewCoreProgress) finished).progressListener;
                if (progressListener != null) {
                    progressListener.onFinish();
                }
            }
        }
        // The repost happens even after finishing; that queued tick then returns at the running
        // check.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, interval);
    }


    public FrameTicker(TickerHost tickerHost) {
        target = tickerHost;
        handler = new Handler(Looper.myLooper());
    }
    public interface TickerHost {
    }
}
