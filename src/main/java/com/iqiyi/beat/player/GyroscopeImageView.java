/*
 * Image view that draws its picture larger than its content area and shifts it by two gyroscope
 * ratios for a parallax effect. onMeasure turns the drawable into a bitmap, sizes it so it exceeds
 * the content by a margin derived from baseSize, and records how far it may move on each axis in
 * overflowX and overflowY. onDraw then translates the canvas by (1 - ratio) times that overflow,
 * using gyroRatioX and gyroRatioY, which are public and never set inside this class.
 * setGyroscopeManager registers the view in a listener's views list.
 */
package com.iqiyi.beat.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.player.GyroscopeSensorListener;
import app.common.util.DensityUtil;
import app.common.util.ScreenUtils;

import androidx.core.graphics.drawable.DrawableKt;

public final class GyroscopeImageView extends AppCompatImageView {
    public Bitmap bitmap;
    public float aspectRatio;
    /**
     * Result of DensityUtil.dp2px for 50; the margin used in layout is this scaled by the
     * content-to-screen width ratio.
     */
    public final int baseSize;
    /**
     * Size of the drawn bitmap in pixels, not the view's measured size; it can exceed the content
     * area.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * baseSize scaled by the content-to-screen width ratio, computed in onMeasure.
     */
    public int baseOffset;

    public Paint paint;
    public Rect srcRect;
    public Rect dstRect;

    /**
     * Maximum shift on each axis; offsetX and offsetY hold the shift actually applied in the last
     * onDraw.
     */
    public float overflowX;
    public float overflowY;
    public float offsetX;
    public float offsetY;

    /**
     * Read in onDraw: 1 draws the bitmap at its origin, 0 shifts it by the full overflow.
     */
    public double gyroRatioX;
    public double gyroRatioY;

    public GyroscopeImageView(Context context) {
        this(context, null, 0);
    }

    public GyroscopeImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public GyroscopeImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        baseSize = DensityUtil.dp2px(context, 50.0f);
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    public final void setGyroscopeManager(GyroscopeSensorListener gyroscopeSensorListener) {
        // Adds the view only once, so repeated calls leave one entry; a null listener is ignored.
        if (gyroscopeSensorListener != null && !gyroscopeSensorListener.views.contains(this)) {
            gyroscopeSensorListener.views.add(this);
        }
    }

    public final void updateSourceDrawable(Drawable drawable) {
        if (drawable != null) {
            // The aspect ratio is set here, or in onMeasure when the image came through the normal
            // image setters.
            this.aspectRatio = ((float) drawable.getIntrinsicWidth()) / ((float) drawable.getIntrinsicHeight());
            // Because onMeasure only builds a bitmap when none exists, this one is kept, while the
            // draw size still comes from getDrawable().
            this.bitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
        }
    }

    /**
     * Ignores every scale type, since onDraw places the bitmap itself.
     */
    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.bitmap != null && !isInEditMode()) {
            if (canvas != null) {
                // shift the oversized bitmap by the share of the overflow given by the gyroscope ratios
                this.offsetX = (float) ((1.0d - this.gyroRatioX) * this.overflowX);
                this.offsetY = (float) ((1.0d - this.gyroRatioY) * this.overflowY);
                canvas.translate(-this.offsetX, -this.offsetY);
                int width = this.bitmap.getWidth();
                int height = this.bitmap.getHeight();
                this.srcRect = new Rect(0, 0, width, height);
                this.dstRect = new Rect(0, 0, this.viewWidth, this.viewHeight);
                // Scales the whole bitmap into the oversized destination rectangle at the
                // translated origin.
                canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, this.paint);
            }
            return;
        }
        // Without a bitmap, or in the layout editor, the normal ImageView drawing is used.
        super.onDraw(canvas);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.bitmap != null) {
            if (this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int contentWidth = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // the content height is taken from the content width
        int contentHeight = contentWidth - getPaddingTop() - getPaddingBottom();
        // Example: 540 px of content on a 1080 px screen gives 0.5, and with baseSize 150 a
        // baseOffset of 75.
        float widthRatio = ((float) contentWidth) / ((float) ScreenUtils.getSystemScreenWidth(getContext()));
        this.baseOffset = (int) (((float) this.baseSize) * widthRatio);
        if (getDrawable() != null) {
            if (this.bitmap == null) {
                Drawable drawable = getDrawable();
                this.aspectRatio = ((float) drawable.getIntrinsicWidth()) / ((float) drawable.getIntrinsicHeight());
                this.bitmap = DrawableKt.toBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), null);
            }
            this.viewWidth = getDrawable().getIntrinsicWidth();
            this.viewHeight = getDrawable().getIntrinsicHeight();
            // Landscape: the height gets the margin on both sides and the width follows the
            // aspect; e.g. a 1600x900 image with 540 px content gives height 690, width 1226,
            // overflowY 75 and overflowX (1226 - 540) * 0.5 = 343.
            if (this.viewWidth > this.viewHeight) {
                this.viewHeight = this.baseOffset * 2 + contentHeight;
                this.viewWidth = (int) (((float) this.viewHeight) * this.aspectRatio);
                this.overflowY = widthRatio * ((float) this.baseSize);
                this.overflowX = ((float) (this.viewWidth - contentWidth)) * 0.5f;
            } else if (this.viewWidth < this.viewHeight) {
                this.viewWidth = this.baseOffset * 2 + contentWidth;
                this.viewHeight = (int) (((float) this.viewWidth) / this.aspectRatio);
                this.overflowX = widthRatio * ((float) this.baseSize);
                this.overflowY = ((float) (this.viewHeight - contentHeight)) * 0.5f;
            } else {
                // Square: both sides grow by twice the margin and each may move by the scaled
                // baseSize.
                int offset = this.baseOffset;
                this.viewWidth = offset * 2 + contentWidth;
                this.viewHeight = offset * 2 + contentHeight;
                this.overflowX = ((float) this.baseSize) * widthRatio;
                this.overflowY = widthRatio * ((float) this.baseSize);
            }
        }
    }
}
