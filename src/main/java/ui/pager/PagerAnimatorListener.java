/*
 * Animator listener that calls UltraViewPager.endAutoScroll on the pager when the scroll animation
 * ends or is cancelled; start and repeat events are ignored.
 */
package ui.pager;

import android.animation.Animator;

import org.velreren.basecore.widget.ultraviewpager.UltraViewPager;

/**
 * pager animator listener
 * 
 */
public class PagerAnimatorListener implements Animator.AnimatorListener {

    public final UltraViewPager pager;

    public PagerAnimatorListener(UltraViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        UltraViewPager.endAutoScroll(pager);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animation goes through the same cleanup as one that completes normally.
        UltraViewPager.endAutoScroll(pager);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // do nothing
    }
}
