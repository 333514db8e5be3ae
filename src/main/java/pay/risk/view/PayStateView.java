/*
 * Typed callback for a PayState that is also told when an SMS is sent and when to show its
 * countdown.
 */
package pay.risk.view;

import api.callback.ResultCallback;

public interface PayStateView extends ResultCallback<PayState> {
    void onSmsSent();

    void showSmsCountdown();
}
