/*
 * ScrollView that forwards every change of scroll position to one optional listener, after the
 * base class has handled it.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class QYScrollView extends ScrollView {
    /**
     * Only one listener is kept; setting another replaces it, and null turns forwarding off.
     */
    public ScrollViewListener scrollViewListener;

    public QYScrollView(Context context) {
        super(context);
    }

    public QYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QYScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScroll(this, x, y, oldX, oldY);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {

        /**
         * Receives the view plus the new and previous scroll offsets, in pixels.
         */
        void onScroll(QYScrollView qyScrollView, int x, int y, int oldx, int oldy);

    }
}
