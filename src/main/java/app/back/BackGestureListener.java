/*
 * Closes the back layer on a leftward fling when the popup info allows slide-to-close;
 * BackTouchListener hands it every touch event before its own handling.
 */
package app.back;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.debuglog.DebugLog;

public class BackGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final BackPopLayerManager manager;
    public final Context context;

    public BackGestureListener(BackPopLayerManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float offsetX = e2.getRawX() - e1.getRawX();
        float offsetY = e2.getRawY() - e1.getRawY();
        DebugLog.verbose("BackPopLayerManager", "onFling offsetX=" + offsetX + ", offsetY=" + offsetY);
        // Needs a mostly horizontal swipe of at least 100 px to the left: dx -150 with dy 40
        // closes, dx -80 does not. Returning false lets BackTouchListener treat the motion as a
        // drag.
        if (Math.abs(offsetX) > Math.abs(offsetY) && offsetX <= -100) {
            if (manager.popupInfo.showSlideClose) {
                BackPopLayerManager.closeLayer(manager, context);
                return true;
            }
        }
        return false;
    }
}
