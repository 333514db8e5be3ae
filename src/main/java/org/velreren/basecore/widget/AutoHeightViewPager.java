/*
 * A ViewPager whose swiping can be switched off, and whose height can be set by its adapter for
 * the current page. Both touch overrides read the scrollable flag on every event, so a change
 * takes effect on the next touch. When the adapter implements the nested provider interface,
 * onMeasure asks it for a height and passes that height on as an exact spec before the normal
 * ViewPager measurement runs.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class AutoHeightViewPager extends ViewPager {

    /**
     * When false, both touch overrides return false, so the pager neither swipes nor takes
     * gestures from its children.
     */
    public boolean scrollable = true;

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets touch events go on to the child pages instead of being claimed
        // for paging.
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PagerAdapter adapter = getAdapter();
        // Adapters that do not implement the provider leave both specs unchanged, so the pager
        // measures as a plain ViewPager.
        if (adapter instanceof AutoHeightProvider) {
            boolean wrapContentMode =
                    MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;
            // This reads the width offered by the parent for this measure pass, so in wrap mode
            // the adapter sees that width as an exact width.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // AT_MOST means the height is wrap_content.
            if (wrapContentMode) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            // the adapter decides the pager height for the current page
            int height = ((AutoHeightProvider) adapter).calculateHeight(this, getCurrentItem(),
                    widthMeasureSpec, heightMeasureSpec);
            // The adapter's answer is forced exact. For example, a result of 300 makes the pager
            // exactly 300 pixels tall, whatever limit the parent offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Implemented by the adapter. It receives the pager, the current item index and the specs
     * after the width adjustment, and returns a height in pixels.
     */
    public interface AutoHeightProvider {
        int calculateHeight(ViewGroup parent, int position, int widthSpec, int heightSpec);
    }
}
