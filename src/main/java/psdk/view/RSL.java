/*
 * Extends PRL so that, on every size change, it adds up the heights and vertical margins of the
 * visible or invisible children before the last one. It then shows or hides the last child
 * according to whether that total leaves room for the last child's height.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

@Keep
public class RSL extends PRL {

    public RSL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Hides the last child when the other children leave no room for it.
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int measuredHeight = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // The cast requires every counted child to carry MarginLayoutParams or a subclass
                // of it.
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) child.getLayoutParams();
                measuredHeight += child.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            }
        }
        // Requires at least one child. The last child is excluded from the total above.
        final View child = getChildAt(getChildCount() - 1);
        final int accentButtonHeight = child.getMeasuredHeight();
        // Example: h 800, last child 100 and others 720 in total give 720 > 700, so the child
        // becomes INVISIBLE and keeps its layout space, unlike GONE.
        if (measuredHeight > h - accentButtonHeight) {
            child.setVisibility(View.INVISIBLE);
        } else {
            child.setVisibility(View.VISIBLE);
        }
    }
}
