/*
 * Chooses the adapter position a fling settles on by aligning items to their start. It finds the
 * visible child with the smallest decorated start, then moves one position forward on a forward
 * fling or keeps that child otherwise. The horizontal OrientationHelper is made on the first call
 * and cached, and loop decides whether a forward fling from the last item wraps to position 0. The
 * result is -1 when there are no items, no attached children, or the chosen child has no adapter
 * position.
 */
package app.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;

/**
 * 描述：RecyclerView滚动时对齐item起始位置的SnapHelper
 */

public final class StartSnapHelper extends LinearSnapHelper {
    /**
     * Created from the first layout manager passed in and reused on every later call.
     */
    public OrientationHelper orientationHelper;
    public boolean loop;

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager,  int velocityX,  int velocityY) {
        if (layoutManager.getItemCount() == 0) {
            return -1;
        } else {
            if (this.orientationHelper == null) {
                this.orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }

            OrientationHelper helper = this.orientationHelper;
            View closestChild = (View)null;
            int closestDistanceToStart = Integer.MAX_VALUE;
            int childCount = layoutManager.getChildCount();
            if (childCount != 0) {
                // Picks the visible child with the smallest decorated start, which is the
                // first one found if there is a tie.
                for(int i = 0; i < childCount; ++i) {
                    View child = layoutManager.getChildAt(i);
                    int distanceToStart = helper.getDecoratedStart(child);
                    if (distanceToStart < closestDistanceToStart) {
                        closestDistanceToStart = distanceToStart;
                        closestChild = child;
                    }
                }
            }

            if (closestChild != null) {
                int centerPosition = layoutManager.getPosition(closestChild);
                // -1 is RecyclerView.NO_POSITION, meaning the child is not bound to an adapter
                // position.
                if (centerPosition == -1) {
                    return -1;
                } else {
                          boolean forwardDirection;
                        // Only the velocity along the scroll axis counts, and positive means
                        // toward higher positions. A zero velocity counts as backward, so the
                        // current child is kept.
                        forwardDirection = layoutManager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
                    // Example: if children 3 (start -200) and 4 (start 880) are visible, child 3
                    // is chosen, so a forward fling returns 4 and a backward one returns 3.
                    if (forwardDirection) {
                        if (centerPosition == layoutManager.getItemCount() - 1) {
                            // When looping, flinging past the last item goes back to the first one
                            return this.loop ? 0 : layoutManager.getItemCount() - 1;
                        } else {
                            // Not at the end, so the next position always exists.
                            return centerPosition + 1;
                        }
                    } else {
                        return centerPosition;
                    }
                }
            } else {
                return -1;
            }
        }
    }
}
