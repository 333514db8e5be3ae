/*
 * Turns touches on this view into a guide that closes itself: a release inside the public
 * anchorRect calls the anchor listener, then dismiss removes the view from its parent. With
 * maskEnable set, every touch is consumed and any release dismisses, whether or not it lands
 * inside the rectangle. Without it, only touches inside anchorRect are consumed and the rest fall
 * through to views beneath. dismissRunnable lets a caller post dismiss with a delay.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import display.compat.DensityUtils;

public class FloatGuideView extends View {
    public Paint paint;
    public Xfermode clearMode;
    public View.OnClickListener anchorListener;
    public int margin;
    public RectF anchorRect;
    public int maskColor = 0x66000000;
    public boolean maskEnable = false;

    public FloatGuideView(Context context) {
        super(context);
        init();
    }

    public FloatGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void dismiss() {
        // Cancels a posted dismissRunnable so it cannot run again after an explicit dismiss.
        // Without a ViewGroup parent the removal is skipped, so repeated calls do no harm.
        removeCallbacks(dismissRunnable);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public final void init() {
        // 5 dp converted to pixels; setMargin stores its argument as given.
        margin = DensityUtils.dpToPxWithContext(getContext(), 5.0F);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    public Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (maskEnable) {
            // In mask mode, a null anchorRect still consumes every touch but never dismisses.
            if (event.getAction() == MotionEvent.ACTION_UP && anchorRect != null) {
                if (anchorRect.contains(event.getX(), event.getY())) {
                    // The listener receives null as its view argument.
                    if (anchorListener != null) anchorListener.onClick(null);
                }
                dismiss();
            }
            return true;
        } else if (anchorRect != null && anchorRect.contains(event.getX(), event.getY())) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (anchorListener != null) anchorListener.onClick(null);
                dismiss();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setAnchorViewListener(View.OnClickListener l) {
        anchorListener = l;
    }

    public void setDuration(int duration) {
    }

    public void setMargin(int margin) {
        this.margin = margin;
        invalidate();
    }

    public void setMaskColor(int color) {
        maskColor = color;
    }

    public void setMaskEnable(boolean enable) {
        maskEnable = enable;
        invalidate();
    }
}
