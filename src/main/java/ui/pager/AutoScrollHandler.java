/*
 * Handler that drives periodic auto-scroll of an UltraViewPager. Each message with code 1000 may
 * start the pager's scroll animator, then posts code 1000 again after intervalMillis, so a single
 * message keeps the loop going.
 */
package ui.pager;

import android.os.Handler;
import android.os.Message;

import org.velreren.basecore.widget.ultraviewpager.UltraViewPager;

/**
 * 自动滚动handler
 */
public class AutoScrollHandler extends Handler {

    /**
     * listener
     */
    public PagerTickListener listener;

    public long intervalMillis;

    /**
     * enabled
     */
    public boolean enabled = true;


    /**
     * handler
     * @param listenerRef listenerRef
     */
    public AutoScrollHandler(PagerTickListener listenerRef, long intervalMillis) {
        super();
        this.listener = listenerRef;
        this.intervalMillis = intervalMillis;
    }


    /**
     * pager tick listener
     */
    public interface PagerTickListener {
    }


    @Override
    public void handleMessage(Message message) {
        if (1000 == message.what) {
            if (null != listener) {
                // The listener must be an UltraViewPager.AutoScrollListener, or this cast throws.
                final UltraViewPager.AutoScrollListener listener1 = (UltraViewPager.AutoScrollListener) listener;
                final UltraViewPager pager = listener1.outer;
                // The animator starts only when the pager has an adapter with items, at least one
                // child and an idle animator, and beginFakeDrag succeeds; otherwise this tick does
                // nothing.
                if (null != pager.viewPager &&
                    null != pager.viewPager.getAdapter() && pager.viewPager.getAdapter().getCount() > 0 &&
                    pager.viewPager.getChildCount() > 0 &&
                    pager.scrollAnimator != null && !pager.scrollAnimator.isRunning() &&
                    pager.viewPager.beginFakeDrag()) {
                    pager.scrollAnimator.start();
                }
            }
            // Rescheduled even when the tick was skipped or the listener is null.
            sendEmptyMessageDelayed(1000, intervalMillis);
        }
    }
}
