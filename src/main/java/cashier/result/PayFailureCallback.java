/*
 * Finishes a result fragment when a status arrives, returning its payResult.
 */
package cashier.result;

import app.forpay.callback.StatusListener;

public class PayFailureCallback implements StatusListener {

    public final CommonResultFragment fragment;

    public PayFailureCallback(CommonResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatus(int errorCode, String message) {
        // The incoming code and message are ignored, and the fixed values 610001 and 0 are always
        // passed.
        this.fragment.finishWithResult(fragment.payResult, 610001, 0);
    }
}
