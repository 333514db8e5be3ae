/*
 * Tints a bitmap with a single color by drawing the source into a same-sized pooled bitmap through
 * a SRC_ATOP color filter. The color covers only where the source has alpha, and the source's
 * transparency is kept. The key includes the color, so each color gets its own cache entry.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class ColorOverlayTransformation extends BitmapTransformation {
    public int color;

    public ColorOverlayTransformation(int color) {
        this.color = color;
    }

    @Override
    public String getTransformationKey() {
        return "ColorFilterTransformation(color=" + color + ")";
    }

    @Override
    public Bitmap transform(Context context, BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        // getConfig can return null, and ARGB_8888 is then used so the pool always gets a config.
        Bitmap.Config outConfig = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = bitmapPool.get(toTransform.getWidth(), toTransform.getHeight(), outConfig);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }
}
