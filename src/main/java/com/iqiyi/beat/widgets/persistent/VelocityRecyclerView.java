package com.iqiyi.beat.widgets.persistent;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that remembers the vertical velocity of its last fling, so a nested list can hand
 * the rest of a fling on to its parent (or child) once it reaches its own end.
 */
public class VelocityRecyclerView extends RecyclerView {
    private int velocityY;

    public VelocityRecyclerView(Context context) {
        this(context, null);
    }

    public VelocityRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VelocityRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        boolean flung = super.fling(velocityX, velocityY);
        this.velocityY = flung ? velocityY : 0;
        return flung;
    }

    public int getVelocityY() {
        return velocityY;
    }

    /** A new touch gesture cancels the remembered fling. */
    public void resetTouchState() {
        velocityY = 0;
    }
}
