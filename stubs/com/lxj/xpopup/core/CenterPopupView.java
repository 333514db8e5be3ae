// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.core.CenterPopupView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

/** A popup whose content (getImplLayoutId) sits in the middle of the screen. */
public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
        centerPopupContainer.setClickable(true);
        addView(centerPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected ViewGroup getPopupImplContainer() {
        return centerPopupContainer;
    }

    @Override
    public View getPopupContentView() {
        return centerPopupContainer;
    }

    @Override
    protected void doShowAnimation() {
        super.doShowAnimation();
        if (animates()) {
            centerPopupContainer.setScaleX(0.75f);
            centerPopupContainer.setScaleY(0.75f);
            centerPopupContainer.animate().scaleX(1f).scaleY(1f).setDuration(XPopup.getAnimationDuration()).start();
        }
    }
}
