/*
 * View pager that decides, while a finger moves, whether the parent may take over the gesture. It
 * blocks parent interception on touch-down, keeps it blocked while motion is mostly horizontal and
 * gives it back when motion is mostly vertical, then passes every event to the base pager.
 */
package org.velreren.video.qyskin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.velreren.basecore.widget.ViewPager;

public class SkinViewPager extends ViewPager {

    /**
     * Screen coordinates of the last move event; they start at -1 and are updated only on moves,
     * so the first move of a gesture is measured against the previous gesture's last point.
     */
    public int lastTouchX = -1;
    public int lastTouchY = -1;

    public SkinViewPager(Context context) {
        super(context);
    }

    public SkinViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used so the deltas are not affected by this view's own
        // position.
        int currentX = (int) ev.getRawX();
        int currentY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = 0;
                int dy = 0;
                //记录坐标偏移量
                dx += Math.abs(currentX - lastTouchX);
                dy += Math.abs(currentY - lastTouchY);
                // Example: last point (100, 200) and current (130, 210) give dx 30 and dy 10, so
                // the parent stays blocked; a tie also counts as horizontal.
                if (dx >= dy) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                lastTouchX = currentX;
                if (dx < dy) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                lastTouchY = currentY;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
