package camera.capture;

import app.media.callback.LoadTag;
import app.media.widget.camera.capture.CameraManager;

import org.velreren.basecore.widget.customcamera.JCameraView;

/**
 * Wraps the camera view for callbacks; the view is fixed at construction.
 */
public class CameraViewRef implements LoadTag {
    public final JCameraView view;

    public CameraViewRef(JCameraView view) {
        this.view = view;
    }

    /** The shutter: one photo at a time; CaptureResultHandler shows it for review. */
    @Override
    public void onTake() {
        if (view.capturing) {
            return;
        }
        view.capturing = true;
        CameraManager.getInstance().takePicture(new CaptureResultHandler(this));
    }
}
