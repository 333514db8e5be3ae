/*
 * Thin progress bar drawn as a horizontal gradient from startColor to endColor across the fraction
 * currentProgress of its width. setProgress jumps straight to a value. animateProgress restarts
 * the shared ProgressAnimator from the current value, drives it with a FrameTicker at 16ms
 * intervals, and stores the given listener.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import app.pingback.FrameTicker;
import app.pingback.ProgressAnimator;

public class QYWebviewCoreProgress extends View implements ProgressAnimator.ProgressTarget {

    public interface ProgressListener {
        void onFinish();

        void onCancel();
    }

    public int startColor = 0;
    public int endColor = 0;
    public float currentProgress = 0.0f;
    public Paint paint = null;
    public ProgressAnimator progressAnimator = null;

    public ProgressListener progressListener = null;

    public void animateProgress(float newProgress, int duration, final ProgressListener listener) {
        ProgressAnimator animator = progressAnimator;
        float fromProgress = currentProgress;
        animator.cancel();
        animator.elapsed = 0;
        // 按16ms一帧计算帧数
        animator.duration = (int) Math.ceil(duration / 16.0);
        animator.startValue = fromProgress;
        animator.endValue = newProgress;
        FrameTicker ticker = new FrameTicker(animator);
        animator.ticker = ticker;
        // The ticker starts only when it has a handler; otherwise the animator fields are set but
        // no frames run.
        if (ticker.handler != null) {
            ticker.interval = 16;
            ticker.running = true;
            ticker.tick();
        }
        ProgressAnimator.ProgressTarget target = animator.listener;
        if (target != null) {
            // Assumes the animator's listener is this view type; the constructor creates the
            // animator with this view. The bar snaps to the start value right away.
            QYWebviewCoreProgress view = (QYWebviewCoreProgress) target;
            view.currentProgress = animator.startValue;
            view.invalidate();
        }
        progressListener = listener;

    }
    public void setProgress(float newProgress) {
        if (null != progressAnimator) {
            // Stops any running animation so it cannot overwrite the value set here.
            progressAnimator.cancel();
        }
        currentProgress = newProgress;
        this.invalidate();
    }

    public QYWebviewCoreProgress(Context context) {
        super(context);
        paint = new Paint();
        progressAnimator = new ProgressAnimator(this);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // currentProgress is a fraction, so 0.25 in a 400px-wide view fills 100px; both colors are
        // 0 until set.
        float right = getWidth() * currentProgress;
        LinearGradient gradient = new LinearGradient(0f, 0f, right, getHeight(), new int[]{
                startColor, endColor
        }, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        canvas.drawRect(0f, 0f, right, getHeight(), paint);
    }
}
