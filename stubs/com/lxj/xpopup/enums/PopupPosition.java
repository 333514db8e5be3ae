// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.enums.PopupPosition.
package com.lxj.xpopup.enums;

/** The side a drawer or attached popup opens on. */
public enum PopupPosition {
    Left,
    Right,
    Top,
    Bottom
}
