/*
 * Blurs a bitmap cheaply by first drawing it at a quarter of its size into a pooled ARGB_8888
 * bitmap, then blurring that smaller copy. It tries RenderScript first and falls back to a
 * software blur when RenderScript throws. The returned bitmap stays at the reduced size, and
 * outWidth and outHeight are not read.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import app.common.util.CoroutineUtils;

public class BlurTransformation extends BitmapTransformation {

    private static final int DEFAULT_RADIUS = 25;
    private static final int DEFAULT_DOWN_SAMPLING = 4;

    // Radius and sampling are fixed; the arguments are not used.
    public BlurTransformation(int radius, int sampling) {
        super();
    }

    @Override
    public String getTransformationKey() {
        // Built only from the constants, so every instance maps to the same cache entry.
        return "BlurTransformation(radius=" + DEFAULT_RADIUS + ", sampling=" + DEFAULT_DOWN_SAMPLING + ")";
    }

    @Override
    public Bitmap transform(Context context, BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division drops remainders: a 1080×1920 source gives a 270×480 bitmap.
        Bitmap bitmap = bitmapPool.get(width / DEFAULT_DOWN_SAMPLING, height / DEFAULT_DOWN_SAMPLING, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float f = 1.0F / (float) DEFAULT_DOWN_SAMPLING;
        // Scaling the canvas by 1/4 lets the full source, drawn at the origin, fill the smaller
        // bitmap. FILTER_BITMAP_FLAG smooths the downscale.
        canvas.scale(f, f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0.0F, 0.0F, paint);
        try {
            CoroutineUtils.blurWithRenderScript(context, bitmap, DEFAULT_RADIUS);
        } catch (RSRuntimeException e) {
            // The fallback's return value replaces bitmap, so the result need not be the pooled
            // bitmap.
            bitmap = CoroutineUtils.fastBlur(bitmap, DEFAULT_RADIUS, true);
        }
        return bitmap;
    }
}
