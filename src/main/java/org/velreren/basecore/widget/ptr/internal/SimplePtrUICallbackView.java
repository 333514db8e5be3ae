package org.velreren.basecore.widget.ptr.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import platform.core.lib.widget.refresh.indicator.PtrIndicator;

/**
 * Base of a pull-to-refresh header or footer: it gets the layout's indicator when it is set on the
 * layout, and the layout's callbacks as the pull goes (prepare, position, refresh begin, complete,
 * reset). Each callback does nothing unless a header or footer needs it.
 */
public class SimplePtrUICallbackView extends RelativeLayout {
    /** The layout's pull state, handed over in bindIndicator. */
    public PtrIndicator indicator;

    public SimplePtrUICallbackView(Context context) {
        this(context, null);
    }

    public SimplePtrUICallbackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePtrUICallbackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The view was set on the layout; a header puts its refresh offset into the indicator here. */
    public void bindIndicator(PtrAbstractLayout ptrLayout, PtrIndicator ptrIndicator) {
        indicator = ptrIndicator;
    }

    /** A pull starts from rest. */
    public void onPrepare() {
    }

    /** The pulled distance changed (indicator.currentPos). */
    public void onUIPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
    }

    /** Refreshing or loading begins. */
    public void onRefreshBegin() {
    }

    /** The refresh or load ended. */
    public void onRefreshComplete() {
    }

    /** The refresh or load ended, with the message the caller gave (may be null). */
    public void onComplete(String message) {
        onRefreshComplete();
    }

    /** The layout is back at rest. */
    public void onReset() {
    }

    public void onMessage(String message) {
    }

    public void onMessage(String message, int textColor) {
    }
}
