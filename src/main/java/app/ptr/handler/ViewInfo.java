package app.ptr.handler;

import android.view.View;

public class ViewInfo {
    /**
     * 子 View
     */
    public View view;

    /**
     * 当前 View 的位置
     */
    public int position;

    /**
     * Id of the item at position, kept with its view.
     */
    public long itemId;
}
