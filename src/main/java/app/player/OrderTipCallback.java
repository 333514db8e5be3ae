package app.player;

import com.iqiyi.beat.player.BeatDetailActivity;

/**
 * Buttons of the "waiting for payment" notice that the beat detail screen shows once an order has
 * been placed. The notice closes itself on either button; the order screen opened beside it goes on,
 * so neither button has more to do.
 */
public final class OrderTipCallback implements PopupController {
    public final BeatDetailActivity activity;

    public OrderTipCallback(BeatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void cancel() {
    }
}
