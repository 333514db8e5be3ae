/*
 * Click handler that asks the commend view's screen-item listener to reset, and does nothing when
 * no listener is set.
 */
package app.category.view;

import android.view.View;

import com.iqiyi.beat.ui.widget.BeatCategoryScreenCommendView;

public final class CommendClickListener implements View.OnClickListener {
    public final BeatCategoryScreenCommendView commendView;

    public CommendClickListener(BeatCategoryScreenCommendView beatCategoryScreenCommendView) {
        this.commendView = beatCategoryScreenCommendView;
    }

    @Override
    public final void onClick(View view) {
        // Fetched on each click, so a listener set after this handler was attached is still used.
        BeatCategoryScreenCommendView.ScreenItemClickListener mOnScreenItemClickListener = this.commendView.getMOnScreenItemClickListener();
        if (mOnScreenItemClickListener != null) {
            mOnScreenItemClickListener.onReset();
        }
    }
}
