// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.impl.FullScreenPopupView.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

/** A popup whose content fills the screen. */
public class FullScreenPopupView extends BasePopupView {
    protected FrameLayout fullPopupContainer;

    public FullScreenPopupView(Context context) {
        super(context);
        fullPopupContainer = new FrameLayout(context);
        fullPopupContainer.setClickable(true);
        addView(fullPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // the full-screen popup's content is its own layout, there from construction on (the
        // app's popups look their views up in their constructors)
        addInnerContent();
    }

    @Override
    protected ViewGroup getPopupImplContainer() {
        return fullPopupContainer;
    }

    @Override
    public View getPopupContentView() {
        return fullPopupContainer;
    }
}
