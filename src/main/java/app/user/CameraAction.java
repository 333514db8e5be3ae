/*
 * Popup controller whose dismiss callback calls the fragment's onCapture, so the camera permission
 * check and capture are tried again; cancel does nothing.
 */
package app.user;

import app.player.PopupController;

public final class CameraAction implements PopupController {
    public final UserDataFragment fragment;

    public CameraAction(UserDataFragment userDataFragment) {
        this.fragment = userDataFragment;
    }

    @Override // app.player.PopupController
    public void cancel() {
    }

    @Override // app.player.PopupController
    public void dismiss() {
        this.fragment.onCapture();
    }
}
