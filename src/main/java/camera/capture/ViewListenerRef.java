package camera.capture;

import org.velreren.basecore.widget.customcamera.JCameraView;

/**
 * Holds the camera view for the registry callback; the view is final.
 */
public class ViewListenerRef implements CameraEngine.UploadTaskRegistry {
    public final JCameraView view;

    public ViewListenerRef(JCameraView view) {
        this.view = view;
    }
}
