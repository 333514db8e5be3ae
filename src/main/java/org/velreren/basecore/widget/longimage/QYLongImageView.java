/*
 * Shows a tall bitmap by cutting it, on a background thread, into horizontal strips no taller than
 * 4000 pixels. setImage decodes a file path and setBitmap takes a ready bitmap. Both set the
 * placeholder's visibility and start a new DivisionThread, which runs divisionBitmap. That method
 * re-encodes the bitmap as JPEG, region-decodes each strip, and posts the strip list to
 * imageHandler as message 10086. The source bitmap is recycled afterwards, so callers must not
 * draw or reuse it once it has been handed over.
 */
package org.velreren.basecore.widget.longimage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.beat.R;

import app.image.loader3.ImageLogger;
import app.ui.image.handler.WeakRefHandler;
import app.util.instance.SharedInstance;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QYLongImageView extends RelativeLayout {
    /**
     * Read once, from the system resources, when the class loads. It supplies ImageHandler's
     * default width and is passed into divisionBitmap.
     */
    public static DisplayMetrics screenMetrics = Resources.getSystem().getDisplayMetrics();
    /**
     * Target of the strip list posted by divisionBitmap. Its width field is changed only through
     * setWidth.
     */
    public ImageHandler imageHandler = new ImageHandler(this);
    public DivisionThread divisionThread;
    public ImageView placeholderView;
    public LinearLayout container;
    public boolean needPadding = true;

    public QYLongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.long_image, this);
        container = (LinearLayout) findViewById(R.id.iv_container);
        placeholderView = (ImageView) findViewById(R.id.iv_placeholder);
    }

    public QYLongImageView(Context context) {
        this(context, null);
    }

    public void setImage(final String url) {
        // The placeholder stays visible only when the path is null or empty. Any non-empty path
        // hides it before decoding is tried.
        placeholderView.setVisibility(TextUtils.isEmpty(url) ? VISIBLE : GONE);

        // Only the reference to an earlier thread is dropped. That thread is not interrupted and
        // can still post its strips.
        divisionThread = null;
        try {
            // BitmapFactory returns null for a path it cannot decode. The thread still starts, but
            // divisionBitmap then returns at once without posting anything. OutOfMemoryError from
            // a huge file is caught below instead of crashing.
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            divisionThread = new DivisionThread();
            divisionThread.bitmap = bitmap;
            divisionThread.start();
        } catch (OutOfMemoryError error) {
            ImageLogger.error("QYLongImageView", "loadLocalImage catch " + error.getMessage());
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and leaves the placeholder and any running thread as they are.
        if (bitmap == null) {
            return;
        }

        placeholderView.setVisibility(GONE);

        divisionThread = null;
        try {
            divisionThread = new DivisionThread();
            divisionThread.bitmap = bitmap;
            divisionThread.start();
        } catch (OutOfMemoryError error) {
            ImageLogger.error("QYLongImageView", "loadLocalImage catch " + error.getMessage());
        }
    }

    public void setWidth(int width) {
        imageHandler.width = width;
    }

    /**
     * width defaults to the screen width in pixels until setWidth changes it.
     */
    public static class ImageHandler extends WeakRefHandler<QYLongImageView> {
        public int width = screenMetrics.widthPixels;

        public ImageHandler(QYLongImageView view) {
            super(view);
        }
    }

    /**
     * Inner, non-static class so that run can call the enclosing view's divisionBitmap. The bitmap
     * field must be assigned before start().
     */
    public class DivisionThread extends Thread {
        public Bitmap bitmap;

        @Override
        public void run() {
            super.run();
            divisionBitmap(bitmap, screenMetrics);
        }
    }

    
    private void divisionBitmap(Bitmap bitmap, DisplayMetrics screenMetrics) {
        // Nothing is posted for a null or zero-sized bitmap. The finally block is not reached on
        // this path, so the bitmap is not recycled.
        if (bitmap == null || bitmap.getHeight() <= 0 || bitmap.getWidth() <= 0) {
            return;
        }
        List<Bitmap> bitmaps = new ArrayList<>();
        int maxHeight = 4000;
        int height = bitmap.getHeight();
        // Ceiling of height / 4000. For example, 9500 gives 2 + 1 = 3 strips, 8000 gives exactly
        // 2, and anything up to 4000 gives 1.
        int count = maxHeight < height ? (height % maxHeight > 0 ? height / maxHeight + 1 : height / maxHeight) : 1;
        InputStream is = null;
        ByteArrayOutputStream stream = null;
        BitmapRegionDecoder regionDecoder = null;
        try {
            stream = new ByteArrayOutputStream();
            // BitmapRegionDecoder needs encoded image bytes, so the decoded bitmap is compressed
            // at full quality into memory first. JPEG drops any alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            is = new ByteArrayInputStream(stream.toByteArray());
            regionDecoder = BitmapRegionDecoder.newInstance(is, false);
            for (int i = 0; i < count; i++) {
                // Every strip spans the full width. The last strip stops at the real height, so
                // 9500 yields rows 0–4000, 4000–8000 and 8000–9500.
                Rect rect = (i + 1) == count ? new Rect(0, i * maxHeight, bitmap.getWidth(), height) : new Rect(0, i * maxHeight, bitmap.getWidth(), (i + 1) * maxHeight);
                Bitmap strip = regionDecoder.decodeRegion(rect, null);
                bitmaps.add(strip);
            }
            // Posted only when every strip decoded without an IOException. The list goes to the
            // handler's thread, not the calling thread.
            imageHandler.obtainMessage(10086, bitmaps).sendToTarget();
        } catch (IOException e) {
            ImageLogger.error("QYLongImageView", "divisionBitmap catch " + e.getMessage());
            Objects.requireNonNull(SharedInstance.getInstance());
        } finally {
            // Runs on success and on failure alike, so a bitmap passed to setBitmap is always
            // recycled once splitting is attempted. The strips are separate bitmaps from
            // decodeRegion and stay usable.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (regionDecoder != null) {
                regionDecoder.recycle();
            }
            try {
                if (is != null) {
                    is.close();
                }

                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ex) {
                ImageLogger.error("QYLongImageView", "divisionBitmap catch " + ex.getMessage());
                Objects.requireNonNull(SharedInstance.getInstance());
            }
        }
    }


    public void setNeedPadding(boolean needPadding) {
        this.needPadding = needPadding;
    }

    /**
     * Makes the placeholder visible whatever the last path was. A later setImage with a non-empty
     * path, or setBitmap, hides it again.
     */
    public void setPlaceHolder(Drawable drawable) {
        placeholderView.setBackgroundDrawable(drawable);
        placeholderView.setVisibility(VISIBLE);
    }
}
