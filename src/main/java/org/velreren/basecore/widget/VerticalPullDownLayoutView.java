/*
 * Lets a vertical downward drag slide a target view, by default the first child, down by up to its
 * own height, then animates it to fully open or back to zero on release. onInterceptTouchEvent
 * decides from the raw down position whether a move is a vertical drag and records lastY.
 * onTouchEvent then moves the target by the scaled change in raw Y and clamps the result through
 * setOffset. On release, the offset is compared with triggerPoint to choose the end value, and the
 * animation's updates and end are handed to listener objects that receive this view.
 */
package org.velreren.basecore.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewConfigurationCompat;

import display.compat.DensityUtils;

import app.ui.widgets.PullDownAnimatorListener;
import app.ui.widgets.PullDownOffsetListener;

/**
 * 垂直下拉
 */
public class VerticalPullDownLayoutView extends FrameLayout {

    public interface TriggerListener {
    }

    public View targetView;
    public ValueAnimator animator;
    public float downX;
    public float downY;
    public float currentX;
    public float currentY;
    public float lastY;
    public float touchSlop;
    /**
     * Default release threshold of 150dp, converted to pixels.
     */
    public int triggerPoint = DensityUtils.dpToPxWithContext(getContext(), 150.0F);

    public TriggerListener triggerListener;
    /**
     * When true, this view does not start intercepting drags itself.
     */
    public boolean closeSlide = false;

    public float getCurrentOffset() {
        if (targetView != null) {
            return targetView.getTranslationY();
        }
        return 0f;
    }

    public float getMaxOffset() {
        if (targetView != null) {
            return targetView.getHeight();
        }
        return 0f;
    }

    public int getTriggerPoint() {
        return triggerPoint;
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public VerticalPullDownLayoutView(Context context) {
        super(context);
        initTouchSlop();
    }

    public VerticalPullDownLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public VerticalPullDownLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    public final void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Uses the paging slop, so a drag must travel this far vertically before it is taken.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (targetView == null) {
            // If no target was set before inflation finished, the first child is used; it is null
            // when there are no children.
            targetView = getChildAt(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!closeSlide) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    lastY = downY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentX = ev.getRawX();
                    currentY = ev.getRawY();
                    float xOffset = currentX - downX;
                    float yOffset = currentY - downY;
                    double y = Math.abs(yOffset);
                    double x = Math.abs(xOffset);
                    // Intercepts only when vertical travel reaches the slop and is at least twice
                    // the horizontal travel. With a slop of 16, dy 40 and dx 15 give 20 >= 15, so
                    // the drag is taken, while dx 25 leaves it to the children.
                    if (y < touchSlop || y * 0.5 < x) {
                        break;
                    }
                    // lastY moves to the intercept point, so the distance spent crossing the slop
                    // does not make the target jump.
                    lastY = currentY;
                    return true;
                default:
                    super.onInterceptTouchEvent(ev);
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A new drag stops any running settle animation so it does not fight the finger.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                currentY = event.getRawY();
                // Drag distance is amplified by 1.2: a 50px move shifts the target by 60px before
                // setOffset clamps it.
                float yOffset = (currentY - lastY) * 1.2f;
                setOffset(getCurrentOffset() + yOffset);
                lastY = currentY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Uses the offset at release: at or beyond triggerPoint the target animates to its
                // full height, otherwise back to 0, over 200ms.
                boolean show = Math.abs(getCurrentOffset()) >= triggerPoint;
                float endValue = show ? getMaxOffset() : 0f;
                animator = ValueAnimator.ofFloat(getCurrentOffset(), endValue).setDuration(200);
                animator.addUpdateListener(new PullDownOffsetListener(this));
                animator.addListener(new PullDownAnimatorListener(this, show));
                animator.start();
                break;
            default:
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    public void setTriggerPoint(int triggerPoint) {
        this.triggerPoint = triggerPoint;
    }

    public void setTriggerListener(TriggerListener triggerListener) {
        this.triggerListener = triggerListener;
    }

    public void setCloseSlide(boolean closeSlide) {
        this.closeSlide = closeSlide;
    }

    /**
     * Clamps the offset to between 0 and the target's height, so the target can only move down and
     * never past its height; for a 300px tall target, 450 becomes 300 and -20 becomes 0.
     */
    public void setOffset(float y) {
        if (y > getMaxOffset()) {
            y = getMaxOffset();
        } else if (y < 0) {
            y = 0f;
        }
        if (targetView != null) {
            targetView.setTranslationY(y);
        }
    }
}
