/*
 * Records where each gesture went down and up inside this layout and reports those points with the
 * layout's screen rectangle. dispatchTouchEvent stores the coordinates before normal dispatch, so
 * they are captured even when a child consumes the touch. getLocationProperties calls
 * getCoordinate to refresh the screen fields first, then joins both groups of four numbers with
 * underscores.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.debuglog.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 能够获取坐标的相对布局
 */
public class EventRelativeLayout extends RelativeLayout {

    public int screenLeft = 0;
    public int screenTop = 0;
    public int screenRight = 0;
    public int screenBottom = 0;
    public int downX = 0;
    public int downY = 0;
    public int upX = 0;
    public int upY = 0;

    public EventRelativeLayout(Context context) {
        super(context);
    }

    public EventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is compared unmasked, so only the primary pointer's down and up match.
        // Coordinates are relative to this view and truncated to int.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) ev.getX();
                upY = (int) ev.getY();
                DebugLog.d("EventRelativeLayout", " ad location click " + downX + " " +  downY + " ---" + upX + " " + upY);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 提供给外部获取坐标
     */
    public int[] getClickXY() {
        return new int[]{downX, downY, upX, upY};
    }

    /**
     * 提供给外部获取坐标
     */
    public int[] getCoordinate() {
        // 获取控件在屏幕中的位置，返回包括控件相对于屏幕la左上角的x和y坐标的元素的一个整型数组
        int[] location = new int[2];
        getLocationOnScreen(location);
        screenLeft = location[0];
        screenTop = location[1];
        // Right and bottom use the measured size, so they equal left and top before the first
        // measure.
        screenRight = location[0] + getMeasuredWidth();
        screenBottom = location[1] + getMeasuredHeight();
        DebugLog.d("EventRelativeLayout", " ad coordinate screen"+  screenLeft + " " + screenTop + " ---" + screenRight + " " + screenBottom);
        //int[]{屏幕x1, 屏幕y1，屏幕x2，屏幕y2}
        return new int[]{screenLeft, screenTop, screenRight, screenBottom};
    }

    /**
     * 获取广告坐标相关参数
     */
    public Map<String, Object> getLocationProperties() {
        Map<String, Object> adProperties = new HashMap<>();
        getCoordinate();
        // A view at (0, 200) measuring 1080 by 600 gives "0_200_1080_800".
        adProperties.put("sia",
                screenLeft + "_" + screenTop + "_" + screenRight + "_" + screenBottom);
        adProperties.put("dupos", downX + "_" + downY + "_" + upX + "_" + upY);
        return adProperties;
    }
}
