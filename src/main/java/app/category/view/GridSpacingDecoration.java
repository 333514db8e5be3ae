/*
 * Adds spacing between items in a grid of spanCount columns, working out each item's offsets from
 * its adapter position alone. Left and right insets are split so that every column gets the same
 * total inset. includeEdge adds spacing on the outer sides as well. includeTop decides whether the
 * first row gets a top inset in edge mode.
 */
package app.category.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int spacing;
    public final boolean includeEdge;
    public final boolean includeTop;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        int span = this.spanCount;
        int column = childAdapterPosition % span;
        int space;
        // With spanCount 4 and spacing 20, columns get left/right of 20/5, 15/10, 10/15 and 5/20,
        // which is 25 in total for each column.
        if (this.includeEdge) {
            space = this.spacing;
            outRect.left = space - ((column * space) / span);
            outRect.right = ((column + 1) * space) / span;
            // Here the first row gets a top inset and every row a bottom inset, so each gap
            // between rows is spacing plus spacing.
            if (this.includeTop) {
                if (childAdapterPosition < span) {
                    outRect.top = space;
                }
                outRect.bottom = space;
                return;
            } else if (childAdapterPosition < span) {
                return;
            }
        } else {
            space = this.spacing;
            // With spanCount 4 and spacing 20, columns get left/right of 0/15, 5/10, 10/5 and
            // 15/0, so the outer edges stay flush and each column totals 15.
            outRect.left = (column * space) / span;
            outRect.right = space - (((column + 1) * space) / span);
            if (childAdapterPosition < span) {
                return;
            }
        }
        // Every row below the first gets a top inset of spacing, which is the only vertical gap on
        // these paths.
        outRect.top = space;
    }

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge, boolean includeTop) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.includeTop = includeTop;
    }
}
