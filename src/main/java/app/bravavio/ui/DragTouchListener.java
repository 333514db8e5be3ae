/*
 * Lets the user drag the add-trust-device dialog vertically; on release it animates the dialog
 * either back to rest or out to its dismiss offset. The touch positions and the drag offset live
 * on the dialog. SlideAnimUpdateListener applies each animated offset, and SlideAnimatorListener
 * dismisses the dialog at the end when required.
 */
package app.bravavio.ui;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {
    public final AddTrustDeviceDialog dialog;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dialog.touchY = motionEvent.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                dialog.touchY = motionEvent.getRawY();
                // Movement since the previous event is scaled by 1.2; with lastTouchY at 100 and
                // rawY at 110, the offset grows by 12.
                float distance = (dialog.touchY - dialog.lastTouchY) * 1.2f;
                AddTrustDeviceDialog.setDragOffset(dialog, dialog.getDragOffset() + distance);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // The threshold is compared with the absolute offset, so a drag in either
                // direction counts.
                boolean shouldDismiss = Math.abs(dialog.getDragOffset()) >= dialog.dismissThreshold;
                float targetOffset = shouldDismiss ? dialog.getDismissOffset() : 0f;
                // Animates over 250 ms from the current offset to either 0 or the dismiss offset.
                ValueAnimator animator = ValueAnimator.ofFloat(dialog.getDragOffset(), targetOffset).setDuration(250);
                animator.addUpdateListener(new SlideAnimUpdateListener(dialog));
                animator.addListener(new SlideAnimatorListener(dialog, shouldDismiss));
                animator.start();
                return true;
            }
            default:
                return true;
        }
        // Only DOWN and MOVE reach this line, so lastTouchY holds the last processed position for
        // the next MOVE.
        dialog.lastTouchY = dialog.touchY;
        return true;
    }

    public DragTouchListener(AddTrustDeviceDialog dialog) {
        this.dialog = dialog;
    }
}
