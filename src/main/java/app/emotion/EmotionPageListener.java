package app.emotion;

import androidx.viewpager.widget.ViewPager;

import com.iqiyi.beat.emotion.EmotionPagerView;
import com.rd.PageIndicatorView;

/**
 * Moves the emoji panel's page indicator to the page the pager settles on.
 */
public class EmotionPageListener implements ViewPager.OnPageChangeListener {

    public final EmotionPagerView pager;
    public final PageIndicatorView indicator;

    public EmotionPageListener(EmotionPagerView pager, PageIndicatorView indicator) {
        this.pager = pager;
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
