package com.shared.util.res.xml;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.drawable.ScalingUtils;

/**
 * Reads the drawee attributes of a layout (GenericDraweeView): a drawable reference and a scale
 * type given by its enum value in attrs.
 */
public final class ResourceAttrs {
    private ResourceAttrs() {
    }

    /** The drawable the attribute names; null when it names none. */
    public static Drawable getDrawable(Context context, TypedArray attrs, int index) {
        int resId = attrs.getResourceId(index, 0);
        return resId == 0 ? null : ContextCompat.getDrawable(context, resId);
    }

    /**
     * The scale type of the attribute's enum value: -1 is "none" (null), 0..8 are fitXY,
     * fitStart, fitCenter, fitEnd, center, centerInside, centerCrop, focusCrop, fitBottomStart.
     */
    public static ScalingUtils.ScaleType getScaleType(TypedArray attrs, int index) {
        int value = attrs.getInt(index, -2);
        switch (value) {
            case -1:
                return null;
            case 0:
                return ScalingUtils.ScaleType.FIT_XY;
            case 1:
                return ScalingUtils.ScaleType.FIT_START;
            case 2:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case 3:
                return ScalingUtils.ScaleType.FIT_END;
            case 4:
                return ScalingUtils.ScaleType.CENTER;
            case 5:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            case 6:
                return ScalingUtils.ScaleType.CENTER_CROP;
            case 7:
                return ScalingUtils.ScaleType.FOCUS_CROP;
            case 8:
                return ScalingUtils.ScaleType.FIT_BOTTOM_START;
            default:
                throw new IllegalArgumentException("Unknown scale type " + value);
        }
    }
}
