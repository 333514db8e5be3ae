package app.ptr.listener;

import androidx.viewpager2.widget.ViewPager2;

import org.velreren.basecore.widget.ptr.widget.PtrSimpleViewPager2;

import app.device.util.DeviceUtils;

public class PagerPageListener extends ViewPager2.OnPageChangeCallback {
    public final PtrSimpleViewPager2 pager;

    public PagerPageListener(PtrSimpleViewPager2 pager) {
        this.pager = pager;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Uses floatEquals instead of == to compare the float offset with zero.
        pager.atTop = position == 0 && DeviceUtils.floatEquals(positionOffset, 0F);

        // With no content view or adapter, lastPosition is -1. Since position is never negative,
        // atBottom then stays false. An empty adapter gives the same result.
        final int lastPosition = pager.contentView != null
                && ((ViewPager2) pager.contentView).getAdapter() != null ?
                ((ViewPager2) pager.contentView).getAdapter().getItemCount() - 1 : -1;
        pager.atBottom = position == lastPosition;
    }

}
