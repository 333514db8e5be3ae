package app.back;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the slide-to-close guide: once it has slid back out, the guide is hidden again.
 */
public class BackGuideHideAnimatorListener extends AnimatorListenerAdapter {
    public final BackPopupView view;

    public BackGuideHideAnimatorListener(BackPopupView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.guideView.setVisibility(View.GONE);
    }
}
