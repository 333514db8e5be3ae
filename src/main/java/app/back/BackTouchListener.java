/*
 * Lets the user drag the back popup and, on release after a real drag, animates it back to x 0.
 * Each event goes first to the manager's gesture detector so a left fling can close the layer.
 * Otherwise moves reposition the popup, and the release stores the new y in the shared popup info
 * that BackPopupShower and the animation listeners read.
 */
package app.back;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import app.debuglog.DebugLog;

public class BackTouchListener implements View.OnTouchListener {
    public float offsetX, offsetY;
    public MotionEvent downEvent;
    public final BackPopLayerManager manager;

    public BackTouchListener(BackPopLayerManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            // The previous copy is recycled before a fresh one is kept, since MotionEvent.obtain
            // hands out a pooled copy; a copy is needed because the framework reuses the original
            // event object.
            if (downEvent != null) {
                downEvent.recycle();
            }
            downEvent = MotionEvent.obtain(event);
            DebugLog.verbose("BackPopLayerManager", "ACTION_DOWN orgX: " + event.getRawX() +
                    ", orgY: " + event.getRawY());
        }

        // 处理首先处理左滑手势
        if (manager.gestureDetector.onTouchEvent(event)) {
            DebugLog.verbose("BackPopLayerManager", "event handle by GestureDetector");
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point; with no down event they count from 0.
                offsetX = event.getRawX() - (downEvent != null ? downEvent.getRawX() : 0);
                offsetY = event.getRawY() - (downEvent != null ? downEvent.getRawY() : 0);
                DebugLog.verbose("BackPopLayerManager", "ACTION_MOVE offsetX: "
                        + offsetX + ", offsetY: " + offsetY);
                // x is capped at 0: with reserved 0, a drag 30 px right gives 0 and a drag 80 px
                // left gives -80. y subtracts offsetY because it counts up from the bottom, so
                // dragging up 50 px raises it by 50.
                int newX = Math.min((int) offsetX + manager.popupInfo.reserved, 0);
                int newY = manager.popupInfo.getHeightOffset() - (int) offsetY;
                DebugLog.verbose("BackPopLayerManager", "ACTION_MOVE update popupwindow location newX: " + newX + ", newY: " + newY);
                manager.popupLayer.updatePosition(newX, newY);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                offsetX = event.getRawX() - (downEvent != null ? downEvent.getRawX() : 0);
                offsetY = event.getRawY() - (downEvent != null ? downEvent.getRawY() : 0);
                DebugLog.verbose("BackPopLayerManager", "ACTION_UP offsetX: "
                        + offsetX + ", offsetY: " + offsetY);
                newX = Math.min((int) offsetX + manager.popupInfo.reserved, 0);
                newY = manager.popupInfo.getHeightOffset() - (int) offsetY;
                DebugLog.verbose("BackPopLayerManager", "ACTION_UP update popupwindow location newX: " + newX + ", newY: " + newY);
                manager.popupLayer.updatePosition(newX, newY);
                // 这里记录的是newY，而不是滑动过程中的offsetY
                manager.popupInfo.reserved = 0;
                manager.popupInfo.cachedOffset = newY;
                // Ten pixels in either direction separates a drag from a tap; shorter moves return
                // false so the view can still treat the touch as a click. The animation lasts
                // twice the distance in ms, so newX -80 gives 160 ms.
                if (Math.abs(offsetX) >= 10 || Math.abs(offsetY) >= 10) {
                    // 移动距离超过阈值时，执行吸附回右侧的动画
                    ValueAnimator animator = ValueAnimator.ofInt(newX, 0);
                    animator.setDuration(Math.abs(newX) * 2);
                    animator.addUpdateListener(new BackAnimatorUpdater(manager, newY));
                    animator.addListener(new BackAnimatorListener(manager, newY));
                    animator.start();
                    return true;
                }
                break;
        }
        return false;
    }
}
