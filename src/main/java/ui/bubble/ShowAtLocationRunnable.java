/*
 * Runnable that calls BubblePopup.show later, for example when posted to a view's queue. Its
 * yOffset is passed as the arrow's center offset percent and its xOffset as the arrow's extra
 * offset, in that order.
 */
package ui.bubble;

import android.view.View;

public class ShowAtLocationRunnable implements Runnable {

    /** 提示显示框架 */
    public final BubblePopup popup;

    /** 外部源View,用于确定提示框的位置测量 */
    public final View anchor;

    /** 显示位置 */
    public final int gravity;

    /** 箭头位置 */
    public final int yOffset;

    /** 箭头额外偏移值 */
    public final float xOffset;

    public ShowAtLocationRunnable(BubblePopup bubblePopup, View anchor, int gravity, int yOffset, float xOffset) {
        popup = bubblePopup;
        this.anchor = anchor;
        this.gravity = gravity;
        this.yOffset = yOffset;
        this.xOffset = xOffset;
    }

    @Override
    public void run() {
        BubblePopup.show(popup, anchor, gravity, yOffset, xOffset);
    }
}
