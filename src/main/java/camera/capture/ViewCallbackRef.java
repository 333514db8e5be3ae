package camera.capture;

import org.velreren.basecore.widget.customcamera.JCameraView;

import app.media.callback.LoadStateTag;
import app.media.widget.camera.capture.CameraManager;

/**
 * Keeps the camera view for load-state callbacks; the reference never changes.
 */
public class ViewCallbackRef implements LoadStateTag {
    public final JCameraView view;

    public ViewCallbackRef(JCameraView cameraView) {
        this.view = cameraView;
    }

    /** The photo is dropped and the preview comes back. */
    @Override
    public void cancel() {
        JCameraView.onActionResult(view, view.lastType, false);
        CameraManager.getInstance().attachView(view);
    }

    /** The photo goes to the view's listener. */
    @Override
    public void confirm() {
        JCameraView.onActionResult(view, view.lastType, true);
    }

    /** The album is the host screen's: the camera view has nothing to do for it. */
    @Override
    public void toAlbumFragment() {
    }
}
