/*
 * Adapts Glide's resource-level Transformation into a simpler bitmap hook. The final transform
 * checks the requested size and resolves Target.SIZE_ORIGINAL to the source bitmap's own sides. It
 * then passes the raw bitmap, the shared pool and the application context to the subclass's
 * abstract transform. Subclasses also supply getTransformationKey, whose bytes are fed into
 * Glide's disk cache key.
 */
package app.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
    /**
     * Subclass hook. The sizes arrive already resolved and are never SIZE_ORIGINAL. The result
     * bitmap can be taken from pool.
     */
    public abstract Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public final Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (Util.isValidDimensions(outWidth, outHeight)) {
            BitmapPool pool = Glide.get(context).getBitmapPool();
            Bitmap toTransform = resource.get();
            // Example: a 400×300 bitmap requested at SIZE_ORIGINAL by 200 is passed on as 400 by
            // 200.
            int targetWidth = outWidth == Target.SIZE_ORIGINAL ? toTransform.getWidth() : outWidth;
            int targetHeight = outHeight == Target.SIZE_ORIGINAL ? toTransform.getHeight() : outHeight;
            Bitmap transformed = transform(context.getApplicationContext(), pool, toTransform, targetWidth, targetHeight);
            // An unchanged bitmap keeps the original resource.
            return !toTransform.equals(transformed) ? BitmapResource.obtain(transformed, pool) : resource;
        } else {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key string is the only input here, so two transformations with equal keys share
        // cached output.
        messageDigest.update(getTransformationKey().getBytes());
    }

    public abstract String getTransformationKey();
}
