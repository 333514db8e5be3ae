package org.velreren.basecore.widget.ptr.core;

import android.view.View;

/**
 * Scroll events of a pull-to-refresh layout's content view, as the layout's scroll adapters hand
 * them on: the first visible item with the number of visible items, and the scroll state (0 idle).
 */
public interface PtrScrollListener<V extends View> {
    void onScrolled(int firstVisibleItem, int visibleItemCount);

    void onScrollStateChanged(V scrollView, int scrollState);
}
