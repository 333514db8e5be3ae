/*
 * A header with no views of its own. It forwards each pull position to a PositionChangeListener
 * together with maxPullOffset, and fills the revealed strip from the top down to the current
 * position with a background color. setWillNotDraw(false) in the constructor is what makes the
 * view's onDraw run. bindIndicator pushes the refresh offset (52dp by default) and, when set, a
 * maximum pull into the indicator. The message, color and margin setters do nothing here.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import display.compat.DensityUtils;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;

import app.ui.ptr.callback.PositionChangeListener;
import platform.core.lib.widget.refresh.indicator.PtrIndicator;

public class HeaderOutLoading extends SimplePtrUICallbackView {
    public int backgroundColor = Color.WHITE;
    public PositionChangeListener pullCallback;
    /**
     * Before bindIndicator this holds the caller's value; afterwards it mirrors the indicator's
     * maximum pull.
     */
    public float maxPullOffset;

    public int offsetToRefresh;

    @Override
    public void onRefreshBegin() {
        throw null;
    }

    @Override
    public void onRefreshComplete() {
        throw null;
    }

    @Override
    public void onUIPositionChanged(
            boolean isUnderTouch,
            PtrAbstractLayout.PtrStatus state) {
        int offset = indicator.currentPos;
        float scale = Math.min(0.5f * offset / offsetToRefresh, 0.5f);
        if (pullCallback != null) {
            // The listener gets raw pixel positions and decides for itself how to react.
            pullCallback.onPositionChanged(offset, maxPullOffset, isUnderTouch, state);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws only while the header is pulled open, clipping to the revealed strip.
        if (indicator != null && indicator.currentPos > 0) {
            canvas.save();
            int currentEdge = indicator.currentPos;
            currentEdge = currentEdge < 0 ? 0 : currentEdge;
            canvas.clipRect(0, 0, canvas.getWidth(), currentEdge);
            // White counts as "no fill", so nothing is painted for the default color.
            if (backgroundColor != Color.WHITE) {
                ColorDrawable drawable = new ColorDrawable(backgroundColor);
                drawable.setBounds(0, 0, canvas.getWidth(), currentEdge);
                drawable.draw(canvas);
            }
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    @Override
    public void onReset() {
        throw null;
    }

    public void enableDraw() {
        setWillNotDraw(false);
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onMessage(String message, int textColor) {
    }

    public void setAnimColor(int animColor) {
    }

    public void setLocalBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setMaxPullOffset(int offset) {
        maxPullOffset = offset;
    }

    public void setOffsetToRefresh(int offset) {
        offsetToRefresh = offset;
    }

    public void setPullCallback(PositionChangeListener callback) {
        pullCallback = callback;
    }

    public void setTopMargin(int margin) {
    }

    public HeaderOutLoading(Context context) {
        this(context, null);
    }

    public HeaderOutLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderOutLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        offsetToRefresh = DensityUtils.dpToPxWithContext(context, 52f);
        // View groups skip onDraw by default; this turns it on so the strip gets painted.
        enableDraw();
    }

    @Override
    public void bindIndicator(PtrAbstractLayout ptrLayout, PtrIndicator ptrIndicator) {
        indicator = ptrIndicator;
        ptrIndicator.offsetToRefresh = offsetToRefresh;
        // setMaxPullOffset must be called before binding to take effect. A maximum of 500 gives an
        // offsetRatio of 100. With no value set, the indicator's own maximum is read back.
        if (maxPullOffset > 0) {
            ptrIndicator.maxPullOffset = maxPullOffset;
            ptrIndicator.offsetRatio = ptrIndicator.maxPullOffset / 5.0f;
        }
        maxPullOffset = ptrIndicator.maxPullOffset;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
