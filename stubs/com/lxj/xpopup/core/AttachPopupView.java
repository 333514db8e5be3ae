// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.core.AttachPopupView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup opened next to PopupInfo.atView: below it (offsetY further down), left edges aligned,
 * shifted to end at the view's right edge when it would leave the screen, and above the view when
 * there is no room below.
 */
public class AttachPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = new FrameLayout(context);
        attachPopupContainer.setClickable(true);
        addView(attachPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected ViewGroup getPopupImplContainer() {
        return attachPopupContainer;
    }

    @Override
    public View getPopupContentView() {
        return attachPopupContainer;
    }

    @Override
    protected void beforeShow() {
        post(new Runnable() {
            @Override
            public void run() {
                doAttach();
            }
        });
    }

    protected void doAttach() {
        if (popupInfo == null || popupInfo.atView == null) {
            return;
        }
        int[] at = new int[2];
        popupInfo.atView.getLocationInWindow(at);
        int[] self = new int[2];
        getLocationInWindow(self);
        int left = at[0] - self[0];
        int top = at[1] - self[1];
        int width = attachPopupContainer.getMeasuredWidth();
        int height = attachPopupContainer.getMeasuredHeight();
        int x = left + popupInfo.offsetX;
        if (x + width > getWidth()) {
            x = left + popupInfo.atView.getWidth() - width - popupInfo.offsetX;
        }
        int y = top + popupInfo.atView.getHeight() + popupInfo.offsetY;
        if (y + height > getHeight()) {
            y = top - height - popupInfo.offsetY;
        }
        attachPopupContainer.setTranslationX(Math.max(0, x));
        attachPopupContainer.setTranslationY(Math.max(0, y));
    }
}
