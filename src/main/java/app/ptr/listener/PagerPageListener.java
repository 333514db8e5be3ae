/*
 * Keeps a PtrSimpleViewPager2's atTop and atBottom flags in step with ViewPager2 page scrolling.
 */
package app.ptr.listener;

import androidx.viewpager2.widget.ViewPager2;

import org.velreren.basecore.widget.ptr.widget.PtrSimpleViewPager2;

import app.util2.AppUtils;

public class PagerPageListener extends ViewPager2.OnPageChangeCallback {
    public final PtrSimpleViewPager2 pager;

    public PagerPageListener(PtrSimpleViewPager2 pager) {
        this.pager = pager;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // atTop needs both the first page and no partial offset, so it is false while swiping away
        // from page 0.
        pager.atTop = position == 0 && AppUtils.floatEquals(positionOffset, 0F);

        // With five adapter items lastPosition is 4. With no content view or adapter it is -1, so
        // atBottom is false for any non-negative position.
        final int lastPosition = pager.mContentView != null
                && ((ViewPager2) pager.mContentView).getAdapter() != null ?
                ((ViewPager2) pager.mContentView).getAdapter().getItemCount() - 1 : -1;
        pager.atBottom = position == lastPosition;
    }

}
