/*
 * A pager whose swiping can be switched off. When scrollEnabled is false, both touch hooks return
 * false, so the event is reported as not handled. Exceptions thrown by the parent pager's handling
 * are logged and also treated as not handled.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.NoCacheViewPager;

import app.debuglog.DebugLog;

/**
 * 支持滑动锁定的viewPager
 */
public class QiyiViewPager extends NoCacheViewPager {

    public boolean scrollEnabled = true;

    public QiyiViewPager(Context context) {
        super(context);
    }

    public QiyiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // With scrolling off, the short-circuit means super is never called, so the parent
            // pager never sees the event.
            return this.scrollEnabled && super.onInterceptTouchEvent(ev);
        } catch (Exception ex){
            DebugLog.errorWithCause("QiyiViewPager", "onInterceptTouchEvent error ", ex);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return this.scrollEnabled && super.onTouchEvent(ev);
        } catch (Exception e){
            DebugLog.errorWithCause("QiyiViewPager", "onTouchEvent error ", e);
        }
        return false;
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnabled = scrollEnable;
    }
}
