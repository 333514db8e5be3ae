// Stand-in for PageIndicatorView 1.0.x (com.romandanylyk:pageindicatorview, served by no Maven
// registry): com.rd.PageIndicatorView, a row of dots, one a page, the selected one filled. Its saved
// state is the library's own com.rd.draw.data.PositionSavedState, which the project holds.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.rd.draw.data.PositionSavedState;

public class PageIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private final int padding;
    private int unselectedColor = Color.parseColor("#33ffffff");
    private int selectedColor = Color.parseColor("#ffffff");
    private int count;
    private int selectedPosition;
    private int lastSelectedPosition;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = (int) (6 * density);
        padding = (int) (8 * density);
    }

    public int getCount() {
        return count;
    }

    /** The number of pages; a selection past the new end moves to the last page. */
    public void setCount(int count) {
        if (count < 0 || this.count == count) {
            return;
        }
        this.count = count;
        if (selectedPosition > count - 1) {
            selectedPosition = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getSelection() {
        return selectedPosition;
    }

    /** Marks the page at position (kept within 0 and count - 1) as the selected one. */
    public void setSelection(int position) {
        position = Math.max(0, Math.min(position, count - 1));
        if (position == selectedPosition) {
            return;
        }
        lastSelectedPosition = selectedPosition;
        selectedPosition = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count == 0 ? 0 : count * radius * 2 + (count - 1) * padding;
        int height = count == 0 ? 0 : radius * 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            int x = getPaddingLeft() + radius + i * (radius * 2 + padding);
            paint.setColor(i == selectedPosition ? selectedColor : unselectedColor);
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        PositionSavedState state = new PositionSavedState(super.onSaveInstanceState());
        state.selectedPosition = selectedPosition;
        state.lastSelectedPosition = lastSelectedPosition;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof PositionSavedState) {
            PositionSavedState positionSavedState = (PositionSavedState) state;
            selectedPosition = positionSavedState.selectedPosition;
            lastSelectedPosition = positionSavedState.lastSelectedPosition;
            super.onRestoreInstanceState(positionSavedState.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
