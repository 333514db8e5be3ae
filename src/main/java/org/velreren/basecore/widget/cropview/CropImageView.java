/*
 * Shows a bitmap scaled to fit and centered, with a CropHighLightView child over it, and cuts out
 * the area the user selects. setImageBitmap stores the bitmap, sets both the image rect and the
 * child's crop rect to the bitmap's full pixel size, and requests layout. The first layout then
 * maps both rects into view coordinates with imageMatrix and shares them with the child. The child
 * edits that shared crop rect in place, and getCropImage maps it back to bitmap pixels with the
 * same scale and offset.
 */
package org.velreren.basecore.widget.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.debuglog.DebugLog;

public class CropImageView extends ViewGroup {

    public Bitmap bitmap;
    public Matrix imageMatrix;
    public Paint bitmapPaint;
    public CropHighLightView cropView;
    public RectF cropRect;
    public RectF imageRect;
    public float scale = 1.0f;
    public boolean laidOut = false;
    public Context context;

    public CropImageView(Context context) {
        super(context);
        initView(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        imageMatrix = new Matrix();
        bitmapPaint = new Paint();
        // A ViewGroup skips its own onDraw unless told otherwise; onDraw draws the bitmap.
        setWillNotDraw(false);
        cropView = new CropHighLightView(this.context);
        // -1 is MATCH_PARENT for both sizes; a child draws after this view's onDraw, so the frame
        // sits over the bitmap.
        addView(cropView, -1, -1);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The fit runs once per bitmap, because mapRect below changes imageRect and cropRect in
        // place; mapping them again on a later layout would scale them twice.
        if (bitmap != null && !laidOut) {
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            float xScale = viewWidth * 1.0f / imageWidth;
            float yScale = viewHeight * 1.0f / imageHeight;
            // The smaller ratio fits the whole bitmap; e.g. a 2000x1000 bitmap in a 1000x800 view
            // gives scale 0.5 and offsets 0 and 150, mapping imageRect to (0, 150, 1000, 650).
            scale = Math.min(xScale, yScale);
            float deltaX = Math.max((viewWidth - imageWidth * scale) / 2, 0);
            float deltaY = Math.max((viewHeight - imageHeight * scale) / 2, 0);
            DebugLog.verboseFormatted(TAG, "viewWidth = ", viewWidth, ",viewHeight = ", viewHeight, ",imageWidth = ", imageWidth, ",imageHeight = ", imageHeight);
            imageMatrix.reset();
            imageMatrix.postScale(scale, scale);
            imageMatrix.postTranslate(deltaX, deltaY);
            imageMatrix.mapRect(imageRect);
            laidOut = true;

            if (cropView != null) {
                cropRect = cropView.getCropRect();
                if (cropRect != null) {
                    imageMatrix.mapRect(cropRect);
                    cropView.setImageRect(imageRect);
                }
            }
            DebugLog.verboseFormatted(TAG, "scale = ", scale, ",deltaX = ", deltaX, ",deltaY = ", deltaY, "imageRect = ", cropRect);
        }
        cropView.layout(0, 0, cropView.getMeasuredWidth(), cropView.getMeasuredHeight());
    }

    public void setImageBitmap(Bitmap bitmap) {
        // Passing the current bitmap again does nothing, so the user's frame is kept.
        if (this.bitmap != bitmap) {
            this.bitmap = bitmap;
            imageRect = new RectF(0f, 0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            cropView.cropRect = new RectF(0f, 0f, this.bitmap.getWidth(), this.bitmap.getHeight());
            // Until the next layout maps the new frame, getCropImage returns the whole bitmap.
            cropRect = null;
            laidOut = false;
            requestLayout();
        }
    }

    private static final String TAG = "CropImageView";

    public Bitmap getCropImage() {
        if (cropRect == null) {
            return bitmap;
        }
        // Undoes the layout's offset and scale; with the example above, a frame (100, 200, 600,
        // 500) gives offset 200, 100 and size 1000 by 600 pixels. Casts truncate, and sizes below
        // 1 are raised to 1 because Bitmap.createBitmap rejects zero width or height.
        int offsetX = (int) ((cropRect.left - imageRect.left) / scale);
        int offsetY = (int) ((cropRect.top - imageRect.top) / scale);
        int cropWidth = (int) (cropRect.width() / scale);
        int cropHeight = (int) (cropRect.height() / scale);
        cropWidth = cropWidth <= 0 ? 1 : cropWidth;
        cropHeight = cropHeight <= 0 ? 1 : cropHeight;
        return Bitmap.createBitmap(bitmap, offsetX, offsetY, cropWidth, cropHeight);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The child gets the same size limits as this view, so with MATCH_PARENT it ends up the
        // same size, and onLayout places it at the origin.
        cropView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || imageMatrix == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        DebugLog.verbose(TAG, "onDraw");
    }
}
