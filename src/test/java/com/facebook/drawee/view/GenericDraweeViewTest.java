package com.facebook.drawee.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.iqiyi.beat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GenericDraweeViewTest {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void layoutAttributesReachTheHierarchy() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundAsCircle, "true")
                .addAttribute(R.attr.fadeDuration, "300")
                .addAttribute(R.attr.roundingBorderWidth, "2px")
                .build();
        GenericDraweeHierarchy hierarchy = new GenericDraweeView(activity, attrs).getHierarchy();
        RoundingParams rounding = hierarchy.getRoundingParams();
        assertTrue(rounding.getRoundAsCircle());
        assertEquals(2f, rounding.getBorderWidth(), 0f);
        assertEquals(300, hierarchy.getFadeDuration());
    }

    @Test
    public void cornerRadiusKeepsOnlyTheCornersLeftOn() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundedCornerRadius, "10px")
                .addAttribute(R.attr.roundTopLeft, "false")
                .build();
        RoundingParams rounding = new GenericDraweeView(activity, attrs).getHierarchy().getRoundingParams();
        assertFalse(rounding.getRoundAsCircle());
        // top-left, top-right, bottom-right, bottom-left, each as an x/y pair
        assertArrayEquals(new float[]{0, 0, 10, 10, 10, 10, 10, 10}, rounding.getCornersRadii(), 0f);
    }
}
