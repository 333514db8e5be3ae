package org.velreren.basecore.widget.ptr.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import org.velreren.basecore.widget.ptr.core.PullCheckHandler;

import platform.core.lib.widget.refresh.indicator.PtrIndicator;

/**
 * Pull-to-refresh layout: a header (refresh view) above the content view and a footer (load view)
 * below it. Pulling the content down past the header's refresh offset and letting go refreshes;
 * pulling it up past the footer height loads more. mIndicator.currentPos is the pulled distance
 * (positive: header out, negative: footer out); the status goes INIT → PREPARE → REFRESHING or
 * LOADING → COMPLETE → INIT, and each change reaches the header and footer through
 * mPullCheckHandler. Subclasses say when the content may be pulled (canPullRefresh, canLoadMore).
 */
public abstract class PtrAbstractLayout<V extends View> extends ViewGroup implements NestedScrollingParent {

    /**
     * Status of the layout. The order counts: from PTR_STATUS_REFRESHING on, a refresh or load is
     * under way (or just ending) and no other may start.
     */
    public enum PtrStatus {
        PTR_STATUS_INIT,
        PTR_STATUS_PREPARE,
        PTR_STATUS_NO_MORE_DATA,
        PTR_STATUS_REFRESHING,
        PTR_STATUS_LOADING,
        PTR_STATUS_COMPLETE
    }

    /**
     * Told when the user asks for a refresh (header) or for more (footer); the owner calls stop()
     * when the data is in.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Share of the finger's move that the content follows. */
    public static final float RESISTANCE = 0.5f;
    public static final int SCROLL_DURATION = 200;

    public V mContentView;
    public SimplePtrUICallbackView mRefreshView;
    public SimplePtrUICallbackView mLoadView;
    /** A view above the content that canPullRefresh compares with when mCompareWithRefreshView is off. */
    public View mHeaderView;

    public PtrIndicator mIndicator = new PtrIndicator();
    public PtrScroller mPtrScroller;
    public PullCheckHandler mPullCheckHandler = new PullCheckHandler(this);
    public OnRefreshListener mRefreshListener;

    public PtrStatus mStatus = PtrStatus.PTR_STATUS_INIT;
    /** Set when a load was started from the list itself (reaching its bottom) rather than by a pull. */
    public boolean mIsRefreshing;
    /** Pull to refresh on. */
    public boolean mEnable = true;
    /** Load more on. */
    public boolean mLoadEnable = true;
    /** A fast fling that ends at the bottom pulls the footer out by itself. */
    public boolean mAutoLoadOnFling = true;
    /** Last fling velocity, pixels a second; negative when the finger went up. */
    public int mVelocity;
    /** A pull may start from rest. */
    public boolean mPrivilegeMode = true;
    public boolean mCompareWithRefreshView = true;
    public boolean mEnableNestedScroll;
    /** Message handed to the header or footer with the complete callback. */
    public String completeMessage;

    public int mTouchSlop;
    public float mLastMotionY;
    public float mDownY;
    public boolean mIsBeingDragged;
    public VelocityTracker mVelocityTracker;

    public PtrAbstractLayout(Context context) {
        this(context, null);
    }

    public PtrAbstractLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrAbstractLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Runs from the constructor, before any subclass field is set.
     */
    public void initLayout(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPtrScroller = new PtrScroller(context);
    }

    public void setEnableNestedScroll(boolean enable) {
        mEnableNestedScroll = enable;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mLoadEnable = enable;
    }

    public PtrStatus getStatus() {
        return mStatus;
    }

    public V getContentView() {
        return mContentView;
    }

    public void setRefreshView(SimplePtrUICallbackView view) {
        if (mRefreshView != null) {
            removeView(mRefreshView);
        }
        mRefreshView = view;
        if (view != null) {
            addView(view, 0);
            view.bindIndicator(this, mIndicator);
        }
    }

    public void setLoadView(SimplePtrUICallbackView view) {
        if (mLoadView != null) {
            removeView(mLoadView);
        }
        mLoadView = view;
        if (view != null) {
            addView(view);
            view.bindIndicator(this, mIndicator);
        }
    }

    public void setContentView(V view) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = view;
        if (view != null) {
            // between the header (drawn first, under the content) and the footer
            addView(view, mRefreshView != null && mRefreshView.getParent() == this ? 1 : 0);
        }
    }

    /** Whether the content may be pulled down now. */
    public abstract boolean canPullRefresh();

    /** Whether the content may be pulled up now. */
    public abstract boolean canLoadMore();

    // ---- refresh and load ----

    /** Shows the header and refreshes, as a pull past the refresh offset would. */
    public void doAutoRefresh() {
        if (mStatus != PtrStatus.PTR_STATUS_INIT || mRefreshView == null) {
            return;
        }
        changeStatus(PtrStatus.PTR_STATUS_PREPARE);
        startRefresh();
    }

    /** Ends the refresh or load under way and puts the content back. */
    public void stop() {
        stop(null);
    }

    public void stop(String message) {
        if (mStatus != PtrStatus.PTR_STATUS_REFRESHING && mStatus != PtrStatus.PTR_STATUS_LOADING) {
            return;
        }
        completeMessage = message;
        mIsRefreshing = false;
        changeStatus(PtrStatus.PTR_STATUS_COMPLETE);
        mPtrScroller.smoothScrollTo(0, SCROLL_DURATION);
    }

    public boolean isRefreshing() {
        return mStatus == PtrStatus.PTR_STATUS_REFRESHING || mStatus == PtrStatus.PTR_STATUS_LOADING;
    }

    public void changeStatus(PtrStatus status) {
        mStatus = status;
        mPullCheckHandler.changePtrStatus();
    }

    public void startRefresh() {
        changeStatus(PtrStatus.PTR_STATUS_REFRESHING);
        mPtrScroller.smoothScrollTo(mIndicator.offsetToRefresh, SCROLL_DURATION);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    public void startLoad() {
        changeStatus(PtrStatus.PTR_STATUS_LOADING);
        mPtrScroller.smoothScrollTo(-mIndicator.offsetToLoadMore, SCROLL_DURATION);
        if (mRefreshListener != null) {
            mRefreshListener.onLoadMore();
        }
    }

    /**
     * The finger left (or a scroll ended away from rest): refresh past the refresh offset, load past
     * the footer height, otherwise go back.
     */
    public void onRelease() {
        int pos = mIndicator.currentPos;
        if (mStatus == PtrStatus.PTR_STATUS_REFRESHING) {
            mPtrScroller.smoothScrollTo(pos > mIndicator.offsetToRefresh ? mIndicator.offsetToRefresh : pos > 0 ? pos : 0, SCROLL_DURATION);
            return;
        }
        if (mStatus == PtrStatus.PTR_STATUS_LOADING) {
            mPtrScroller.smoothScrollTo(-mIndicator.offsetToLoadMore, SCROLL_DURATION);
            return;
        }
        if (pos > 0 && mEnable && mIndicator.offsetToRefresh > 0 && pos >= mIndicator.offsetToRefresh
                && mStatus.ordinal() < PtrStatus.PTR_STATUS_REFRESHING.ordinal()) {
            startRefresh();
        } else if (pos < 0 && mIndicator.offsetToLoadMore > 0 && -pos >= mIndicator.offsetToLoadMore
                && mStatus.ordinal() < PtrStatus.PTR_STATUS_REFRESHING.ordinal()
                && mStatus != PtrStatus.PTR_STATUS_NO_MORE_DATA) {
            startLoad();
        } else if (pos != 0) {
            mPtrScroller.smoothScrollTo(0, SCROLL_DURATION);
        } else {
            tryToReset();
        }
    }

    /** At rest after a pull or a completed refresh: back to INIT. */
    public void tryToReset() {
        if (mIndicator.currentPos != 0 || mIndicator.underTouch) {
            return;
        }
        if (mStatus == PtrStatus.PTR_STATUS_PREPARE || mStatus == PtrStatus.PTR_STATUS_COMPLETE) {
            mIsRefreshing = false;
            changeStatus(PtrStatus.PTR_STATUS_INIT);
        }
    }

    /** A smooth scroll reached its end. */
    public void onScrollFinished() {
        if (mIndicator.underTouch) {
            return;
        }
        if (mIndicator.currentPos == 0) {
            tryToReset();
        } else if (mIndicator.currentPos < 0 && mStatus.ordinal() < PtrStatus.PTR_STATUS_REFRESHING.ordinal()) {
            // a load started from the list's bottom, or a fling that pulled the footer out
            onRelease();
        }
    }

    /**
     * Moves the content (and footer) so that the pulled distance is pos, and tells the header and
     * footer.
     */
    public void movePos(int pos) {
        PtrIndicator indicator = mIndicator;
        int delta = pos - indicator.currentPos;
        if (delta == 0) {
            return;
        }
        if (indicator.currentPos == 0 && mStatus == PtrStatus.PTR_STATUS_INIT) {
            changeStatus(PtrStatus.PTR_STATUS_PREPARE);
        }
        indicator.lastPos = indicator.currentPos;
        indicator.currentPos = pos;
        indicator.offset = delta;
        if (mContentView != null) {
            mContentView.offsetTopAndBottom(delta);
        }
        if (mLoadView != null) {
            mLoadView.offsetTopAndBottom(delta);
        }
        if (mRefreshView != null && (pos >= 0 || indicator.lastPos > 0)) {
            mRefreshView.onUIPositionChanged(indicator.underTouch, mStatus);
        }
        if (mLoadView != null && (pos <= 0 || indicator.lastPos < 0)) {
            mLoadView.onUIPositionChanged(indicator.underTouch, mStatus);
        }
        invalidate();
    }

    /**
     * Follows a finger move of dy pixels (positive: down); returns the part of dy used.
     */
    public int pullBy(int dy) {
        int pos = mIndicator.currentPos;
        int target = pos + Math.round(dy * RESISTANCE);
        if (pos > 0 && target < 0 || pos == 0 && dy > 0 && !(mEnable && canPullRefresh())) {
            target = 0;
        }
        if (pos < 0 && target > 0 || pos == 0 && dy < 0 && !(mLoadEnable && canLoadMore())) {
            target = 0;
        }
        if (target < 0 && mLoadView == null || target > 0 && mRefreshView == null) {
            target = 0;
        }
        if (target > 0 && mIndicator.maxPullOffset > 0 && target > mIndicator.maxPullOffset) {
            target = (int) mIndicator.maxPullOffset;
        }
        movePos(target);
        return target == pos ? 0 : dy;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContentView == null || mEnableNestedScroll && ViewCompat.isNestedScrollingEnabled(mContentView)) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastMotionY = ev.getY();
                mIsBeingDragged = false;
                mIndicator.underTouch = true;
                mIndicator.startPos = mIndicator.currentPos;
                mPtrScroller.abort();
                trackVelocity(ev);
                // a pull under way is taken over at once
                return !mIndicator.isInStartPosition() && !isRefreshing();
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && (dy > 0 && mEnable && canPullRefresh() || dy < 0 && canLoadMore())) {
                    mIsBeingDragged = true;
                    mLastMotionY = ev.getY();
                }
                return mIsBeingDragged;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return false;
            default:
                return mIsBeingDragged;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIndicator.underTouch = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                float y = ev.getY();
                pullBy((int) (y - mLastMotionY));
                mLastMotionY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    public void endTouch() {
        if (mVelocityTracker != null) {
            mVelocityTracker.computeCurrentVelocity(1000);
            mVelocity = (int) mVelocityTracker.getYVelocity();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mIsBeingDragged = false;
        mIndicator.underTouch = false;
        onRelease();
    }

    // ---- nested scrolling (RecyclerView and ViewPager2 content) ----

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return mEnableNestedScroll && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        mIndicator.underTouch = true;
        mIndicator.startPos = mIndicator.currentPos;
        mPtrScroller.abort();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        int pos = mIndicator.currentPos;
        // the content scrolls back only after the pulled-out header or footer is gone
        if (pos > 0 && dy > 0 || pos < 0 && dy < 0) {
            int step = dy > 0 ? Math.min(dy, pos) : Math.max(dy, pos);
            movePos(pos - step);
            consumed[1] = step;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed != 0) {
            pullBy(-dyUnconsumed);
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        if (mIndicator.underTouch) {
            mIndicator.underTouch = false;
            onRelease();
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        mVelocity = (int) -velocityY;
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        mVelocity = (int) -velocityY;
        return !mIndicator.isInStartPosition();
    }

    @Override
    public int getNestedScrollAxes() {
        return mEnableNestedScroll ? ViewCompat.SCROLL_AXIS_VERTICAL : ViewCompat.SCROLL_AXIS_NONE;
    }

    // ---- layout ----

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childHeight;
            if (child == mContentView) {
                childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
            } else if (lp != null && lp.height > 0) {
                childHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidth, childHeight);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int pos = mIndicator.currentPos;
        // the header stays at the top; its own views follow currentPos
        if (mRefreshView != null && mRefreshView.getVisibility() != GONE) {
            mRefreshView.layout(left, top, left + mRefreshView.getMeasuredWidth(), top + mRefreshView.getMeasuredHeight());
        }
        int contentBottom = top + pos;
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            mContentView.layout(left, top + pos, left + mContentView.getMeasuredWidth(), top + pos + mContentView.getMeasuredHeight());
            contentBottom = mContentView.getBottom();
        }
        if (mLoadView != null && mLoadView.getVisibility() != GONE) {
            mLoadView.layout(left, contentBottom, left + mLoadView.getMeasuredWidth(), contentBottom + mLoadView.getMeasuredHeight());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        mPtrScroller.abort();
        super.onDetachedFromWindow();
    }

    /**
     * Animates the pulled distance to a target.
     */
    public class PtrScroller implements Runnable {
        public final Scroller scroller;
        public boolean running;

        public PtrScroller(Context context) {
            scroller = new Scroller(context);
        }

        public void smoothScrollTo(int to, int duration) {
            abort();
            int from = mIndicator.currentPos;
            if (from == to) {
                onScrollFinished();
                return;
            }
            scroller.startScroll(0, from, 0, to - from, duration);
            running = true;
            ViewCompat.postOnAnimation(PtrAbstractLayout.this, this);
        }

        public void abort() {
            if (running) {
                running = false;
                removeCallbacks(this);
                scroller.forceFinished(true);
            }
        }

        @Override
        public void run() {
            if (!running) {
                return;
            }
            boolean more = scroller.computeScrollOffset();
            movePos(more ? scroller.getCurrY() : scroller.getFinalY());
            if (more && !scroller.isFinished()) {
                // one step a frame
                ViewCompat.postOnAnimation(PtrAbstractLayout.this, this);
            } else {
                running = false;
                onScrollFinished();
            }
        }
    }
}
