/*
 * Draws a crop frame over an image and lets the user move and resize it by touch. onDraw shades
 * the part of imageRect outside the frame, then draws a grid and four corner marks on cropRect.
 * ACTION_DOWN hit-tests the touch against the frame's edges to pick an edge, corner or whole-frame
 * drag mode, and a second finger switches to pinch zoom. Each ACTION_MOVE passes a delta to
 * adjustCrop, which moves the chosen edges within imageLimit and the minimum size, then redraws.
 * cropRect and imageLimit must be assigned before the first touch, since the touch path reads them
 * directly.
 */
package org.velreren.basecore.widget.cropview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.debuglog.DebugLog;

public class CropHighLightView extends View {
    /**
     * shadePaint covers the area outside the frame, gridPaint fills the grid bars and cornerPaint
     * the corner marks; init builds each one once.
     */
    public Paint shadePaint;
    public Paint gridPaint;
    public Paint cornerPaint;

    public Path clipPath;
    public RectF imageRect;
    /**
     * The frame in this view's pixel coordinates; adjustCrop edits this object in place, so
     * whoever assigned it sees every change.
     */
    public RectF cropRect;
    /**
     * Bounds every edge move, drag and zoom; setImageRect makes it the same object as imageRect.
     */
    public RectF imageLimit;

    /**
     * Scratch rect reused on each draw to hold cropRect shrunk by cornerWidth on all sides.
     */
    public RectF insetRect;

    public int gridLineWidth = 1;
    public int cornerLength;
    public int cornerWidth;
    public float lastTouchX;
    public float lastTouchY;

    /**
     * Smallest change in pinch spacing, in pixels, that ACTION_MOVE turns into a zoom step.
     */
    public float touchSlop;
    /**
     * Half-width of the band around an edge that still counts as touching it; init replaces this
     * 30 with 15dp in pixels.
     */
    public int touchTolerance = 30;

    public int gridCount = 3;

    /**
     * Smallest crop size that edge moves and zoom keep; init replaces these defaults with 40dp in
     * pixels.
     */
    public float minWidth = 80f;
    public float minHeight = 80f;

    /**
     * Only the bits in MASK carry the mode. ACTION_DOWN ORs a mode into it, so those bits must be
     * clear beforehand, which the initial NONE and the clear on ACTION_UP/CANCEL ensure.
     */
    public int touchMode = NONE;
    private static final int NONE = 0;
    private static final int MASK = 0x1F00;
    // touch modes, kept in bits 8-12
    private static final int DRAG = 1 << 8;
    private static final int ZOOM = 1 << 12;
    /**
     * The edge and corner values share bits with DRAG and ZOOM, so adjustCrop compares touchMode &
     * MASK against each value for equality rather than testing single bits.
     */
    private static final int LEFT = 0x1100;
    private static final int RIGHT = 0x1200;
    private static final int TOP = 0x1300;
    private static final int BOTTOM = 0x1400;
    private static final int LEFT_TOP = 0x1500;
    private static final int LEFT_BOTTOM = 0x1600;
    private static final int RIGHT_TOP = 0x1700;
    private static final int RIGHT_BOTTOM = 0x1800;

    /**
     * Spacing between the two tracked fingers at the last zoom step, or 0 when no pinch is active.
     */
    public float lastPinchDistance = 0.0f;

    public CropHighLightView(Context context) {
        super(context);
        init();
    }

    public CropHighLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropHighLightView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Builds the paints and the reusable path and rect, and converts every size from dp to pixels;
     * each constructor calls it, so these values replace the field initializers.
     */
    public final void init() {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.parseColor("#ffffff"));
        gridPaint.setStyle(Paint.Style.FILL);

        cornerPaint = new Paint();
        cornerPaint.setAntiAlias(true);
        cornerPaint.setColor(Color.parseColor("#0bbe06"));
        cornerPaint.setStyle(Paint.Style.FILL);

        shadePaint = new Paint();
        // Alpha 0x7D out of 0xFF gives a roughly half-transparent black over the image outside the
        // frame.
        shadePaint.setARGB(0x7D, 0, 0, 0);

        clipPath = new Path();
        insetRect = new RectF();

        touchSlop = dpToPx(2);
        touchTolerance = dpToPx(15);

        minWidth = dpToPx(40);
        minHeight = dpToPx(40);
        gridLineWidth = dpToPx(1);
        cornerLength = dpToPx(20);
        cornerWidth = dpToPx(2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipPath == null || cropRect == null) {
            return;
        }
        // The shade and grid use the frame shrunk by cornerWidth, so the shaded area reaches
        // cornerWidth into the frame, under where the corner marks are drawn.
        insetRect.set(cropRect);
        insetRect.inset(cornerWidth, cornerWidth);

        canvas.save();
        clipPath.reset();
        clipPath.addRect(insetRect, Path.Direction.CW);
        // DIFFERENCE leaves everything except the inset frame drawable, so filling imageRect
        // darkens only the image around the frame; save and restore keep this clip from reaching
        // the grid and corners.
        canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
        canvas.drawRect(imageRect, shadePaint);
        canvas.restore();

        float fl = insetRect.left;
        float ft = insetRect.top;
        float fr = insetRect.right;
        float fb = insetRect.bottom;
        // gridCount cells per side; with gridCount 3 the loop draws four vertical and four
        // horizontal bars, the outer ones lying on the frame's own lines.
        float rw = (fr - fl) / gridCount;
        float rh = (fb - ft) / gridCount;
        float gl = gridLineWidth;
        // Each bar is gridLineWidth thick and extends right or down from its position; e.g. with
        // insetRect left 10, width 300 and gl 3, bars start at x 10, 110, 210 and 310.
        for (int i = 0; i <= gridCount; i++) {
            float fx = fl + i * rw;
            float fy = ft + i * rh;
            float gx = fx + gl;
            float gy = fy + gl;
            // Without the shift the last bar would start on the frame's right or bottom line and
            // lie outside it; shifted, it spans 307 to 310 in the example above.
            if (i == gridCount) {
                //最后一根线减掉gl
                fx = fx - gl;
                fy = fy - gl;
                gx = gx - gl;
                gy = gy - gl;
            }
            canvas.drawRect(fx, ft, gx, fb, gridPaint);
            canvas.drawRect(fl, fy, fr, gy, gridPaint);
        }

        // draw corners
        float l = cropRect.left;
        float r = cropRect.right;
        float t = cropRect.top;
        float b = cropRect.bottom;
        //left top
        canvas.drawRect(l, t, l + cornerLength, t + cornerWidth, cornerPaint);
        canvas.drawRect(l, t, l + cornerWidth, t + cornerLength, cornerPaint);
        //right top
        canvas.drawRect(r - cornerLength, t, r, t + cornerWidth, cornerPaint);
        canvas.drawRect(r - cornerWidth, t, r, t + cornerLength, cornerPaint);
        //left bottom
        canvas.drawRect(l, b - cornerWidth, l + cornerLength, b, cornerPaint);
        canvas.drawRect(l, b - cornerLength, l + cornerWidth, b, cornerPaint);
        //right bottom
        canvas.drawRect(r - cornerLength, b - cornerWidth, r, b, cornerPaint);
        canvas.drawRect(r - cornerWidth, b - cornerLength, r, b, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getActionMasked strips the pointer index, so events for extra fingers reach the POINTER
        // cases.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                float x = lastTouchX;
                float y = lastTouchY;
                float cropLeft = cropRect.left;
                float cropRight = cropRect.right;
                float cropTop = cropRect.top;
                float cropBottom = cropRect.bottom;
                int mode = touchMode;
                // Each flag is true within touchTolerance of that line on either side; e.g. with
                // left 100 and a tolerance of 45, any x from 55 to 145 counts as on the left edge.
                boolean isTouchOnLeft = isNear(x, cropLeft);
                boolean isTouchOnRight = isNear(x, cropRight);
                boolean isTouchOnTop = isNear(y, cropTop);
                boolean isTouchOnBottom = isNear(y, cropBottom);
                boolean isTouchInsideVertical = cropTop < y && y < cropBottom;
                boolean isTouchInsideHorizontal = cropLeft < x && x < cropRight;

                // Left is checked before right, so on a frame narrower than twice the tolerance a
                // touch near both grabs the left edge. A touch near an edge line but beyond the
                // frame's span along it, or anywhere away from the edges, inside or outside the
                // frame, drags the whole frame.
                if (isTouchOnLeft) {
                    if (isTouchOnTop) {
                        mode |= LEFT_TOP;
                    } else if (isTouchOnBottom) {
                        mode |= LEFT_BOTTOM;
                    } else if (isTouchInsideVertical) {
                        mode |= LEFT;
                    } else {
                        mode |= DRAG;
                    }
                } else if (isTouchOnRight) {
                    if (isTouchOnTop) {
                        mode |= RIGHT_TOP;
                    } else if (isTouchOnBottom) {
                        mode |= RIGHT_BOTTOM;
                    } else if (isTouchInsideVertical) {
                        mode |= RIGHT;
                    } else {
                        mode |= DRAG;
                    }
                } else if (isTouchOnTop) {
                    if (isTouchInsideHorizontal) {
                        mode |= TOP;
                    } else {
                        mode |= DRAG;
                    }
                } else if (isTouchOnBottom) {
                    if (isTouchInsideHorizontal) {
                        mode |= BOTTOM;
                    } else {
                        mode |= DRAG;
                    }
                } else {
                    mode |= DRAG;
                }
                touchMode = mode;
                DebugLog.verboseFormatted(LOG_TAG, "mode = ", " = ", touchMode);
                DebugLog.verboseFormatted(LOG_TAG, "ACTION_DOWN id", " = ", event.getPointerId(event.getActionIndex()));
                break;
            // A second finger switches from any edge, corner or drag mode to ZOOM.
            case MotionEvent.ACTION_POINTER_DOWN:
                DebugLog.verboseFormatted(LOG_TAG, "ACTION_POINTER_DOWN id", " = ", event.getPointerId(
                        event.getActionIndex()));
                // Records the starting spacing so the first two-finger MOVE measures its change
                // from here; clearing MASK first lets ZOOM replace whatever mode the first finger
                // chose.
                lastPinchDistance = getPointerSpacing(event);
                touchMode &= ~MASK;
                touchMode |= ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                // One finger feeds the movement since the last event to adjustCrop in the mode
                // ACTION_DOWN picked; the last position updates on every event so no movement is
                // applied twice.
                if (event.getPointerCount() == 1) {
                    adjustCrop(event.getX() - lastTouchX, event.getY() - lastTouchY);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                } else if (event.getPointerCount() > 1) {
                    float pinchDistance = getPointerSpacing(event);
                    // Positive when the fingers move together, which the ZOOM case turns into a
                    // smaller frame; negative enlarges it. Smaller changes leave lastPinchDistance
                    // alone, so they accumulate until they reach touchSlop.
                    float deltaDistance = lastPinchDistance - pinchDistance;
                    if (Math.abs(deltaDistance) >= touchSlop) {
                        adjustCrop(deltaDistance, deltaDistance);
                        lastPinchDistance = pinchDistance;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                DebugLog.verboseFormatted(LOG_TAG, "ACTION_POINTER_UP id", " = ", event.getPointerId(event.getActionIndex()),
                        "count = ", event.getPointerCount());
                lastPinchDistance = getPointerSpacing(event);
                // getPointerCount still includes the lifting finger, so 2 means one finger stays
                // down.
                if (event.getPointerCount() == 2) {
                    touchMode &= ~MASK;
                    touchMode |= DRAG;
                    // The other index is the remaining finger; starting the drag from its position
                    // keeps the frame from jumping by the distance between the fingers.
                    int actionIndex = event.getActionIndex() == 0 ? 1 : 0;
                    lastTouchX = event.getX(actionIndex);
                    lastTouchY = event.getY(actionIndex);
                } else {
                    // spacing between two of the pointers that stay down
                    int firstIndex = 0;
                    int secondIndex = 2;
                    // With index 0 lifting this pairs 1 and 2, with index 1 it pairs 0 and 2,
                    // otherwise 0 and 1; these are the pointers at indices 0 and 1 once the lifted
                    // one is gone, the pair getPointerSpacing reads on the next MOVE.
                    if (event.getActionIndex() == 0) {
                        firstIndex = 1;
                    } else if (event.getActionIndex() != 1) {
                        secondIndex = 1;
                    }
                    float spacingX = event.getX(firstIndex) - event.getX(secondIndex);
                    float spacingY = event.getY(firstIndex) - event.getY(secondIndex);
                    lastPinchDistance = (float) Math.sqrt(Math.pow(spacingY, 2) + Math.pow(spacingX, 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the mode bits makes later MOVEs do nothing until a new DOWN, and lets
                // that DOWN OR in a fresh mode.
                touchMode &= ~MASK;
                DebugLog.verboseFormatted(LOG_TAG, "ACTION_UP id", " = ", event.getPointerId(event.getActionIndex()));
                lastPinchDistance = 0.0f;
                break;
            default:
                DebugLog.verboseFormatted(LOG_TAG, "ACTION", " = ", event.getAction());
                break;
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    /**
     * Spacing between the first two pointers, or 0 with a single pointer.
     */
    public final float getPointerSpacing(MotionEvent event) {
        // Only pointers 0 and 1 count, so any further finger does not change the spacing.
        if (event.getPointerCount() > 1) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(Math.pow(y, 2) + Math.pow(x, 2));
        } else {
            return 0.0f;
        }
    }

    public RectF getCropRect() {
        return cropRect;
    }

    /**
     * Direction 1 is for a left or top edge: the new position must not pass min, the image bound,
     * and must stay at least minDiff before max, the opposite edge. Direction 2 is for a right or
     * bottom edge with the tests mirrored. Any other direction refuses. A failing move is dropped
     * whole rather than clamped; e.g. left 100, right 300, minDiff 120 and move 90 give target
     * 190, and 190 + 120 > 300, so the left edge stays at 100.
     */
    public final boolean canMove(float move, float current, float min, float max, float minDiff, int direction) {
        float target = move + current;
        boolean willMove = false;
        switch (direction) {
            case 2:
                if (target <= min && target - minDiff >= max) {
                    willMove = true;
                }
                break;
            case 1:
                if (target >= min && target + minDiff <= max) {
                    willMove = true;
                }
                break;
            default:
                break;
        }
        return willMove;
    }

    public final boolean isNear(float pos, float target) {
        // Inclusive band from target - touchTolerance to target + touchTolerance.
        return (target - touchTolerance) <= pos && pos <= target + touchTolerance;
    }

    public final int dpToPx(int dp) {
        // Uses the system display density, not this view's context; e.g. 15dp at density 2.75
        // gives 41.25 + 0.5 = 41.75, cast to 41.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);//四舍五入
    }

    private static final String LOG_TAG = "CropHighLightView";

    /**
     * @param dx the change in x coordinate, or the change in pinch spacing when zooming
     * @param dy the change in y coordinate, or the change in pinch spacing when zooming
     */
    public final void adjustCrop(float dx, float dy) {
        // Edge and corner cases call canMove per axis, so a corner can move along one axis while
        // the other is refused. Every path ends in invalidate so the overlay redraws.
        switch (touchMode & MASK) {
            case NONE:
                break;
            case DRAG:
                float tempDx = dx;
                float tempDy = dy;
                // Each axis is checked alone: a drag that would cross imageLimit on x keeps its y
                // part, so the frame slides along the side it hit, while the blocked axis does not
                // move at all for that event.
                if (cropRect.left + dx < imageLimit.left || cropRect.right + dx > imageLimit.right) {
                    tempDx = 0;
                }
                if (cropRect.top + dy < imageLimit.top || cropRect.bottom + dy > imageLimit.bottom) {
                    tempDy = 0;
                }

                cropRect.offset(tempDx, tempDy);
                break;
            case LEFT:
                if (canMove(dx, cropRect.left, imageLimit.left, cropRect.right, minWidth, 1)) {
                    cropRect.left += dx;
                }
                break;
            case LEFT_TOP:
                if (canMove(dx, cropRect.left, imageLimit.left, cropRect.right, minWidth, 1)) {
                    cropRect.left += dx;
                }
                if (canMove(dy, cropRect.top, imageLimit.top, cropRect.bottom, minHeight, 1)) {
                    cropRect.top += dy;
                }
                break;
            case LEFT_BOTTOM:
                if (canMove(dx, cropRect.left, imageLimit.left, cropRect.right, minWidth, 1)) {
                    cropRect.left += dx;
                }
                if (canMove(dy, cropRect.bottom, imageLimit.bottom, cropRect.top, minHeight, 2)) {
                    cropRect.bottom += dy;
                }
                break;
            case TOP:
                if (canMove(dy, cropRect.top, imageLimit.top, cropRect.bottom, minHeight, 1)) {
                    cropRect.top += dy;
                }
                break;
            case RIGHT:
                if (canMove(dx, cropRect.right, imageLimit.right, cropRect.left, minWidth, 2)) {
                    cropRect.right += dx;
                }
                break;
            case RIGHT_TOP:
                if (canMove(dx, cropRect.right, imageLimit.right, cropRect.left, minWidth, 2)) {
                    cropRect.right += dx;
                }
                if (canMove(dy, cropRect.top, imageLimit.top, cropRect.bottom, minHeight, 1)) {
                    cropRect.top += dy;
                }
                break;
            case RIGHT_BOTTOM:
                if (canMove(dx, cropRect.right, imageLimit.right, cropRect.left, minWidth, 2)) {
                    cropRect.right += dx;
                }
                if (canMove(dy, cropRect.bottom, imageLimit.bottom, cropRect.top, minHeight, 2)) {
                    cropRect.bottom += dy;
                }
                break;
            case BOTTOM:
                if (canMove(dy, cropRect.bottom, imageLimit.bottom, cropRect.top, minHeight, 2)) {
                    cropRect.bottom += dy;
                }
                break;
            case ZOOM:
                // Doubling here and halving at inset means each side moves by the full pinch
                // change; e.g. a change of 10 on width 400 insets 10 per side, giving 380.
                float cdx = dx * 2;
                float cdy = dy * 2;
                // A shrink that would reach minWidth or below is cut to exactly what leaves
                // minWidth; a negative delta enlarges the frame and passes this test.
                if (!(cropRect.width() - cdx > minWidth)) {
                    cdx = cropRect.width() - minWidth;
                }
                if (!(cropRect.height() - cdy > minHeight)) {
                    cdy = cropRect.height() - minHeight;
                }
                cropRect.inset(cdx / 2, cdy / 2);
                // Growing can push the frame past the image, so intersect trims it back to
                // imageLimit; if they do not overlap, RectF.intersect leaves the frame unchanged.
                cropRect.intersect(imageLimit);
                break;
        }
        invalidate();
    }

    public void setImageRect(RectF imageRect) {
        // Both fields become the caller's object, so edge moves are bounded by that rect and the
        // shade is drawn over it.
        this.imageLimit = this.imageRect = imageRect;
    }
}
