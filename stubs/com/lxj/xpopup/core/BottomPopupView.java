// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.core.BottomPopupView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopup;

/**
 * A sheet at the bottom of the screen, sliding up. With enableDrag it can be dragged down; let go
 * past a third of its height it dismisses, otherwise it springs back.
 */
public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new FrameLayout(context) {
            private float downY;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (!dragEnabled()) {
                    return false;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downY = ev.getRawY();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    return ev.getRawY() - downY > 8 * getResources().getDisplayMetrics().density;
                }
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (!dragEnabled()) {
                    return super.onTouchEvent(ev);
                }
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = ev.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        setTranslationY(Math.max(0f, ev.getRawY() - downY));
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (getTranslationY() > getHeight() / 3f) {
                            dismiss();
                        } else {
                            animate().translationY(0f).setDuration(XPopup.getAnimationDuration()).start();
                        }
                        return true;
                    default:
                        return super.onTouchEvent(ev);
                }
            }
        };
        bottomPopupContainer.setClickable(true);
        addView(bottomPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private boolean dragEnabled() {
        return popupInfo != null && popupInfo.enableDrag && popupStatus == com.lxj.xpopup.enums.PopupStatus.Show;
    }

    @Override
    protected ViewGroup getPopupImplContainer() {
        return bottomPopupContainer;
    }

    @Override
    public View getPopupContentView() {
        return bottomPopupContainer;
    }

    @Override
    protected void doShowAnimation() {
        bottomPopupContainer.setAlpha(1f);
        if (animates()) {
            bottomPopupContainer.setTranslationY(getResources().getDisplayMetrics().heightPixels);
            bottomPopupContainer.animate().translationY(0f).setDuration(XPopup.getAnimationDuration()).start();
        } else {
            bottomPopupContainer.setTranslationY(0f);
        }
    }

    @Override
    protected void doDismissAnimation() {
        if (animates()) {
            bottomPopupContainer.animate().translationY(Math.max(bottomPopupContainer.getHeight(), 1))
                    .setDuration(XPopup.getAnimationDuration()).start();
        }
    }
}
