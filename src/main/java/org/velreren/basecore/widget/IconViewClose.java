/*
 * A close icon drawn as two diagonal lines across the view, optionally over a filled circle with
 * an outline. Every constructor calls initAttributes, which reads colors, widths and paddings from
 * XML and builds the four paints. onLayout sets the circle bounds from the view size and
 * layoutPadding. onDraw paints the normal image, then the circle, then the lines. The setters
 * update the stored fields together with the matching paints.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.iqiyi.beat.R;

@SuppressLint("AppCompatCustomView")
public class IconViewClose extends ImageView {
    public Paint primaryLinePaint;
    public Paint secondaryLinePaint;
    public Paint circleFillPaint;
    public Paint circleStrokePaint;
    /**
     * Oval area for the circle. It is recomputed on every layout, so it stays empty until the
     * first layout pass.
     */
    public RectF bounds;

    /**
     * strokeWidth and circleStrokeWidth are -1 when their attributes are unset. A
     * circleStrokeWidth of zero or less suppresses the outline in onDraw.
     */
    public int strokeWidth;
    public int circleStrokeWidth;
    /**
     * layoutPadding insets the circle from the view edges, while iconPadding insets the ends of
     * the cross lines.
     */
    public int layoutPadding;
    public int iconPadding;
    public boolean showCircle;

    public int circleStrokeColor;
    public int circleFillColor;
    public int lineColor;
    public int secondLineColor;

    public IconViewClose(Context context) {
        super(context);
        initAttributes(null, 0, 0);
    }

    public IconViewClose(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public IconViewClose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    public void initAttributes(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        final TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.IconViewClose, defStyleAttr, defStyleRes);
        if (a != null) {
            // Index 7 is a shared line color, dark gray by default. Each of the two line colors
            // falls back to it when its own attribute is absent.
            int color = a.getColor(7, 0xff333333);
            lineColor = a.getColor(8, color);
            secondLineColor = a.getColor(9, color);
            strokeWidth = a.getDimensionPixelSize(6, -1);
            circleStrokeWidth = a.getDimensionPixelSize(4, -1);
            layoutPadding = a.getDimensionPixelSize(2, 0);
            iconPadding = a.getDimensionPixelSize(5, 0);
            circleFillColor = a.getColor(1, 0xff333333);
            circleStrokeColor = a.getColor(3, 0xff333333);
            // The circle stays off unless the attribute at index 0 is true.
            showCircle = a.getBoolean(0, false);
            a.recycle();
        }

        // A paint is created only while it is still null, so the attribute values are baked in
        // once per instance. Later changes must go through the setters, which update the paints
        // directly.
        if (this.primaryLinePaint == null) {
            this.primaryLinePaint = new Paint();
            this.primaryLinePaint.setAntiAlias(true);
            this.primaryLinePaint.setDither(true);
            this.primaryLinePaint.setStrokeWidth(strokeWidth);
            this.primaryLinePaint.setStrokeCap(Paint.Cap.ROUND);
            this.primaryLinePaint.setColor(this.lineColor);
        }

        if (this.secondaryLinePaint == null) {
            this.secondaryLinePaint = new Paint();
            this.secondaryLinePaint.setAntiAlias(true);
            this.secondaryLinePaint.setDither(true);
            this.secondaryLinePaint.setStrokeWidth(strokeWidth);
            this.secondaryLinePaint.setStrokeCap(Paint.Cap.ROUND);
            this.secondaryLinePaint.setColor(this.secondLineColor);
        }

        if (this.circleFillPaint == null) {
            this.circleFillPaint = new Paint();
            this.circleFillPaint.setAntiAlias(true);
            this.circleFillPaint.setDither(true);
            this.circleFillPaint.setColor(this.circleFillColor);
            this.circleFillPaint.setStrokeWidth(strokeWidth);
            this.circleFillPaint.setStyle(Paint.Style.FILL);
        }

        if (this.circleStrokePaint == null) {
            this.circleStrokePaint = new Paint();
            this.circleStrokePaint.setAntiAlias(true);
            this.circleStrokePaint.setDither(true);
            this.circleStrokePaint.setColor(this.circleStrokeColor);
            this.circleStrokePaint.setStrokeWidth(circleStrokeWidth);
            this.circleStrokePaint.setStyle(Paint.Style.STROKE);
        }

        bounds = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showCircle) {
            // The fill is drawn first so the outline sits on top of it.
            canvas.drawOval(bounds, circleFillPaint);
            if (circleStrokeWidth > 0) {
                canvas.drawOval(bounds, circleStrokePaint);
            }
        }
        // The first line runs from top-left to bottom-right and the second from top-right to
        // bottom-left, each inset by iconPadding. For example, a 48x48 view with padding 12 draws
        // (12,12)-(36,36) and (36,12)-(12,36).
        canvas.drawLine(iconPadding, iconPadding, getWidth() - iconPadding, getHeight()
                        - iconPadding, this.primaryLinePaint);
        canvas.drawLine(getWidth() - iconPadding, iconPadding, iconPadding, getHeight()
                        - iconPadding, this.secondaryLinePaint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses getWidth and getHeight, the final size at this point, so the oval is in local
        // coordinates rather than taken from the parent-relative left and right.
        bounds.set(layoutPadding, layoutPadding, getWidth() - layoutPadding, getHeight()
                        - layoutPadding);
    }

    public void setIconPadding(int padding) {
        // Read in onDraw, so the new padding shows on the next draw.
        this.iconPadding = padding;
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        if (this.primaryLinePaint != null)
            this.primaryLinePaint.setColor(this.lineColor);
        // Both line colors get the same value, so the two lines match after this call.
        this.secondLineColor = color;
        if (this.secondaryLinePaint != null)
            this.secondaryLinePaint.setColor(this.lineColor);
    }

    public void setStrokeWidth(int width) {
        // Only the line paints and the fill paint take this width. The circle outline keeps
        // circleStrokeWidth.
        this.strokeWidth = width;
        if (this.primaryLinePaint != null)
            this.primaryLinePaint.setStrokeWidth(this.strokeWidth);
        if (this.secondaryLinePaint != null)
            this.secondaryLinePaint.setStrokeWidth(this.strokeWidth);
        if (this.circleFillPaint != null)
            this.circleFillPaint.setStrokeWidth(this.strokeWidth);
    }
}
