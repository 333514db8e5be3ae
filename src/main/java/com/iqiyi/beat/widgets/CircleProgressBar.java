/*
 * Draws a circular progress indicator with a centred percentage, in one of three looks picked by
 * style: a ring of radial ticks (0 or any unknown value), a filled pie (1) or a stroked arc (2).
 * The constructor reads styled attributes into fields and configures a progress paint and a
 * background paint. onSizeChanged derives the centre, radius and arc rectangle from the padded
 * size and builds any gradient shader, which onDraw then uses inside a canvas rotated by
 * startDegree. Setters update fields and paints and then invalidate. Only progress survives save
 * and restore, through SavedState.
 */
package com.iqiyi.beat.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.core.AttrIds;

public class CircleProgressBar extends View {
    /**
     * Canvas rotation applied before drawing; -90 moves angle zero, where progress begins, from
     * the right to the top.
     */
    private static final int DEFAULT_START_DEGREE = -90;
    /**
     * Default sizes in dp, converted with dpToPx: the text size, the stroke width of both paints,
     * and the radial length of each tick.
     */
    private static final float DEFAULT_TEXT_SIZE = 11.0f;
    private static final float DEFAULT_WIDTH = 1.0f;
    private static final float DEFAULT_PROGRESS_WIDTH = 4.0f;

    /**
     * Style values: 0 draws ticks and STYLE_FILL draws a pie; style 2, a stroked arc, is matched
     * by its number alone.
     */
    private static final int DEFAULT_STYLE = 0;
    private static final int STYLE_FILL = 1;
    /**
     * Shader types read by updateShader; any other value leaves the progress paint without a
     * shader.
     */
    private static final int SHADER_TYPE_LINEAR = 0;
    private static final int SHADER_TYPE_RADIAL = 1;
    private static final int SHADER_TYPE_SWEEP = 2;
    private static final int DEFAULT_SHADER_TYPE = 0;
    private static final int DEFAULT_MAX = 100;

    /**
     * Declares no methods; onDraw only checks whether a formatter is set to decide whether to draw
     * the text.
     */
    public interface ProgressFormatter {
    }

    /**
     * Adds only the progress value to the superclass state; all other settings come from
     * attributes again when the view is recreated.
     */
    public static final class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            public SavedState[] newArray(int n) {
                return new SavedState[n];
            }
        };
        public int progress;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel parcel) {
            super(parcel);
            // Reads in the order writeToParcel writes: superclass data first, then the progress
            // int.
            progress = parcel.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(progress);
        }
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 4 dp at density 2.0 gives 8.5,
     * stored as 8.
     */
    public static int dpToPx(final Context ctx, final float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * The padded area shrunk by half the stroke width on each side, so the stroke's outer edge
     * stays inside the padding.
     */
    public final RectF arcBounds = new RectF();
    public final RectF bounds = new RectF();
    public final Rect textBounds = new Rect();
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Number of ticks around the ring in the tick style; 45 unless an attribute sets it.
     */
    public int lineCount;
    public int style;
    /**
     * Half the smaller side of the padded area, set in onSizeChanged; zero before the first
     * layout.
     */
    public float radius;
    public int shaderType;
    public BlurMaskFilter.Blur blurStyle;
    public float strokeWidth;
    public int startColor;
    public int endColor;
    public int backgroundColor;
    /**
     * When true, the background is drawn only where progress has not reached instead of under the
     * whole circle.
     */
    public boolean drawBackgroundOutsideProgress;
    /**
     * Radial length of each tick: ticks run from radius minus lineWidth out to radius.
     */
    public float lineWidth;
    public Paint.Cap strokeCap;
    public int max = DEFAULT_MAX;
    public float centerY;
    public float centerX;
    public int startDegree;
    public int progress;
    public int blurRadius;
    public float textSize;
    public int textColor;
    public ProgressFormatter formatter = new DefaultProgressFormatter();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.paddingAttrs);
        lineCount = typedArray.getInt(1, 45);
        style = typedArray.getInt(12, DEFAULT_STYLE);
        shaderType = typedArray.getInt(7, DEFAULT_SHADER_TYPE);
        // The stored integer indexes Paint.Cap in declaration order, so 0 is BUTT, 1 ROUND and 2
        // SQUARE.
        strokeCap = typedArray.hasValue(10) ?
                Paint.Cap.values()[typedArray.getInt(10, 0)] :
                Paint.Cap.BUTT;
        lineWidth = typedArray.getDimensionPixelSize(2, dpToPx(getContext(), DEFAULT_PROGRESS_WIDTH));
        textSize = typedArray.getDimensionPixelSize(14, dpToPx(getContext(), DEFAULT_TEXT_SIZE));
        strokeWidth = typedArray.getDimensionPixelSize(11, dpToPx(getContext(), DEFAULT_WIDTH));
        startColor = typedArray.getColor(8, Color.parseColor("#fff2a670"));
        endColor = typedArray.getColor(6, Color.parseColor("#fff2a670"));
        textColor = typedArray.getColor(13, Color.parseColor("#fff2a670"));
        backgroundColor = typedArray.getColor(3, Color.parseColor("#ffe3e3e5"));
        startDegree = typedArray.getInt(9, DEFAULT_START_DEGREE);
        drawBackgroundOutsideProgress = typedArray.getBoolean(0, false);
        blurRadius = typedArray.getDimensionPixelSize(4, 0);

        // Blur style index: 1 is SOLID, 2 OUTER, 3 INNER, and 0 or any other value NORMAL.
        int index = typedArray.getInt(5, 0);
        switch (index) {
            case 1:
                blurStyle = BlurMaskFilter.Blur.SOLID;
                break;
            case 2:
                blurStyle = BlurMaskFilter.Blur.OUTER;
                break;
            case 3:
                blurStyle = BlurMaskFilter.Blur.INNER;
                break;
            default:
                blurStyle = BlurMaskFilter.Blur.NORMAL;
                break;
        }
        typedArray.recycle();

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        // Pie style fills both paints; every other style strokes them, the same mapping setStyle
        // uses.
        progressPaint.setStyle(style == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(startColor);
        progressPaint.setStrokeCap(strokeCap);
        updateBlurMask();

        backgroundPaint.setStyle(style == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeCap(strokeCap);
    }

    /**
     * A blur needs both a style and a positive radius; the view then draws on a software layer,
     * because BlurMaskFilter is not applied under hardware acceleration.
     */
    public final void updateBlurMask() {
        if (blurStyle != null && blurRadius > 0) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, progressPaint);
            progressPaint.setMaskFilter(new BlurMaskFilter(blurRadius, blurStyle));
        } else {
            progressPaint.setMaskFilter(null);
        }
    }

    /**
     * Builds the gradient from the geometry set in onSizeChanged, so before the first layout every
     * coordinate is zero. Equal start and end colours drop the shader and paint in the flat start
     * colour.
     */
    public final void updateShader() {
        Shader shader = null;
        if (startColor != endColor) {
            switch (shaderType) {
                case SHADER_TYPE_LINEAR:
                    // A vertical gradient down the arc rectangle, rotated 90 degrees about the
                    // centre so the colours change across the circle instead of down it.
                    shader = new LinearGradient(arcBounds.left, arcBounds.top, arcBounds.left, arcBounds.bottom,
                            startColor, endColor, Shader.TileMode.CLAMP);

                    Matrix matrix = new Matrix();
                    matrix.setRotate(90, centerX, centerY);

                    shader.setLocalMatrix(matrix);
                    break;
                case SHADER_TYPE_RADIAL:
                    shader = new RadialGradient(centerX, centerY, radius,
                            startColor, endColor, Shader.TileMode.CLAMP);
                    break;
                case SHADER_TYPE_SWEEP:
                    // The stroke width turned into an angle; a stroke of 4 px on a radius of 50 px
                    // gives 4 / π × 2 / 50 ≈ 0.051 rad, about 2.9 degrees.
                    float radian = (float) (strokeWidth / Math.PI * 2.0 / radius);
                    // That angle rotates the sweep backwards, except for butt caps in style 2,
                    // where no rotation is applied.
                    float offset = (float) -(strokeCap == Paint.Cap.BUTT && style == 2 ? 0 : Math.toDegrees(radian));
                    // Positions 0 and 1 spread the two colours over one full turn, starting at
                    // angle zero, which the canvas rotation moves to startDegree.
                    shader = new SweepGradient(centerX, centerY, new int[]{startColor, endColor}, new float[]{0, 1});

                    matrix = new Matrix();
                    matrix.setRotate(offset, centerX, centerY);

                    shader.setLocalMatrix(matrix);
                    break;
            }
            progressPaint.setShader(shader);
        } else {
            progressPaint.setShader(null);
            progressPaint.setColor(startColor);
        }

    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState; restoring through
        // setProgress also schedules a redraw.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setProgress(ss.progress);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.progress = progress;
        return ss;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The rotation applies to all three styles and is undone before the text is drawn, so the
        // text stays upright.
        canvas.rotate(startDegree, centerX, centerY);
        switch (style) {
            // Tick style, also reached by any style value other than 1 and 2.
            default:
                // Number of progress-coloured ticks; progress 30 of 100 with 45 ticks gives 30 /
                // 100 × 45 = 13.5, truncated to 13.
                int mProgress = (int) (((float) progress / (float) max) * lineCount);
                // Angle between neighbouring ticks in radians; 45 ticks are 8 degrees apart.
                float degree = (float) (Math.PI * 2 / lineCount);
                float startRadius = radius - lineWidth;
                float endRadius = radius;
                for (int i = 0; i < lineCount; i++) {
                    // The negated angle, combined with subtracting the sine from centerY, places
                    // ticks clockwise on screen starting from angle zero.
                    float startX = centerX + startRadius * (float) Math.cos(-i * degree);
                    float startY = centerY - startRadius * (float) Math.sin(-i * degree);

                    float endX = centerX + endRadius * (float) Math.cos(-i * degree);
                    float endY = centerY - endRadius * (float) Math.sin(-i * degree);

                    // Background ticks sit under every tick, or only beyond the progress when
                    // drawBackgroundOutsideProgress is set.
                    if (!drawBackgroundOutsideProgress || i >= mProgress) {
                        canvas.drawLine(startX, startY, endX, endY, backgroundPaint);
                    }
                    if (i < mProgress) {
                        canvas.drawLine(startX, startY, endX, endY, progressPaint);
                    }
                }
                break;
            case 1:
                // The background covers the full circle, or only the remainder; progress 25 of 100
                // starts it at 90 degrees and sweeps 270.
                float start = 0, extra = 360;
                if (drawBackgroundOutsideProgress) {
                    start = progress * 360.0F / max;
                    extra = 360 - start;
                }
                // useCenter true closes each arc through the centre, giving pie wedges.
                canvas.drawArc(arcBounds, start, extra, true, backgroundPaint);
                canvas.drawArc(arcBounds, 0, progress * 360.0F / max, true, progressPaint);
                break;
            case 2:
                start = 0;
                extra = 360;
                if (drawBackgroundOutsideProgress) {
                    start = progress * 360.0F / max;
                    extra = 360 - start;
                }
                // useCenter false leaves an open arc, stroked with the configured width and cap.
                canvas.drawArc(arcBounds, start, extra, false, backgroundPaint);
                canvas.drawArc(arcBounds, 0, progress * 360.0F / max, false, progressPaint);
                break;
        }
        // Restores the unrotated canvas saved above before the text is drawn.
        canvas.restore();

        // A null formatter suppresses the text entirely.
        if (formatter != null) {
            // The progress is shown as a percentage, whichever formatter is set.
            String text = String.format("%d%%", (int) ((float) progress / max * 100.0F));
            if (!TextUtils.isEmpty(text)) {
                textPaint.setTextSize(textSize);
                textPaint.setColor(textColor);
                textPaint.getTextBounds(String.valueOf(text), 0, text.length(), textBounds);
                // The text paint is centre-aligned horizontally, and adding half the glyph height
                // centres it vertically; the height is halved in integer arithmetic, so 21 px adds
                // 10.
                float baseline = centerY + textBounds.height() / 2;
                canvas.drawText(text, 0, text.length(), centerX, baseline, textPaint);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bounds.left = getPaddingLeft();
        bounds.top = getPaddingTop();
        bounds.right = w - getPaddingRight();
        bounds.bottom = h - getPaddingBottom();
        centerX = bounds.centerX();
        centerY = bounds.centerY();
        radius = Math.min(bounds.width(), bounds.height()) / 2;

        arcBounds.set(bounds);
        // The shader is built after arcBounds is set but before the inset, so the linear gradient
        // spans the full padded area.
        updateShader();
        // Insetting by half the stroke keeps the stroke inside the bounds; a 4 px stroke moves
        // each edge in by 2 px.
        arcBounds.inset(strokeWidth / 2, strokeWidth / 2);
    }

    /**
     * Rebuilds the mask filter, because the blur is baked into the paint.
     */
    public void setBlurRadius(int radius) {
        blurRadius = radius;
        updateBlurMask();
        invalidate();
    }

    public void setBlurStyle(BlurMaskFilter.Blur blurStyle) {
        this.blurStyle = blurStyle;
        updateBlurMask();
        invalidate();
    }

    /**
     * Both paints take the cap; updateShader reads the cap, but this setter does not rebuild the
     * shader.
     */
    public void setCap(Paint.Cap strokeCap) {
        this.strokeCap = strokeCap;
        progressPaint.setStrokeCap(strokeCap);
        backgroundPaint.setStrokeCap(strokeCap);
        invalidate();
    }

    public void setDrawBackgroundOutsideProgress(boolean enable) {
        drawBackgroundOutsideProgress = enable;
        invalidate();
    }

    public void setLineCount(int mLineCount) {
        lineCount = mLineCount;
        invalidate();
    }

    public void setLineWidth(float mLineWidth) {
        lineWidth = mLineWidth;
        invalidate();
    }

    /**
     * No range check is made; onDraw divides progress by this value for the arc sweep, the tick
     * count and the percentage.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Stored as given; values above max give sweeps past 360 degrees and more lit ticks than
     * exist.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.backgroundColor = progressBackgroundColor;
        backgroundPaint.setColor(progressBackgroundColor);
        invalidate();
    }

    /**
     * Changing either colour rebuilds the shader, so equal start and end colours turn the gradient
     * off.
     */
    public void setProgressEndColor(int progressEndColor) {
        this.endColor = progressEndColor;
        updateShader();
        invalidate();
    }

    public void setProgressFormatter(ProgressFormatter progressFormatter) {
        formatter = progressFormatter;
        invalidate();
    }

    public void setProgressStartColor(int progressStartColor) {
        this.startColor = progressStartColor;
        updateShader();
        invalidate();
    }

    /**
     * Repeats onSizeChanged's order of setting the bounds, rebuilding the shader and then
     * insetting, so the sweep offset and the arc rectangle follow the new width.
     */
    public void setProgressStrokeWidth(float progressStrokeWidth) {
        this.strokeWidth = progressStrokeWidth;
        progressPaint.setStrokeWidth(progressStrokeWidth);
        backgroundPaint.setStrokeWidth(progressStrokeWidth);
        arcBounds.set(bounds);
        updateShader();
        arcBounds.inset(strokeWidth / 2, strokeWidth / 2);
        invalidate();
    }

    public void setProgressTextColor(int progressTextColor) {
        this.textColor = progressTextColor;
        invalidate();
    }

    public void setProgressTextSize(float progressTextSize) {
        this.textSize = progressTextSize;
        invalidate();
    }

    /**
     * Takes effect at once through updateShader, using the current geometry.
     */
    public void setShader(int shaderType) {
        this.shaderType = shaderType;
        updateShader();
        invalidate();
    }

    public void setStartDegree(int startDegree) {
        this.startDegree = startDegree;
        invalidate();
    }

    /**
     * The shader is not rebuilt here, so a sweep offset that depends on style updates only on the
     * next size change or on a colour, width or shader setter.
     */
    public void setStyle(int style) {
        this.style = style;
        progressPaint.setStyle(this.style == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        backgroundPaint.setStyle(this.style == STYLE_FILL ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    /**
     * Has no methods; its only effect is being non-null, which makes onDraw show the percentage.
     */
    public static final class DefaultProgressFormatter implements ProgressFormatter {
        public DefaultProgressFormatter() {
        }
    }
}
