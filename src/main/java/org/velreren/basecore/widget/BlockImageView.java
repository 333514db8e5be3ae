/*
 * An ImageView that can ignore layout requests. setImageBitmap raises the flag around the
 * superclass call, so any layout request made while the bitmap is swapped is dropped, and then the
 * flag is cleared.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BlockImageView extends ImageView {
    public boolean layoutBlocked = false;

    public BlockImageView(Context context) {
        super(context);
    }

    public BlockImageView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
    }

    public BlockImageView(Context mContext, AttributeSet attrs, int defStyle) {
        super(mContext, attrs, defStyle);
    }

    @Override
    public void requestLayout() {
        // Blocked requests are discarded, not queued, so no layout pass follows them later.
        if (layoutBlocked) {
            return;
        } else {
            super.requestLayout();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // skip the layout pass triggered while the bitmap is being set
        layoutBlocked = true;
        super.setImageBitmap(bm);
        layoutBlocked = false;
    }
}
