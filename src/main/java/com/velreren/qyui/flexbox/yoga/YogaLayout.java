package com.velreren.qyui.flexbox.yoga;

import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * The flexbox (Yoga) layout's child parameters: besides the margins, each child carries its Yoga
 * style attributes keyed by attribute code, numeric ones and string ones ("auto", "50%"), which
 * are copied onto the child's Yoga node.
 */
public final class YogaLayout {
    private YogaLayout() {
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public SparseArray<Float> numericAttributes = new SparseArray<>();
        public SparseArray<String> stringAttributes = new SparseArray<>();

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) source;
                numericAttributes = params.numericAttributes.clone();
                stringAttributes = params.stringAttributes.clone();
            }
        }
    }
}
