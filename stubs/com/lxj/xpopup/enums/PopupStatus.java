// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.enums.PopupStatus.
package com.lxj.xpopup.enums;

/** The stages of a popup's life: shown, being shown, dismissed, being dismissed. */
public enum PopupStatus {
    Show,
    Showing,
    Dismiss,
    Dismissing
}
