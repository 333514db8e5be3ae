package camera.capture;

import org.velreren.basecore.widget.customcamera.JCameraView;

import app.media.callback.LoadStateTag;

/**
 * Keeps the camera view for load-state callbacks; the reference never changes.
 */
public class ViewCallbackRef implements LoadStateTag {
    public final JCameraView view;

    public ViewCallbackRef(JCameraView cameraView) {
        this.view = cameraView;
    }
}
