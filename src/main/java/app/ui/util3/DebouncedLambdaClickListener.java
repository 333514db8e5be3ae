/*
 * Runs a Kotlin action for a click at most once per interval, reading and writing the clicked
 * view's R.id.click_timestamp tag, the same tag DebouncedClickListener uses.
 */
package app.ui.util3;

import android.view.View;

import com.iqiyi.beat.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DebouncedLambdaClickListener implements View.OnClickListener {
    public final Function1<? super View, Unit> action;
    public final long intervalMillis;

    public DebouncedLambdaClickListener(long intervalMillis, Function1<? super View, Unit> action) {
        this.intervalMillis = intervalMillis;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        int tagId = R.id.click_timestamp;
        Object tag = view.getTag(tagId);
        if (!(tag instanceof Long)) {
            tag = null;
        }
        Long lastClick = (Long) tag;
        if (currentTimeMillis - (lastClick != null ? lastClick.longValue() : 0L) > this.intervalMillis) {
            this.action.invoke(view);
            // The stamp is written only after the action returns, and dropped clicks never update
            // it, so the interval counts from the last accepted click.
            view.setTag(tagId, Long.valueOf(currentTimeMillis));
        }
    }
}
