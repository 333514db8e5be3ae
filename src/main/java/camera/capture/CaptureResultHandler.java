package camera.capture;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import org.velreren.basecore.widget.customcamera.CaptureLayout;

public class CaptureResultHandler implements CameraEngine.BiometricCallback {
    public final CameraViewRef holder;

    public CaptureResultHandler(CameraViewRef ref) {
        this.holder = ref;
    }

    /**
     * PictureCaptureListener casts its listener to this type, so any other BiometricCallback would
     * fail there.
     */
    public void onPhotoCaptured(Bitmap bitmap, boolean land) {
        holder.view.capturedBitmap = bitmap;
        // Preview is stopped before the still is shown in its place.
        CameraEngine.getInstance().stopPreview();
        holder.view.lastType = 1;
        holder.view.locked = true;
        holder.view.state = 48;
        // Quarter-turn captures are stretched to fill; others keep their aspect ratio.
        if (land) {
            holder.view.albumImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            holder.view.albumImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        holder.view.albumImage.setImageBitmap(bitmap);
        holder.view.albumImage.setVisibility(View.VISIBLE);
        CaptureLayout layout = holder.view.captureLayout;
        // While reviewing, only confirm and cancel stay visible.
        layout.confirmButton.setVisibility(View.VISIBLE);
        layout.cancelButton.setVisibility(View.VISIBLE);
        layout.captureButton.setVisibility(View.GONE);
        layout.leftButton.setVisibility(View.GONE);
        layout.rightButton.setVisibility(View.GONE);
        // Capturing is cleared and the view reattached only after the review UI is fully set.
        holder.view.capturing = false;
        CameraEngine.getInstance().attachView(holder.view);
    }
}
