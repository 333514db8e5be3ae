/*
 * Sets per-cell offsets for share lists. Every cell gets bottomSpacing below it, and horizontal
 * spacing depends on whether spanCount is 0, meaning a single row, or a grid width. spaceAfterLast
 * is read once, at construction, from ShareUtils.
 */
package share.ui.horizontal;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import display.compat.DensityUtils;
import app.share.util.ShareUtils;

import org.velreren.context.QyContext;

public class ShareItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount = 0;
    public int spacing = DensityUtils.dpToPx(21);
    public int bottomSpacing = 0;
    public boolean spaceAfterLast = false;


    public ShareItemDecoration() {
        this(DensityUtils.dpToPx(21), 0, 0);
    }

    public ShareItemDecoration(int spacing, int bottomSpacing, int spanCount) {
        this.spacing = spacing;
        this.bottomSpacing = bottomSpacing;
        this.spanCount = spanCount;
        this.spaceAfterLast = ShareUtils.hasSpaceAfterLast(QyContext.getAppContext());
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // In a single row the first cell gets spacing on both sides and the rest only on the
        // right, giving equal gaps. With 21 dp that is 21 at the left edge and 21 between cells.
        if (spanCount == 0) {
            if (parent.getChildAdapterPosition(view) == 0)
                outRect.set(spacing, 0, spacing, bottomSpacing);
            else
                outRect.set(0, 0, spacing, bottomSpacing);
        } else {
            // With spanCount 4, positions 0 and 4 get both sides, 1 and 2 the right side, and 3
            // and 7 none unless spaceAfterLast is set.
            if (parent.getChildAdapterPosition(view) % spanCount == 0) {
                outRect.set(spacing, 0, spacing, bottomSpacing);
            } else {
                if (parent.getChildAdapterPosition(view) % spanCount == spanCount - 1 && !spaceAfterLast) {
                    outRect.set(0, 0, 0, bottomSpacing);
                } else {
                    outRect.set(0, 0, spacing, bottomSpacing);
                }
            }
        }
    }

}
