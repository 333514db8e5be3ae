/*
 * Clips a frame layout and its children to a rounded rectangle. draw and dispatchDraw each paint
 * into an offscreen layer. applyMask then blends a cached white rounded-rect bitmap over that
 * layer with DST_IN, so only pixels inside the rounded shape remain when the layer is restored.
 * Once draw has set the drawing flag, dispatchDraw skips its own layer, and the children are
 * masked inside the layer that draw opened.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import display.compat.DensityUtils;

import com.iqiyi.beat.R;

public class RoundRecFrameLayout extends FrameLayout {

    /**
     * Corner radius in pixels. The styled attribute at index 0 replaces the 10dp default.
     */
    public float radius = DensityUtils.dpToPx(10.0F);
    public Bitmap maskBitmap;
    public Paint paint;
    /**
     * Set by draw and not cleared anywhere in this class. After that, dispatchDraw draws children
     * directly.
     */
    public boolean drawing;

    public RoundRecFrameLayout(Context context) {
        super(context);
        paint = new Paint();
    }

    public RoundRecFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRecFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundRecFrameLayout, defStyleAttr, 0);
        if (ta.hasValue(0))
            radius = ta.getDimension(0, DensityUtils.dpToPx(10.0F));
        ta.recycle();

        paint = new Paint();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        //画子view时不要加透明层
        if (drawing) {
            super.dispatchDraw(canvas);
            return;
        }

        // Children paint into a separate layer the size of the view, so the mask erases only their
        // corners and not what lies beneath the view.
        int canvasId = canvas.saveLayer(0, 0, getWidth(), getHeight(),
                null, 31);
        super.dispatchDraw(canvas);
        applyMask(canvas);
        canvas.restoreToCount(canvasId);
    }

    @Override
    public void draw(Canvas canvas) {
        drawing = true;
        int canvasId = canvas.saveLayer(0, 0, getWidth(), getHeight(),
                null, 31);
        super.draw(canvas);
        applyMask(canvas);
        canvas.restoreToCount(canvasId);
    }

    public final void applyMask(Canvas canvas) {
        // The mask is built at the size the view has now, then reused until that size changes.
        if (maskBitmap == null || maskBitmap.getWidth() != getWidth()
                || maskBitmap.getHeight() != getHeight()) {
            maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBitmap);
            // The radius is capped at half the shorter side. For example, a 100x40 view with a
            // 30px radius uses 20px.
            float cappedRadius = Math.min(Math.min(getWidth(), getHeight()) * 0.5f, radius);
            Paint tmpPaint = new Paint();
            tmpPaint.setAntiAlias(true);
            tmpPaint.setStyle(Paint.Style.FILL);
            tmpPaint.setColor(Color.parseColor("#ffffff"));
            maskCanvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cappedRadius, cappedRadius, tmpPaint);
        }
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0f, 0f, paint);
    }

}
