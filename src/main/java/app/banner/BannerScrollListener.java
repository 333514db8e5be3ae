/*
 * Forwards the banner RecyclerView's scroll events to the banner's indicator, when one is set.
 * Each scroll step reports dx and dx as a fraction of the item width, and reaching idle reports
 * the layout manager's current position.
 */
package app.banner;

import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.beat.banner.BannerView;

/**
 * 描述：recyclerView的滚动监听和指示条的联动
 */

public final class BannerScrollListener extends RecyclerView.OnScrollListener {
    public final BannerView bannerView;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // State 0 is RecyclerView.SCROLL_STATE_IDLE, so a selection is reported only once
        // scrolling stops.
        if (newState == 0) {
            BannerIndicator2 indicator = this.bannerView.getIndicator();
            if (indicator != null) {
                indicator.onPageSelected(this.bannerView.getLayoutManager().getCurrentPosition());
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        BannerIndicator2 indicator = this.bannerView.getIndicator();
        if (indicator != null) {
            // Example: a dx of 540 with itemWidth 1080 gives 0.5; dx is this step's delta, not a
            // running total.
            indicator.onPageScrolled(dx, (float)dx / (float)this.bannerView.getLayoutManager().itemWidth);
        }
    }

    public BannerScrollListener(BannerView bannerView) {
        this.bannerView =bannerView;
    }
}
