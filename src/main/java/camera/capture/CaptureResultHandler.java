/*
 * Receives the processed photo from the camera and switches the camera view into review mode: the
 * preview stops, the photo is shown, and the confirm and cancel buttons replace the shutter and
 * album buttons.
 */
package camera.capture;

import app.media.widget.camera.capture.CameraManager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import org.velreren.basecore.widget.customcamera.CaptureLayout;

public class CaptureResultHandler implements CameraManager.TakePictureCallback {
    public final CameraViewRef holder;

    public CaptureResultHandler(CameraViewRef ref) {
        this.holder = ref;
    }

    @Override
    public void onPhotoCaptured(Bitmap bitmap, boolean land) {
        holder.view.capturedBitmap = bitmap;
        CameraManager.getInstance().stopPreview();
        holder.view.lastType = 1;
        holder.view.locked = true;
        holder.view.state = 48;
        // Angle-derived flag: a 90 or 270 degree photo is stretched to fill the image view, and
        // any other is fitted inside it.
        if (land) {
            holder.view.albumImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            holder.view.albumImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        holder.view.albumImage.setImageBitmap(bitmap);
        holder.view.albumImage.setVisibility(View.VISIBLE);
        CaptureLayout layout = holder.view.captureLayout;
        layout.confirmButton.setVisibility(View.VISIBLE);
        layout.cancelButton.setVisibility(View.VISIBLE);
        layout.captureButton.setVisibility(View.GONE);
        // The layout's only side button is the album button.
        layout.albumButton.setVisibility(View.GONE);
        // Cleared last so the shutter in CameraViewRef accepts the next tap.
        holder.view.capturing = false;
        CameraManager.getInstance().attachView(holder.view);
    }
}
