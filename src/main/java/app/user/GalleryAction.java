/*
 * Popup controller whose dismiss callback calls the fragment's onOpenAlbum, so the storage
 * permission check and album pick are tried again; cancel does nothing.
 */
package app.user;

import app.player.PopupController;

public final class GalleryAction implements PopupController {
    public final UserDataFragment fragment;

    public GalleryAction(UserDataFragment userDataFragment) {
        this.fragment = userDataFragment;
    }

    @Override // app.player.PopupController
    public void cancel() {
    }

    @Override // app.player.PopupController
    public void dismiss() {
        this.fragment.onOpenAlbum();
    }
}
