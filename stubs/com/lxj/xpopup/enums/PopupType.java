// Stand-in for XPopup 2.x (com.lxj:xpopup, served by no Maven registry): com.lxj.xpopup.enums.PopupType.
package com.lxj.xpopup.enums;

/** Where a popup sits: centred, at the bottom, attached to a view, as an image viewer, or at a position. */
public enum PopupType {
    Center,
    Bottom,
    AttachView,
    ImageViewer,
    Position
}
