/*
 * Passes clicks to the wrapped listener at most once per interval, storing the last accepted time
 * on the view's R.id.click_timestamp tag.
 */
package app.ui.util3;

import android.view.View;

import com.iqiyi.beat.R;

public final class DebouncedClickListener implements View.OnClickListener {
    public final long intervalMillis;
    public final View.OnClickListener listener;
    public final View view;

    public DebouncedClickListener(View view, long intervalMillis, View.OnClickListener onClickListener) {
        this.view = view;
        this.intervalMillis = intervalMillis;
        this.listener = onClickListener;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        Object tag = this.view.getTag(R.id.click_timestamp);
        if (!(tag instanceof Long)) {
            tag = null;
        }
        Long lastClick = (Long) tag;
        // A missing or non-Long tag counts as 0, so the first click fires; with interval 500 and
        // last 1000, a click at 1400 is dropped and one at 1600 fires.
        if (currentTimeMillis - (lastClick != null ? lastClick.longValue() : 0L) > this.intervalMillis) {
            // Passes the stored view, not the clicked one.
            this.listener.onClick(this.view);
            this.view.setTag(R.id.click_timestamp, Long.valueOf(currentTimeMillis));
        }
    }
}
