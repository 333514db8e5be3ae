/*
 * A ScrollView that reports its scroll phase to registered listeners: idle, touch scrolling or
 * fling. Touch moves switch to touch scrolling and pass the finger's offset from its down
 * position; fling switches to fling and passes the fling velocity. Release or cancel returns a
 * touch scroll to idle, and a fling ends as idle on the first draw whose scrollY equals the one
 * from the previous draw. setScrollState notifies only on a real change.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * 添加滑动状态的scrollview
 */
public class StatedScrollView extends ScrollView{
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnScrollStateListener {
        public void onScrollStateChanged(StatedScrollView view,
                                         int scrollState);
        /**
         * Receives a fling velocity or, during touch moves, the finger's offset from the down
         * point, so the meaning depends on which path called it.
         */
        public void onScroll(float velocityY);
    }

    public int scrollState;
    public float lastTouchY;
    public int lastScrollY;
    /**
     * Public list created in each constructor; callers add listeners directly and they are called
     * in insertion order.
     */
    public ArrayList<OnScrollStateListener> listeners;
    public StatedScrollView(Context context) {
        super(context);
        listeners = new ArrayList<>();
    }

    public StatedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listeners = new ArrayList<>();
    }

    public StatedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listeners = new ArrayList<>();
    }

    /**
     * Not a state change; it fires on every touch move and every fling.
     */
    public final void dispatchScroll(float velocityY){
        for(OnScrollStateListener listener:listeners){
            listener.onScroll(velocityY);
        }
    }

    public final void setScrollState(int state){
        // Repeated states are dropped, so listeners see each transition once.
        if(scrollState==state) return;
        scrollState = state;
        for(OnScrollStateListener listener:listeners){
            listener.onScrollStateChanged(this,state);
        }
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        // With no child there is nothing to fling, so neither state nor velocity is reported.
        if(getChildCount()>0){
            setScrollState(SCROLL_STATE_FLING);
            dispatchScroll(velocityY);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fling end is spotted when scrollY stops changing between draws.
        if(lastScrollY == getScrollY() &&
                scrollState == SCROLL_STATE_FLING){
            setScrollState(SCROLL_STATE_IDLE);
        }
        lastScrollY = getScrollY();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if(ev.getActionMasked()== MotionEvent.ACTION_MOVE){
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
            // The value is the offset from the down point, not from the previous move: a down at y
            // 300 and a move at y 250 report -50.
            dispatchScroll(ev.getY() - lastTouchY);
        }else if((ev.getActionMasked() == MotionEvent.ACTION_UP ||
                ev.getActionMasked() == MotionEvent.ACTION_CANCEL) &&
                scrollState == SCROLL_STATE_TOUCH_SCROLL){
            // super.onTouchEvent runs first, so if the release started a fling through fling(),
            // the state is already FLING and is not reset here.
            setScrollState(SCROLL_STATE_IDLE);
        }else if(ev.getActionMasked() == MotionEvent.ACTION_DOWN){
            // Only the down position is stored, so each later move is measured from it.
            lastTouchY = ev.getY();
        }
        return handled;
    }

}
