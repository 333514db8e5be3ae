/*
 * Item decoration that spaces a LinearLayoutManager list: outer margins before the first item,
 * after the last item and on both cross-axis sides, and an inner gap before every item except the
 * first. The orientation decides whether these gaps go on top and bottom or on left and right; any
 * other orientation or a missing layout manager leaves the offsets untouched.
 */
package app.tipdialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
  public final int innerLeft;
  public final int innerTop;
  public final int outerLeft;
  public final int outerRight;
  public final int outerTop;
  public final int outerBottom;

  // each set bit of flag replaces the matching value with 0
  public SpaceItemDecoration(int innerLeft, int innerTop, int outerLeft, int outerRight, int outerTop, int outerBottom, int flag) {
    // Example: flag 5 sets bits 1 and 4, zeroing innerLeft and outerLeft while the other four
    // values are kept.
    this.innerLeft = (flag & 1) != 0 ? 0 : innerLeft;
    this.innerTop = (flag & 2) != 0 ? 0 : innerTop;
    this.outerLeft = (flag & 4) != 0 ? 0 : outerLeft;
    this.outerRight = (flag & 8) != 0 ? 0 : outerRight;
    this.outerTop = (flag & 0x10) != 0 ? 0 : outerTop;
    this.outerBottom = (flag & 0x20) != 0 ? 0 : outerBottom;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // The cast fails at runtime for a layout manager that is not a LinearLayoutManager or one of
    // its subclasses.
    LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
    int position;
    int lastPosition;
    // In LinearLayoutManager, orientation 1 is VERTICAL and 0 is HORIZONTAL.
    if (layoutManager != null && layoutManager.getOrientation() == 1) {
      position = parent.getChildAdapterPosition(view);
      lastPosition = layoutManager.getItemCount() - 1;
      // A single item matches position 0 first, so it gets the leading outer margin but not the
      // trailing one; a view without an adapter position (-1) is treated as a middle item.
      if (position == 0) {
        outRect.top = this.outerTop;
        outRect.bottom = 0;
      } else if (position == lastPosition) {
        outRect.top = this.innerTop;
        outRect.bottom = this.outerBottom;
      } else {
        outRect.top = this.innerTop;
        outRect.bottom = 0;
      }

      outRect.left = this.outerLeft;
      outRect.right = this.outerRight;
    } else if (layoutManager != null && layoutManager.getOrientation() == 0) {
      position = parent.getChildAdapterPosition(view);
      lastPosition = layoutManager.getItemCount() - 1;
      if (position == 0) {
        outRect.left = this.outerLeft;
        outRect.right = 0;
      } else if (position == lastPosition) {
        outRect.left = this.innerLeft;
        outRect.right = this.outerRight;
      } else {
        outRect.left = this.innerLeft;
        outRect.right = 0;
      }

      outRect.top = this.outerTop;
      outRect.bottom = this.outerBottom;
    }

  }
}
