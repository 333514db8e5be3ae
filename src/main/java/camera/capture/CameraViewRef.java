package camera.capture;

import app.media.callback.LoadTag;

import org.velreren.basecore.widget.customcamera.JCameraView;

/**
 * Wraps the camera view for callbacks; the view is fixed at construction.
 */
public class CameraViewRef implements LoadTag {
    public final JCameraView view;

    public CameraViewRef(JCameraView view) {
        this.view = view;
    }
}
