/*
 * Turns the camera's raw picture bytes into an upright bitmap and passes it on with a landscape
 * flag. The rotation comes from the manager's angle and from which camera is selected, and the
 * result goes to the callback given at construction.
 */
package camera.capture;

import app.media.widget.camera.capture.CameraManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

public class PictureCaptureListener implements Camera.PictureCallback {
    public final CameraManager cameraManager;
    public final CameraManager.TakePictureCallback listener;

    public PictureCaptureListener(CameraManager cameraManager, CameraManager.TakePictureCallback listener) {
        this.cameraManager = cameraManager;
        this.listener = listener;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap rawBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        // The back camera rotates by the angle, and the front camera by its complement and then
        // mirrors, so angle 90 gives 270 degrees plus a flip. Any other camera id keeps the
        // identity matrix.
        if (cameraManager.selectedCameraId == cameraManager.backCameraId) {
            matrix.setRotate(cameraManager.angle);
        } else if (cameraManager.selectedCameraId == cameraManager.frontCameraId) {
            // 前置摄像头：反向旋转并水平镜像
            matrix.setRotate(360 - cameraManager.angle);
            matrix.postScale(-1, 1);
        }

        Bitmap bitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);
        CameraManager.TakePictureCallback callback = this.listener;
        if (callback != null) {
            boolean landscape = cameraManager.angle == 90 || cameraManager.angle == 270;
            ((CaptureResultHandler) callback).onPhotoCaptured(bitmap, landscape);
        }
    }
}
