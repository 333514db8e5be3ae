/*
 * Focus callback for one camera view: on a successful focus, the focus indicator is hidden while
 * keeping its layout space.
 */
package camera.capture;

import android.view.View;

import app.media.widget.camera.capture.CameraManager;

import org.velreren.basecore.widget.customcamera.JCameraView;

public class ViewListenerRef implements CameraManager.FocusCallback {
    public final JCameraView view;

    public ViewListenerRef(JCameraView view) {
        this.view = view;
    }

    /** Focused: the focus ring goes away. */
    @Override
    public void focusSuccess() {
        view.focusView.setVisibility(View.INVISIBLE);
    }
}
