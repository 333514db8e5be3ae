package org.velreren.basecore.widget.ptr.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView a PtrSimpleRecyclerView scrolls; it keeps the page info its layout is given
 * (setPageInfo), for whoever shows or reports the page.
 */
public class PinnedSectionRecyclerView extends RecyclerView {
    public String pageInfo;

    public PinnedSectionRecyclerView(Context context) {
        super(context);
    }

    public PinnedSectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getPageInfo() {
        return pageInfo;
    }
}
