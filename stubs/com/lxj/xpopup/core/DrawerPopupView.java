// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.core.DrawerPopupView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

/** A drawer sliding in from the left edge, the full height of the screen. */
public class DrawerPopupView extends BasePopupView {
    protected FrameLayout drawerContentContainer;

    public DrawerPopupView(Context context) {
        super(context);
        drawerContentContainer = new FrameLayout(context);
        drawerContentContainer.setClickable(true);
        addView(drawerContentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
    }

    @Override
    protected ViewGroup getPopupImplContainer() {
        return drawerContentContainer;
    }

    @Override
    public View getPopupContentView() {
        return drawerContentContainer;
    }

    @Override
    protected void doShowAnimation() {
        drawerContentContainer.setAlpha(1f);
        if (animates()) {
            drawerContentContainer.setTranslationX(-getResources().getDisplayMetrics().widthPixels);
            drawerContentContainer.animate().translationX(0f).setDuration(XPopup.getAnimationDuration()).start();
        } else {
            drawerContentContainer.setTranslationX(0f);
        }
    }

    @Override
    protected void doDismissAnimation() {
        if (animates()) {
            drawerContentContainer.animate().translationX(-Math.max(drawerContentContainer.getWidth(), 1))
                    .setDuration(XPopup.getAnimationDuration()).start();
        }
    }
}
