/*
 * A ViewPager whose dispatchDraw catches drawing exceptions: with debug logging on they are
 * rethrown, otherwise they are logged and reported together with the tags from setTags joined as
 * text.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.exception.ExceptionReporter;
import app.debuglog.DebugLog;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public Object[] tags;

    public void setTags(Object...tags){
        this.tags = tags;
    }
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            if(DebugLog.debugEnabled){
                throw e;
            }
            // Tags are appended with no separator, and a null entry appears as the text null.
            StringBuilder sb = new StringBuilder();
            if(tags!=null)
            for(Object o:tags){
                sb.append(o);
            }
            DebugLog.infoObject("S_ViewPager",e);
            ExceptionReporter.report(e, "S_ViewPager","S_ViewPager","3",sb.toString());
        }
    }
}
