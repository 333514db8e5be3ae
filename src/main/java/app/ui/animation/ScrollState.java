/*
 * Holds the parameters of one scroll animation. start records the current animation clock, the
 * values, the velocity, the range and the interpolator, derives a duration from the ratio between
 * the two values, and clears finished so code polling the state sees it running.
 */
package app.ui.animation;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class ScrollState {
    public int duration;
    public float endValue;
    public Interpolator interpolator;
    public boolean finished = true;
    public int range;
    public long startTime;
    public float startValue;
    public int startVelocity;

    public void start(float startValue, float endValue, int startVelocity, int range, Interpolator interpolator) {
        float ratio;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.interpolator = interpolator;
        this.startValue = startValue;
        this.endValue = endValue;
        this.startVelocity = startVelocity;
        this.range = range;
        if (endValue > startValue) {
            ratio = endValue / startValue;
        } else {
            ratio = startValue / endValue;
        }
        // The larger-over-smaller ratio is capped at 4. For example, ratio 1 gives 220 +
        // sqrt(3600) = 280 ms, and ratio 4 or more gives 220 + sqrt(14400) = 340 ms.
        this.duration = (int) (220.0d + Math.sqrt((double) ((ratio > 4.0f ? 4.0f : ratio) * 3600.0f)));
        this.finished = false;
    }
}
