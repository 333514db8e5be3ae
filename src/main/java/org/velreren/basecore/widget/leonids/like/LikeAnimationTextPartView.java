/*
 * Builds a horizontal, bottom-aligned row of four empty ImageViews with per-slot sizes and
 * margins, with clipping turned off so children may draw outside the row's bounds.
 */
package org.velreren.basecore.widget.leonids.like;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import display.compat.DensityUtils;

public class LikeAnimationTextPartView extends LinearLayout {
    public LikeAnimationTextPartView(Context context) {
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.BOTTOM);
        setClipChildren(false);
        LayoutParams baseParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(36));
        LayoutParams imageParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageParams.leftMargin = DensityUtils.dpToPx(5);
        imageParams.rightMargin = DensityUtils.dpToPx(5);
        this.removeAllViews();
        // Slots 0 and 1 share the same 36dp-high params. Slot 2 gets its own 36dp params with a
        // -5dp right margin, which pulls slot 3 five dp closer. Slot 3 matches the row's height
        // and has 5dp margins on both sides.
        for (int i = 0; i < 4; i++) {
            if (i < 3) {
                if (i == 2) {
                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(36));
                    params.rightMargin = DensityUtils.dpToPx(-5);
                    addView(new ImageView(context), params);
                } else {
                    addView(new ImageView(context), baseParams);
                }
            } else {
                addView(new ImageView(context), imageParams);
            }
        }

    }

}
