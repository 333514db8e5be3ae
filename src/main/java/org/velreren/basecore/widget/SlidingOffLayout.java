/*
 * Lets the user drag the first child of this FrameLayout downward with a ViewDragHelper, then
 * either slides it off or snaps it back. onInterceptTouchEvent records the down position and
 * pointer. When a later move goes down past the touch slop and the first scrollable descendant
 * cannot scroll up any further, it captures the child and starts intercepting. From then on
 * onTouchEvent feeds each event to the helper. The callback keeps the child to vertical moves
 * between its start top and the layout height, and on release compares the distance dragged with
 * factor times the child's height to slide it off and notify SlideOffCallback, or settle it back,
 * while computeScroll drives that animation frame by frame.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import base.core.res.StyleableAttrs;
import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

/*
下拉滑出的布局
 */
public class SlidingOffLayout extends FrameLayout {
    /**
     * slidingView and scrollableView are refreshed on each layout pass; canScrollView is only
     * stored here by setCanScrollView and is read by SlidingTitleOffLayout.
     */
    public View slidingView, canScrollView,scrollableView;
    /**
     * Set in onViewCaptured and read on release, so these values describe only the current drag.
     */
    public int capturedTop, capturedLeft, releaseThreshold;

    //滑动半径
    public int touchSlop, activePointerId;
    //滑动比例
    public float factor;
    //滑动工具类实例
    public ViewDragHelper dragHelper;
    //是否启用
    public boolean enabled = true;
    //手指按下的y坐标
    public float downY;
    //拖动状态
    public int dragState = 0;

    /**
     * Only SlidingTitleOffLayout sets and reads this flag.
     */
    public boolean touchInTitle = false;

    //拖动回调
    public final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the first child can be captured, and only by the pointer recorded on down, so a
            // second finger cannot start a drag.
            return slidingView != null && slidingView == child && activePointerId == pointerId;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Returning the current left keeps the child from moving sideways.
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The child can move from its top at capture time down to the layout's bottom edge,
            // never above where it started.
            return MathUtils.clamp(top, capturedTop, getHeight());
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (slidingView != null && slidingView == capturedChild) {
                capturedTop = slidingView.getTop();
                capturedLeft = slidingView.getLeft();
                // Example: with factor 0.25 and a 1000px tall child, releasing after a drag of
                // 250px or more slides it off.
                releaseThreshold = (int) (slidingView.getHeight() * factor);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == slidingView) {
                // Velocity is ignored; only the distance from the captured top decides the
                // outcome.
                if ((releasedChild.getTop() - capturedTop) >= releaseThreshold) {
                    // Moves the child down by its own height, and the callback fires as this slide
                    // starts, not when it ends.
                    dragHelper.smoothSlideViewTo(slidingView, capturedLeft, slidingView.getHeight());
                    if(callback!=null)
                        callback.onSlideOff();
                } else {
                    // settleCapturedViewAt requires the view to still be captured, which holds
                    // inside onViewReleased.
                    dragHelper.settleCapturedViewAt(capturedLeft, capturedTop);
                }
                // Schedules a draw so computeScroll starts stepping the slide or settle.
                invalidate();
            }
        }
    };

    public SlideOffCallback callback;

    public interface SlideOffCallback{
        void onSlideOff();
    }

    public void setCallback(SlideOffCallback callback) {
        this.callback = callback;
    }

    /**
     * A pointer id of -1 matches no real pointer, so nothing can be captured until the next down
     * records one.
     */
    public void resetTouch(){
        dragState = 0;
        downY = 0;
        activePointerId = -1;
    }
    public SlidingOffLayout(Context context) {
        this(context,null);
    }

    public SlidingOffLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SlidingOffLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.slidingOffLayout);
        if(typedArray!=null){
            // The first styleable entry is the release fraction of the child's height; 0.25 is
            // used when it is unset.
            factor = typedArray.getFloat(0,0.25f);
            typedArray.recycle();
        }
        enabled = true;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, 1.0f,dragCallback);
        setWillNotDraw(true);
    }

    public void setEnable(boolean enable){
        this.enabled = enable;
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the slide is unfinished, so each frame requests the
        // next one.
        if(dragHelper.continueSettling(true)){
            invalidate();
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if(getChildCount() > 0){
            // The first child is the draggable view and the scrollable descendant is searched
            // again on every layout, so replaced content takes effect on the next layout.
            slidingView = getChildAt(0);
            scrollableView = findScrollableView(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When disabled, touches go to plain FrameLayout handling and no drag can start.
        if (!enabled) {
            return super.onTouchEvent(ev);
        }

        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
           // Pointer state is reset and recorded here too, because a down may reach onTouchEvent
           // without having passed through onInterceptTouchEvent.
           resetTouch();
           downY = ev.getY();
           activePointerId = ev.getPointerId(0);
        }

        dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming here even when no child consumed the
        // down.
        return true;
    }


    /**
     * Depth-first search that starts at the given view itself: a view that can scroll either way
     * wins, otherwise the first child subtree holding one; null when none is found.
     */
    public View findScrollableView(View v){
        if(v.canScrollVertically(-1) || v.canScrollVertically(1)){
            return v;
        }

        if(v instanceof ViewGroup){
            ViewGroup group = (ViewGroup)v;
            for(int i=0;i<group.getChildCount();i++){
                View sv = findScrollableView(group.getChildAt(i));
                if(sv!=null){
                    return sv;
                }
            }
        }
        return null;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return super.onInterceptTouchEvent(ev);
        }

        // dragState 1 means this gesture has been captured; it is re-read after the helper has
        // seen the event.
        boolean handled = dragState == 1, canScroll ;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Only the pointer recorded on down is measured; other fingers are skipped.
                for (int i = 0; i < ev.getPointerCount(); i++) {
                    if (ev.getPointerId(i) != activePointerId) {
                        continue;
                    }
                    float diff = ev.getY(i) - downY;
                    // A ListView is asked through canScrollList, other views through
                    // canScrollVertically; with no scrollable descendant, a drag is always
                    // allowed.
                    canScroll = scrollableView !=null && (scrollableView instanceof ListView
                            ? ((ListView)scrollableView).canScrollList(-1)
                            : scrollableView.canScrollVertically(-1));

                    // Example: with touchSlop 16 and downY 100, a move to y 120 gives diff 20 and
                    // captures the child if the content is already at its top; a move to y 110
                    // does nothing yet.
                    if (diff > touchSlop && !canScroll
                    ) {
                        dragState = 1;
                        dragHelper.captureChildView(slidingView, activePointerId);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetTouch();
                break;
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
        }
        // The helper sees every event so its own tracking follows the gesture; its return value is
        // ignored and only dragState decides interception.
        dragHelper.shouldInterceptTouchEvent(ev);
        handled = dragState == 1;

        return handled;
    }

    /**
     * Takes effect at the next capture, because the threshold is computed in onViewCaptured.
     */
    public void setFactor(float factor) {
        this.factor = factor;
    }
    public void setCanScrollView(View canScrollView) {
        this.canScrollView = canScrollView;
    }

}
