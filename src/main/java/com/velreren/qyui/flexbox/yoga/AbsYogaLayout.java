package com.velreren.qyui.flexbox.yoga;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.view.layout.YogaNodeProvider;

/**
 * Base of the flexbox (Yoga) view groups: a view group that lays its children out through the
 * Yoga node it provides. The style renders register one render for all of them.
 */
public abstract class AbsYogaLayout extends ViewGroup implements YogaNodeProvider {

    public AbsYogaLayout(Context context) {
        super(context);
    }

    public AbsYogaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
