/*
 * Lets a vertical LinearLayout take over downward, mostly vertical drags, stretch a header view
 * while the finger moves, and snap it back on release. onInterceptTouchEvent records the down
 * position and claims the gesture once a move is far more vertical than horizontal. onTouchEvent
 * then resizes the header from the distance travelled and reports that distance through
 * ChangeViewListener. The header and its resting width and height must be supplied through the
 * setters; with no header or a zero size, only the listener is notified.
 */
package com.iqiyi.beat.flexible;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class FlexibleLayout extends LinearLayout {
    /**
     * When false, both touch handlers pass every event straight to LinearLayout.
     */
    public boolean flexible = true;
    /**
     * Set once a drag is intercepted and cleared on the next ACTION_DOWN; onTouchEvent only
     * stretches or restores the header while it is true.
     */
    public boolean dragging;
    public View headerView;
    /**
     * Resting width and height of the header. The stretch is scaled from them and restored to
     * them, so both must be positive for any resizing to happen.
     */
    public int headerWidth;
    public int headerHeight;

    /**
     * Finger position at ACTION_DOWN; all drag distances are measured from it.
     */
    public float startX;
    public float startY;

    public ChangeViewListener changeViewListener;

    public final ChangeViewListener getMChangeViewListener() {
        return changeViewListener;
    }

    public final void setMChangeViewListener(ChangeViewListener listener) {
        changeViewListener = listener;
    }

    public final View getMHeaderView() {
        return this.headerView;
    }

    public final void setMHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public final int getMHeaderWidth() {
        return headerWidth;
    }

    public final void setMHeaderWidth(int headerWidth) {
        this.headerWidth = headerWidth;
    }

    public final int getMHeaderHeight() {
        return this.headerHeight;
    }

    public final void setMHeaderHeight( int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public final void setFlexible(boolean flexible) {
        this.flexible = flexible;
    }

    public FlexibleLayout(Context context) {
        this(context, null);
    }

    public FlexibleLayout(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public FlexibleLayout(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Integer currentAction = null;
        float y = 0f;
        boolean intercept = false;
        if (flexible) {
            Integer action;
            if (event != null) {
                action = event.getAction();
            } else {
                action = null;
            }

            boolean isDown;
            if (action != null) {
                isDown = action == MotionEvent.ACTION_DOWN;
            } else {
                isDown = false;
            }

            // A new gesture resets the origin and clears any earlier drag.
            if (isDown) {
                startX = event.getX();
                startY = event.getY();
                dragging = false;
            } else {
                if (event != null) {
                    currentAction = event.getAction();
                }

                // Action 2 is ACTION_MOVE.
                if (currentAction != null && currentAction == 2) {
                    y = event.getY() - this.startY;
                    float x = event.getX() - this.startX;

                    // Take over drags that go down and are mostly vertical
                    if (y > 0 && Math.abs(y) / Math.abs(x) > 2) {
                        // For example, dy = 30 and dx = 10 give a ratio of 3, so the gesture is
                        // claimed. With dx = 0 the float division yields Infinity, so any downward
                        // move with no sideways motion is claimed too.
                        dragging = true;
                        intercept = true;
                        return intercept;
                    }
                }
            }
        }

        // Returning true above diverts the rest of the gesture to onTouchEvent; otherwise the
        // children keep receiving it.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flexible) {
            Integer action = event != null ? event.getAction() : null;
            // For actions other than a move, only an up or cancel during a drag is handled here;
            // anything else falls back to the superclass.
            if (action == null || action != MotionEvent.ACTION_MOVE) {
                if ((action == null || action != MotionEvent.ACTION_CANCEL) && (action == null || action != MotionEvent.ACTION_UP) || !dragging) {
                    return super.onTouchEvent(event);
                }
                // Restore the header to its original size
                if (headerHeight > 0 && headerWidth > 0) {
                    View headerView = this.headerView;
                    if (headerView != null) {
                        ViewGroup.LayoutParams param = headerView.getLayoutParams();
                        // Puts back the stored size and removes the centring offset applied during
                        // the pull.
                        param.height = headerHeight;
                        param.width = headerWidth;
                        headerView.setTranslationX(0.0F);
                        headerView.requestLayout();
                    }
                }
                if (changeViewListener != null) {
                    changeViewListener.onRelease();
                }
                // Consumes the release without passing it to the superclass.
                return true;
            } else {
                if (!dragging) {
                    return super.onTouchEvent(event);
                }
                // Total vertical distance from the down position, truncated to whole pixels; it is
                // negative if the finger is back above its start.
                int diff = (int) ((double) (event.getY() - this.startY));
                if (headerHeight > 0 && headerWidth > 0) {
                    View headerView = this.headerView;
                    if (headerView != null) {
                        // Enlarge the header with damping and keep it horizontally centred
                        ViewGroup.LayoutParams param = headerView.getLayoutParams();
                        // The 0.85 power damps the stretch, so diff = 100 adds about 50 pixels. A
                        // negative diff makes Math.pow return NaN, which the int cast turns into
                        // 0, so the header stays at its resting size.
                        int tmp = (int) Math.pow((double) diff, 0.85D);
                        int newHeaderHeight = tmp + headerHeight;
                        // Width grows in the same proportion to keep the aspect ratio: height 200
                        // becomes 250, fraction 1.25, width 300 becomes 375. The view then shifts
                        // left by (375 - 300) / 2 = 37 pixels, with integer division, so it stays
                        // centred.
                        float fraction = (float) newHeaderHeight / (float) headerHeight;
                        int newHeaderWidth = (int) ((float) headerWidth * fraction);
                        param.height = newHeaderHeight;
                        param.width = newHeaderWidth;
                        headerView.setTranslationX(-(float) ((newHeaderWidth - headerWidth) / 2));
                        headerView.requestLayout();
                    }
                }
                if (changeViewListener != null) {
                    // Reported even when the header could not be resized, and with the undamped
                    // distance.
                    changeViewListener.onPull(diff);
                }
                return true;
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Lets a host react to the pull distance as it changes and to the end of the pull.
     */
    public interface ChangeViewListener {
        void onPull(int distance);

        void onRelease();
    }
}
