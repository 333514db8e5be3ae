/*
 * Draws a speech-bubble shape: a rounded rectangle with a curved arrow sticking out of one side,
 * filled with a solid colour or a horizontal gradient. The constructor copies every setting from a
 * BubbleParams holder. draw prepares the Paint from fillType, then resets the shared Path and
 * hands it to the builder for the chosen ArrowSide. That builder traces the outline clockwise,
 * starting on the top edge, and closes it. All geometry comes from the bounds RectF, which also
 * supplies the intrinsic size, and the two enums turn stored ints back into constants, falling
 * back to a default.
 */
package app.ui.bubble;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class BubbleDrawable extends Drawable {
    public Path path = new Path();
    /**
     * The outline is built from this RectF, not from the Drawable's own bounds: onBoundsChange
     * only delegates to super, so setBounds alone does not move or resize the shape.
     */
    public RectF bounds;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // bubble params
    public float cornerRadius;
    /**
     * For LEFT and RIGHT arrows arrowWidth is how far the arrow sticks out and arrowHeight its
     * extent along the edge; for TOP and BOTTOM the roles swap, arrowWidth running along the edge
     * and arrowHeight being the depth.
     */
    public float arrowWidth;
    public float arrowCornerRadius;
    public float arrowHeight;
    /**
     * Distance from bounds.top (LEFT, RIGHT) or bounds.left (TOP, BOTTOM) to the start of the
     * arrow base; the path builders overwrite it when centerArrow is set.
     */
    public float arrowOffset;

    public int color;
    public int gradientStart;
    public int gradientEnd;

    public ArrowSide side;
    public FillType fillType;
    public boolean centerArrow;

    /**
     * Every setting is copied, but bounds is the same RectF object as in the params, so later
     * changes to that RectF show up on the next draw.
     */
    public BubbleDrawable(BubbleParams bubbleParams) {
        bounds = bubbleParams.bounds;
        cornerRadius = bubbleParams.cornerRadius;
        arrowCornerRadius = bubbleParams.arrowCornerRadius;
        arrowHeight = bubbleParams.arrowHeight;
        arrowWidth = bubbleParams.arrowWidth;
        arrowOffset = bubbleParams.arrowOffset;
        color = bubbleParams.color;
        gradientStart = bubbleParams.gradientStart;
        gradientEnd = bubbleParams.gradientEnd;
        side = bubbleParams.side;
        fillType = bubbleParams.fillType;
        centerArrow = bubbleParams.centerArrow;

    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        // BITMAP returns before any path is built, so nothing is drawn for that fill type.
        switch (fillType) {
            case COLOR:
                paint.setColor(color);
                break;
            case BITMAP:
                return;
            case LINEAR_GRADIENT:
                // getIntrinsicWidth truncates to int, so a bounds 199.6 wide gives a gradient
                // ending at left + 199. Both gradient points lie at y = 0, so the colour changes
                // only horizontally, and CLAMP holds the end colours outside that span.
                int width = getIntrinsicWidth();
                // The gradient runs from bounds.left across the intrinsic width, which is the
                // bounds width.
                paint.setShader(new LinearGradient(bounds.left, 0,
                        bounds.left + width, 0,
                        gradientStart, gradientEnd,
                        Shader.TileMode.CLAMP));

                break;
        }
        // The path field is reused on every draw and reset first, so each call traces a single
        // outline.
        path.reset();
        switch (side) {
            case LEFT:
                drawLeft(path);
                break;
            case RIGHT:
                drawRight(path);
                break;
            case TOP:
                drawTop(path);
                break;
            case BOTTOM:
                drawBottom(path);
                break;
        }
        // The paint's style is never changed here, so the closed outline is filled with Paint's
        // default FILL style.
        canvas.drawPath(path, paint);
    }

    private void drawLeft(Path path) {
        RectF bound = bounds;
        // Centering writes back into arrowOffset, so the centered value persists after the draw.
        // Example: height 100 with arrowHeight 25 gives 50 - 12.5 = 37.5.
        if (centerArrow) {
            arrowOffset = (bound.bottom - bound.top) / 2 - arrowHeight / 2;
        }
        // The body's left edge sits at bounds.left + arrowWidth, leaving that strip for the arrow,
        // so the top edge starts past both the strip and the corner.
        path.moveTo(bound.left + cornerRadius + arrowWidth, bound.top);
        path.lineTo(bounds.width() - cornerRadius, bound.top);

        // Each corner oval is cornerRadius square, so the visible rounding has radius cornerRadius
        // / 2 (10 for the default 20), and arcTo adds a straight segment from the current point to
        // the arc's start. Angles run clockwise from the right-hand side, so 270 sweeping 90 is
        // the top-right corner.
        RectF arc5 = new RectF(bound.right - cornerRadius,
                bound.top,
                bound.right,
                bound.top + cornerRadius);
        path.arcTo(arc5, 270, 90);

        path.lineTo(bound.right, bound.bottom - cornerRadius);
        RectF arc4 = new RectF(bound.right - cornerRadius,
                bound.bottom - cornerRadius,
                bound.right,
                bound.bottom);
        path.arcTo(arc4, 0, 90);

        path.lineTo(bound.left + arrowWidth + cornerRadius, bound.bottom);
        RectF arc3 = new RectF(bound.left + arrowWidth,
                bound.bottom - cornerRadius,
                bound.left + arrowWidth + cornerRadius,
                bound.bottom);
        path.arcTo(arc3, 90, 90);

        path.lineTo(bound.left + arrowWidth, bound.top + arrowOffset + arrowHeight);
        // Traced upward from the lower end of the arrow base to its upper end. The control point
        // sits arrowWidth left of bounds.left, mirroring the base, so the curve's midpoint lands
        // exactly on bounds.left: 0.5 × (left + arrowWidth) + 0.5 × (left − arrowWidth) = left.
        path.quadTo(bound.left - arrowWidth, bound.top + arrowOffset + arrowHeight / 2,
                bound.left + arrowWidth, bound.top + arrowOffset);

        path.lineTo(bound.left + arrowWidth, bound.top + cornerRadius);
        RectF arc2 = new RectF(bound.left + arrowWidth,
                bound.top,
                bound.left + arrowWidth + cornerRadius,
                bound.top + cornerRadius);
        // arc2 is the top-left corner; close joins its end back to the starting point on the top
        // edge.
        path.arcTo(arc2, 180, 90);
        path.close();
    }

    private void drawRight(Path path) {
        RectF bound = bounds;
        if (centerArrow) {
            // Same centring as the left side, measured along the height.
            arrowOffset = (bound.bottom - bound.top) / 2 - arrowHeight / 2;
        }
        path.moveTo(bound.left + cornerRadius, bound.top);
        path.lineTo(bounds.width() - cornerRadius - arrowWidth, bound.top);

        RectF arc5 = new RectF(bound.right - cornerRadius - arrowWidth,
                bound.top,
                bound.right - arrowWidth,
                bound.top + cornerRadius);
        path.arcTo(arc5, 270, 90);

        path.lineTo(bound.right - arrowWidth, bound.top + arrowOffset);
        // Traced downward this time; the control point arrowWidth beyond bounds.right puts the tip
        // of the curve exactly on bounds.right, mirroring the left-side arrow.
        path.quadTo(bound.right + arrowWidth, bound.top + arrowOffset + arrowHeight / 2,
                bound.right - arrowWidth, bound.top + arrowOffset + arrowHeight);

        path.lineTo(bound.right - arrowWidth, bound.bottom - cornerRadius);
        RectF arc4 = new RectF(bound.right - cornerRadius - arrowWidth,
                bound.bottom - cornerRadius,
                bound.right - arrowWidth,
                bound.bottom);
        path.arcTo(arc4, 0, 90);

        path.lineTo(bound.left + arrowWidth, bound.bottom);
        RectF arc3 = new RectF(bound.left,
                bound.bottom - cornerRadius,
                bound.left + cornerRadius,
                bound.bottom);
        path.arcTo(arc3, 90, 90);

        // No lineTo precedes this arc: arcTo's connecting segment from the end of arc3 to the
        // start of arc2 draws the left edge.
        RectF arc2 = new RectF(bound.left,
                bound.top,
                bound.left + cornerRadius,
                bound.top + cornerRadius);
        path.arcTo(arc2, 180, 90);
        path.close();
    }

    private void drawTop(Path path) {
        RectF bound = bounds;
        if (centerArrow) {
            // Centring uses the width here: 200 wide with arrowWidth 25 gives 100 − 12.5 = 87.5.
            arrowOffset = (bound.right - bound.left) / 2 - arrowWidth / 2;
        }
        // The body's top edge is at bounds.top + arrowHeight. Starting at the smaller of
        // arrowOffset and cornerRadius keeps the start at the arrow base when the arrow sits
        // closer to the left than the corner; with the defaults (50 and 20) it starts at left +
        // 20.
        path.moveTo(bound.left + Math.min(arrowOffset, cornerRadius), bound.top + arrowHeight);
        path.lineTo(bound.left + arrowOffset, bound.top + arrowHeight);
        // The control point arrowHeight above bounds.top puts the curve's peak exactly on
        // bounds.top, the same mirroring as the side arrows.
        path.quadTo(bound.left + arrowWidth / 2 + arrowOffset, bound.top - arrowHeight,
                bound.left + arrowWidth + arrowOffset, bound.top + arrowHeight);

        path.lineTo(bound.right - cornerRadius, bound.top + arrowHeight);
        RectF arc5 = new RectF(bound.right - cornerRadius,
                bound.top + arrowHeight,
                bound.right,
                bound.top + arrowHeight + cornerRadius);
        path.arcTo(arc5, 270, 90);

        path.lineTo(bound.right, bound.bottom - cornerRadius);
        RectF arc4 = new RectF(bound.right - cornerRadius,
                bound.bottom - cornerRadius,
                bound.right,
                bound.bottom);
        path.arcTo(arc4, 0, 90);

        path.lineTo(bound.left + cornerRadius, bound.bottom);
        RectF arc3 = new RectF(bound.left,
                bound.bottom - cornerRadius,
                bound.left + cornerRadius,
                bound.bottom);
        path.arcTo(arc3, 90, 90);

        path.lineTo(bound.left, bound.top + arrowHeight + cornerRadius);
        RectF arc2 = new RectF(bound.left,
                bound.top + arrowHeight,
                bound.left + cornerRadius,
                bound.top + arrowHeight + cornerRadius);
        path.arcTo(arc2, 180, 90);
        path.close();
    }

    private void drawBottom(Path path) {
        RectF bound = bounds;
        if (centerArrow) {
            arrowOffset = (bound.right - bound.left) / 2 - arrowWidth / 2;
        }
        path.moveTo(bound.left + cornerRadius, bound.top);
        path.lineTo(bound.width() - cornerRadius, bound.top);

        RectF arc5 = new RectF(bound.right - cornerRadius,
                bound.top,
                bound.right,
                bound.top + cornerRadius);
        path.arcTo(arc5, 270, 90);

        // The body's bottom edge is lifted by arrowHeight so the arrow fits below it within
        // bounds.
        path.lineTo(bound.right, bound.bottom - cornerRadius - arrowHeight);
        RectF arc4 = new RectF(bound.right - cornerRadius,
                bound.bottom - cornerRadius - arrowHeight,
                bound.right,
                bound.bottom - arrowHeight);
        path.arcTo(arc4, 0, 90);

        path.lineTo(bound.left + arrowWidth + arrowOffset, bound.bottom - arrowHeight);

        // Only this side uses arrowCornerRadius: the two flanks stop arrowCornerRadius short of
        // the tip on each side and a quad through (centre, bounds.bottom) rounds it. The curve's
        // lowest point is bounds.bottom − arrowCornerRadius / 2, so 2 above the bottom with the
        // default 4.
        path.lineTo(bound.left + arrowOffset + arrowWidth / 2 + arrowCornerRadius,
                bound.bottom - arrowCornerRadius);
        path.quadTo(bound.left + arrowOffset + arrowWidth / 2, bound.bottom,
                bound.left + arrowOffset + arrowWidth / 2 - arrowCornerRadius,
                bound.bottom - arrowCornerRadius);

        path.lineTo(bound.left + arrowOffset, bound.bottom - arrowHeight);

        // min stops this segment at the arrow base when the arrow starts closer to the left than
        // cornerRadius, so offset 8 with radius 20 ends at left + 8.
        path.lineTo(bound.left + Math.min(cornerRadius, arrowOffset),
                bound.bottom - arrowHeight);
        RectF arc3 = new RectF(bound.left,
                bound.bottom - cornerRadius - arrowHeight,
                bound.left + cornerRadius,
                bound.bottom - arrowHeight);
        path.arcTo(arc3, 90, 90);

        path.lineTo(bound.left, bound.top + cornerRadius);
        RectF arc2 = new RectF(bound.left,
                bound.top,
                bound.left + cornerRadius,
                bound.top + cornerRadius);
        path.arcTo(arc2, 180, 90);
        path.close();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The rounded corners and arrow leave uncovered pixels in the rectangle, so TRANSLUCENT is
        // reported.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        // The bounds RectF is truncated to int, so a height of 120.9 reports 120.
        return (int) bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) bounds.width();
    }

    /**
     * Holds defaults for every setting except bounds, which starts null and must be set before
     * drawing or measuring, since each path builder and the intrinsic size methods read it.
     */
    public static class BubbleParams {
        public RectF bounds;

        // bubble params
        public float cornerRadius = 20;
        public float arrowWidth = 25;
        public float arrowCornerRadius = 4;
        public float arrowHeight = 25;
        public float arrowOffset = 50;

        public int color = 0xFFFF0000;
        public int gradientStart = 0xFF16E05A;
        public int gradientEnd = 0xFF16E09D;

        public ArrowSide side = ArrowSide.LEFT;
        public FillType fillType = FillType.COLOR;
        public boolean centerArrow;
    }

    public enum FillType {
        COLOR(0),
        BITMAP(1),
        LINEAR_GRADIENT(2);

        private int mValue;

        FillType(int value) {
            mValue = value;
        }

        /**
         * Linear scan over the constants; an int matching none, such as 7, yields COLOR rather
         * than null or an exception.
         */
        public static FillType mapIntToValue(final int stateInt) {
            for (FillType value : FillType.values()) {
                if (stateInt == value.getIntValue()) {
                    return value;
                }
            }
            return getDefault();
        }

        private static FillType getDefault() {
            return COLOR;
        }

        public int getIntValue() {
            return mValue;
        }

    }

    public enum ArrowSide {
        LEFT(0),
        RIGHT(1),
        TOP(2),
        BOTTOM(3);

        private int mValue;

        ArrowSide(int value) {
            mValue = value;
        }

        /**
         * Same lookup as FillType.mapIntToValue, but unknown ints fall back to LEFT.
         */
        public static ArrowSide mapIntToValue(final int stateInt) {
            for (ArrowSide value : ArrowSide.values()) {
                if (stateInt == value.getIntValue()) {
                    return value;
                }
            }
            return getDefault();
        }

        public static ArrowSide getDefault() {
            return LEFT;
        }

        public int getIntValue() {
            return mValue;
        }
    }
}
