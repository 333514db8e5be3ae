/*
 * After the guide's slide-in from BackSlideGuideRunnable ends, waits two seconds and then slides
 * the guide view 500 px back off to the left over 400 ms, handing the end of that second animation
 * to BackGuideHideAnimatorListener.
 */
package app.back;

import android.animation.Animator;
import android.animation.ObjectAnimator;

public class BackGuideAnimatorListener implements Animator.AnimatorListener {
    public final BackPopupView view;

    public BackGuideAnimatorListener(BackPopupView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Posted on the guide view itself so the delayed animation runs on that view's UI thread.
        view.guideView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view.guideView, "translationX", new float[] {0.0F, -500.0F});
                animator.setDuration(400);
                animator.addListener(new BackGuideHideAnimatorListener(view));
                animator.start();
            }
        }, 2000);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
