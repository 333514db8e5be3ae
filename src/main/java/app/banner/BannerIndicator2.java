/*
 * Callback through which an indicator follows banner scrolling and page selection.
 */
package app.banner;

public interface BannerIndicator2 {
    void onPageScrolled(int offset, float pageOffset);

    void onPageSelected(int position);

}
