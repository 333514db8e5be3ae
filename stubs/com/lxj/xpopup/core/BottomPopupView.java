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
 * past a third of its height it dismisses, otherwise it springs back. A list under the finger that can
 * still scroll up takes a downward move first; the sheet is dragged once it is at its top.
 */
public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new FrameLayout(context) {
            private float downY, downLocalX, downLocalY;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (!dragEnabled()) {
                    return false;
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downY = ev.getRawY();
                    downLocalX = ev.getX();
                    downLocalY = ev.getY();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    return ev.getRawY() - downY > 8 * getResources().getDisplayMetrics().density
                            && !canScrollUp(this, downLocalX, downLocalY);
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

    /** Whether a view under (x, y), in parent's coordinates, can still scroll its content up. */
    private static boolean canScrollUp(ViewGroup parent, float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            float childX = x + parent.getScrollX() - child.getLeft() - child.getTranslationX();
            float childY = y + parent.getScrollY() - child.getTop() - child.getTranslationY();
            if (child.getVisibility() != View.VISIBLE || childX < 0 || childY < 0
                    || childX >= child.getWidth() || childY >= child.getHeight()) {
                continue;
            }
            if (child.canScrollVertically(-1) || child instanceof ViewGroup && canScrollUp((ViewGroup) child, childX, childY)) {
                return true;
            }
        }
        return false;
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
