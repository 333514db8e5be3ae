/*
 * Reacts to scrolling of the brand page's collapsing app bar. The stretchable container may flex
 * only while the bar is fully expanded. The title text and its follow button fade in as the bar
 * scrolls away.
 */
package app.brand;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.appbar.AppBarLayout;
import com.iqiyi.beat.R;
import com.iqiyi.beat.brand.BrandActionView;
import com.iqiyi.beat.flexible.FlexibleLayout;
import com.iqiyi.beat.ui.widget.BTTextView;

import app.common.util.ScreenUtils;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final BrandFragment fragment;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        FlexibleLayout container = (FlexibleLayout) this.fragment.findCachedView(R.id.container);
        boolean flexible;
        // An offset of zero means the bar is fully expanded, and any scroll turns flexing off.
        if (verticalOffset == 0) {
            flexible = true;
        } else {
            flexible = false;
        }

        container.setFlexible(flexible);
        int abs = Math.abs(verticalOffset);
        // For the offsets the bar reports, abs is not negative, so the fade starts 100 pixels in
        // and alpha is below zero before that. For example, if dpToPx(65) returns 130, an offset
        // of 230 gives 130 / 130 = 1.0.
        int offset = abs >= 0 ? abs - 100 : abs;
        float alpha = (float) offset * 1.0F / (float) ScreenUtils.dpToPx(65);
        // Values just past one are clamped so both views stay fully opaque once the fade is done.
        if (alpha > 1.0000001F) {
            alpha = 1.0F;
        }
        BTTextView titleText = (BTTextView) this.fragment.findCachedView(R.id.title_txt);
        Intrinsics.checkNotNullExpressionValue(titleText, "title_txt");
        titleText.setAlpha(alpha);
        BrandActionView titleAttention = (BrandActionView) this.fragment.findCachedView(R.id.attention1);
        Intrinsics.checkNotNullExpressionValue(titleAttention, "attention1");
        titleAttention.setAlpha(alpha);
    }

    public AppBarOffsetListener(BrandFragment fragment) {
        this.fragment = fragment;
    }
}
