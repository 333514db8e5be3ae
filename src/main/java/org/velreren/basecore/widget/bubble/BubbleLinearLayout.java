package org.velreren.basecore.widget.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout drawn as a speech bubble: a rounded box with an arrow on one edge. Arrow
 * orientation: 0 arrow on the top edge, 1 on the left, 2 on the right, 3 on the bottom. The arrow
 * sits arrowCenterOffsetPercent of the way along that edge, moved by arrowCenterOffsetExtra px.
 */
public class BubbleLinearLayout extends LinearLayout {
    public int arrowOrientation = 3;
    public int arrowCenterOffsetPercent = 50;
    public float arrowCenterOffsetExtra = 0f;
    public int bubbleColor = 0xBFDFE3EB;
    public int borderColor = 0xF0464F61;

    private final float arrowWidth;
    private final float arrowHeight;
    private final float cornerRadius;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF box = new RectF();
    private final int basePaddingLeft;
    private final int basePaddingTop;
    private final int basePaddingRight;
    private final int basePaddingBottom;

    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arrowWidth = 12 * density;
        arrowHeight = 6 * density;
        cornerRadius = 4 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
        setWillNotDraw(false);
        updatePadding();
    }

    public void setArrowOrientation(int orientation) {
        arrowOrientation = orientation;
        updatePadding();
        invalidate();
    }

    /** Keeps the content off the arrow's strip. */
    private void updatePadding() {
        int arrow = (int) arrowHeight;
        setPadding(basePaddingLeft + (arrowOrientation == 1 ? arrow : 0),
                basePaddingTop + (arrowOrientation == 0 ? arrow : 0),
                basePaddingRight + (arrowOrientation == 2 ? arrow : 0),
                basePaddingBottom + (arrowOrientation == 3 ? arrow : 0));
    }

    /** Where the arrow's centre is along its edge, in px from the edge's start. */
    public float getBubbleOffset() {
        boolean horizontalEdge = arrowOrientation == 0 || arrowOrientation == 3;
        int length = horizontalEdge ? (getWidth() > 0 ? getWidth() : getMeasuredWidth())
                : (getHeight() > 0 ? getHeight() : getMeasuredHeight());
        float offset = length * arrowCenterOffsetPercent / 100f + arrowCenterOffsetExtra;
        float min = cornerRadius + arrowWidth / 2f;
        float max = length - cornerRadius - arrowWidth / 2f;
        return max < min ? length / 2f : Math.max(min, Math.min(max, offset));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        box.set(arrowOrientation == 1 ? arrowHeight : 0, arrowOrientation == 0 ? arrowHeight : 0,
                w - (arrowOrientation == 2 ? arrowHeight : 0), h - (arrowOrientation == 3 ? arrowHeight : 0));
        path.reset();
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
        float c = getBubbleOffset();
        float half = arrowWidth / 2f;
        Path arrow = new Path();
        switch (arrowOrientation) {
            case 0:
                arrow.moveTo(c - half, box.top);
                arrow.lineTo(c, 0);
                arrow.lineTo(c + half, box.top);
                break;
            case 1:
                arrow.moveTo(box.left, c - half);
                arrow.lineTo(0, c);
                arrow.lineTo(box.left, c + half);
                break;
            case 2:
                arrow.moveTo(box.right, c - half);
                arrow.lineTo(w, c);
                arrow.lineTo(box.right, c + half);
                break;
            default:
                arrow.moveTo(c - half, box.bottom);
                arrow.lineTo(c, h);
                arrow.lineTo(c + half, box.bottom);
                break;
        }
        arrow.close();
        path.op(arrow, Path.Op.UNION);
        fillPaint.setColor(bubbleColor);
        borderPaint.setColor(borderColor);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, borderPaint);
        super.onDraw(canvas);
    }
}
