/*
 * Pull-to-refresh header that reports pull progress to a RefreshIViewListener in two stages.
 * onUIPositionChanged sends onRefreshStart once the pull reaches minOffset, and sends
 * onRefreshFinish when the pull is at or beyond maxOffset and timeReached is already set. The
 * timer is a DelayTask posted on a shared main-thread Handler while the user touches. When it
 * runs, it sets timeReached and, if the header last stood past maxOffset (overThreshold), sends
 * the finish itself. startNotified and finishNotified guard each callback against repeats.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.velreren.mixui.util.DisplayUtils;

import java.lang.ref.WeakReference;

import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;

public class HeaderOutLoadingWithIView extends HeaderOutLoading {
    /**
     * Static and built with no Looper argument, so it binds to the looper of the thread that first
     * loads this class.
     */
    public static final Handler mainHandler=new Handler();
    public boolean timeReached=false;
    // 延时(毫秒)后标记时间已到
    public long defineTime=100;
    public boolean startNotified=false;
    public boolean finishNotified=false;
    public int minOffset;
    public int maxOffset;
    public HeaderIViewWithSkin.RefreshIViewListener refreshListener;
    /**
     * Holds the view only weakly, so a pending post on the static handler does not keep a detached
     * header alive.
     */
    public DelayTask delayTask=new DelayTask(this);
    public boolean overThreshold;
    public HeaderOutLoadingWithIView(Context context) {
        super(context);
        initSizes(context);
    }


    public HeaderOutLoadingWithIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes(context);
    }


    public HeaderOutLoadingWithIView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSizes(context);
    }

    public final void initSizes(Context context) {
        minOffset = DisplayUtils.dipToPx(context, 57);
        // The pixel cap keeps the finish distance at most 300 pixels even where 90 dp would come
        // out larger.
        maxOffset = Math.min(DisplayUtils.dipToPx(context, 90),300);
    }

    @Override
    public void onReset() {
        throw null;
    }

    @Override
    public void onUIPositionChanged(boolean hasTouchEvent, PtrAbstractLayout.PtrStatus status) {
        super.onUIPositionChanged(hasTouchEvent, status);
        if(indicator.isUnderTouch()){
            // Posted again on every touch-driven move; the task checks finishNotified, so extra
            // runs send no second finish.
            mainHandler.postDelayed(delayTask, defineTime);
        }
        if (indicator.currentPos >= minOffset) {
            if(indicator.currentPos >= maxOffset) {
                if (timeReached) {
                    if(refreshListener!=null&&!finishNotified){
                        refreshListener.onRefreshFinish();
                        finishNotified=true;
                    }
                }else{
                    if(refreshListener!=null&&!startNotified){
                        refreshListener.onRefreshStart();
                        startNotified=true;
                    }
                }
                // Recorded so that a DelayTask firing later, while the header is still this far
                // down, can send the finish.
                overThreshold=true;
                return;
            }else{
                if(refreshListener!=null&&!startNotified){
                    refreshListener.onRefreshStart();
                    startNotified=true;
                }
            }
        }
        overThreshold=false;
    }

    @Override
    public void onRefreshComplete() {
        throw null;
    }

    public static class DelayTask implements Runnable{
        public final WeakReference<HeaderOutLoadingWithIView> viewRef;
        public DelayTask(HeaderOutLoadingWithIView ref){
            viewRef=new WeakReference<HeaderOutLoadingWithIView>(ref);
        }
        @Override
        public void run() {
            HeaderOutLoadingWithIView ref=viewRef.get();
            if(ref!=null){
                ref.timeReached=true;
                if(ref.overThreshold){
                    if(ref.refreshListener!=null&&!ref.finishNotified){
                        ref.refreshListener.onRefreshFinish();
                        ref.finishNotified=true;
                    }
                }
            }
        }
    }

    public void setDefineTime(long defineTime){
        this.defineTime = defineTime;
    }

    public void setRefreshIViewListener(HeaderIViewWithSkin.RefreshIViewListener listener){
        refreshListener=listener;
    }
}
