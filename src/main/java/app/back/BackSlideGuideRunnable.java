/*
 * Shows the slide-to-close guide once. If the popup is showing, slide-close is enabled and the
 * "slide_guide_show" preference is still false, it slides the guide in from 500 px left over 400
 * ms, recolors the popup background and sets the preference so later runs skip it.
 */
package app.back;

import android.animation.ObjectAnimator;
import android.view.View;

import app.lite.ui.PassportUtils;

public class BackSlideGuideRunnable implements Runnable {
    public final BackPopLayerManager manager;

    public BackSlideGuideRunnable(BackPopLayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.popupLayer != null &&
                manager.popupLayer.isPopupShowing() &&
                !PassportUtils.getBooleanPreference(manager.popupLayer.context, "slide_guide_show", false)) {
            if (manager.popupInfo.showSlideClose) {
                BackPopupView popupLayer = manager.popupLayer;
                ObjectAnimator animator = ObjectAnimator.ofFloat(popupLayer.guideView, "translationX", new float[] {-500.0F, 0.0F});
                animator.setDuration(400);
                animator.addListener(new BackGuideAnimatorListener(popupLayer));
                animator.start();
                // Made visible right after the start because the view has been GONE since
                // construction; BackGuideAnimatorListener takes over when the slide-in ends.
                popupLayer.guideView.setVisibility(View.VISIBLE);
                popupLayer.applyBackground(-13421773);
                PassportUtils.putBooleanPreference(manager.popupLayer.context, "slide_guide_show", true, false);
            }
        }
    }
}
