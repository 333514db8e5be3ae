/*
 * Status listener for the guides started by ResultFragment.startPayment. Any status and message
 * close the result page through finishWithResult.
 */
package cashier.result;

import app.forpay.callback.StatusListener;

public class PayResultCallback implements StatusListener {
    public final ResultFragment fragment;

    public PayResultCallback(ResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatus(int status, String msg) {
        this.fragment.finishWithResult();
    }
}
