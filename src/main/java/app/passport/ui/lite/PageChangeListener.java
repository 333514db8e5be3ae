package app.passport.ui.lite;

import androidx.viewpager.widget.ViewPager;

import com.iqiyi.pui.lite.LiteOwvView;

/**
 * Follows the pages of the other-login-ways pager: the dot of the page now shown is drawn
 * selected.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final LiteOwvView owner;

    public PageChangeListener(LiteOwvView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        owner.selectPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
