// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.core.PopupInfo.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupType;

/** The options of one popup, set through XPopup.Builder or directly before show(). */
public class PopupInfo {
    public PopupType popupType = null;
    /** The back key dismisses the popup. */
    public Boolean isDismissOnBackPressed = true;
    /** A touch outside the popup's content dismisses it. */
    public Boolean isDismissOnTouchOutside = true;
    /** A half-transparent shadow (XPopup.getShadowBgColor()) covers the screen behind the popup. */
    public Boolean hasShadowBg = true;
    /** The view an attached popup opens next to. */
    public View atView = null;
    /** null: the popup type's own animation. */
    public PopupAnimation popupAnimation = null;
    public int maxWidth;
    public int maxHeight;
    /** Focuses the first EditText and opens the soft keyboard once shown. */
    public Boolean autoOpenSoftInput = false;
    /** The popup moves up with the soft keyboard. */
    public Boolean isMoveUpToKeyboard = true;
    public int offsetX;
    public int offsetY;
    /** A bottom popup can be dragged down to dismiss it. */
    public Boolean enableDrag = true;
    public boolean isRequestFocus = true;
    public boolean autoFocusEditText = true;
    /** After dismissing, the popup lets go of its options; it has to be built again to show again. */
    public boolean isDestroyOnDismiss = false;
}
