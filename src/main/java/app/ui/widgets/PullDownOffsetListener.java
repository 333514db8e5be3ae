/*
 * Applies each animated value to the view's offset on every frame. The animator must produce Float
 * values, or the cast throws.
 */
package app.ui.widgets;

import android.animation.ValueAnimator;

import org.velreren.basecore.widget.VerticalPullDownLayoutView;

public class PullDownOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    public final VerticalPullDownLayoutView view;
    public PullDownOffsetListener(VerticalPullDownLayoutView view) {
        this.view = view;
    }
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        this.view.setOffset(value);
    }
}
