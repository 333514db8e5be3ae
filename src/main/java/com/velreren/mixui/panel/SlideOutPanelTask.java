/*
 * Runnable that slides a MixRightPanel's container off to the right over 200 ms and hides the
 * panel when the animation ends; it is posted to the UI thread.
 */
package com.velreren.mixui.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.RelativeLayout;

import com.velreren.mixui.splitscreen.MixRightPanel;

public class SlideOutPanelTask implements Runnable {

    public final MixRightPanel panel;

    public SlideOutPanelTask(MixRightPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        RelativeLayout container = panel.container;
        // translationX goes from 0 to the container's current width and stays at that offset after
        // the animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(container, "translationX", new float[]{0f, container.getWidth()});
        animator.setDuration(200L);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                panel.setVisibility(View.GONE);
            }
        });
    }
}
