/*
 * Gives each login icon a 25 dp right offset, but only while fewer child views are attached than
 * the adapter has items. For example, with 8 items and 5 attached children every icon gets the
 * offset; once all 8 are attached the offsets stay zero. The adapter must be set before layout,
 * since getAdapter() is dereferenced directly.
 */
package app.passport.lite.share;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util5.StringUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter().getItemCount();
        if (childCount == itemCount) {
            return;
        }
        // 条目未全部显示时在右侧留出间距
        outRect.right = StringUtils.dpToPx(25.0F);
    }
}
