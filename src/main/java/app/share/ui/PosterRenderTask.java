/*
 * Builds a poster background from the given bitmap. It scales the bitmap to a small fixed size,
 * blurs it, and tints it with a fixed colour. The result is handed to PosterUiUpdate through the
 * activity's runOnUiThread, so only that last step is tied to the UI thread.
 */
package app.share.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.velreren.share.model.SharePosterActivity;

import app.device.util.DeviceUtils;
import app.lite.ui.PassportUtils;
import display.compat.DensityUtils;

public class PosterRenderTask implements Runnable {
    public final Bitmap bitmap;
    public final SharePosterActivity activity;

    public PosterRenderTask(SharePosterActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scale down to 160x90 before processing and tinting the background
        Matrix matrix = new Matrix();
        // The factors are set per axis, so the aspect ratio is not kept. For example, 1280x720
        // scales by 0.125 on both axes, while 1000x1000 is squeezed to 160x90.
        matrix.postScale((float) 160 / width, (float) 90 / height);
        // The final true enables filtering while scaling, which smooths the downsampled pixels.
        Bitmap background = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        int radius = DensityUtils.dpToPx(3.0F);
        try {
            // If blurring runs out of memory, background still holds the unblurred scaled bitmap,
            // which is then tinted as usual.
            background = DeviceUtils.blurBitmap(background, radius);
        } catch (OutOfMemoryError e) {
            PassportUtils.printError(e);
        }
        if (background != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Canvas canvas = new Canvas(background);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // SRC_IN redraws the bitmap only where it already has pixels. drawColor then lays the
            // fixed tint over the whole area.
            canvas.drawBitmap(background, 0.0F, 0.0F, paint);
            canvas.drawColor(-870573285);
        }
        // Posted even when background is null, so the UI update still runs and closes the progress
        // dialog.
        activity.runOnUiThread(new PosterUiUpdate(activity, background));
    }
}
