package app.media.widget.camera.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;

import app.media.callback.ErrorCallback;

import org.velreren.basecore.widget.customcamera.JCameraView;

import camera.capture.PictureCaptureListener;

/**
 * The one camera of the capture screen (JCameraView): opens the back camera, shows its preview on
 * the view's surface, focuses where the user touches, and closes it when the surface goes. The
 * view keeps the zoom on the shared parameters.
 */
public class CameraManager {
    private static final String TAG = "CameraManager";

    public static CameraManager instance;

    public Camera camera;
    public Camera.Parameters parameters;
    public int zoom;
    public int selectedCameraId = -1;
    public int backCameraId = -1;
    public int frontCameraId = -1;
    /** Clockwise rotation of the camera image against the screen's natural orientation. */
    public int angle;
    public ErrorCallback errorCallback;
    public boolean previewing;

    /** The view that shows the preview. */
    public interface PreviewStateListener {
    }

    /** Gets the photo, already turned upright; landscape when taken at a quarter turn. */
    public interface TakePictureCallback {
        void onPhotoCaptured(Bitmap bitmap, boolean landscape);
    }

    /** Told when the camera has focused at the touched point. */
    public interface FocusCallback {
        void focusSuccess();
    }

    private CameraManager() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
            }
        }
        selectedCameraId = backCameraId;
    }

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** Opens the selected camera if needed and starts its preview on the view's surface. */
    public void startPreview(JCameraView view) {
        try {
            if (camera == null) {
                if (selectedCameraId < 0) {
                    Log.e(TAG, "no camera");
                    return;
                }
                camera = Camera.open(selectedCameraId);
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(selectedCameraId, info);
                angle = info.orientation;
                camera.setDisplayOrientation(angle);
                parameters = camera.getParameters();
            }
            camera.setPreviewDisplay(view.videoView.getHolder());
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start preview failed", e);
            release();
        }
    }

    /** Shows the preview on the view again, after a photo was reviewed. */
    public void attachView(JCameraView view) {
        startPreview(view);
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public void release() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            parameters = null;
            zoom = 0;
        }
    }

    /** Takes a photo; the callback gets it turned upright (PictureCaptureListener). */
    public void takePicture(TakePictureCallback callback) {
        if (camera == null || !previewing) {
            return;
        }
        camera.takePicture(null, null, new PictureCaptureListener(this, callback));
        previewing = false;
    }

    /** Focuses on the area around the touched point (view coordinates), then tells the callback. */
    public void focusAtPoint(Context context, float x, float y, final FocusCallback callback) {
        if (camera == null) {
            return;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Camera areas run from -1000 to 1000 on both axes.
        int viewX = (int) (x / width * 2000 - 1000);
        int viewY = (int) (y / height * 2000 - 1000);
        // Turn the touched point back by the display rotation into sensor coordinates.
        int centerX = angle == 90 ? viewY : angle == 180 ? -viewX : angle == 270 ? -viewY : viewX;
        int centerY = angle == 90 ? -viewX : angle == 180 ? -viewY : angle == 270 ? viewX : viewY;
        Rect area = new Rect(clamp(centerX - 100), clamp(centerY - 100), clamp(centerX + 100), clamp(centerY + 100));
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 800)));
                camera.setParameters(params);
            }
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    if (success && callback != null) {
                        callback.focusSuccess();
                    }
                }
            });
        } catch (RuntimeException e) {
            Log.e(TAG, "focus failed", e);
        }
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }
}
