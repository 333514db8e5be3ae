/*
 * Bridges the result-page countdown to PayCashierFragment: each tick writes the remaining seconds
 * into the fragment's timer text, and expiry finishes the fragment with result code 610001.
 */
package cashier.result;

import com.iqiyi.beat.R;

public class AutoCloseCallback implements PayResultFragment.CountdownCallback {

    public final PayCashierFragment fragment;

    @Override
    public void onTick(int timeout) {
        // The timer view may be missing, so ticks are dropped rather than dereferencing null.
        if (this.fragment.resultTimerView != null) {
            this.fragment.resultTimerView.setText(this.fragment.getString(R.string.p_auto_close, new Object[]{Integer.valueOf(timeout)}));
        }
    }

    @Override
    public void close() {
        this.fragment.finishWithResult(null, 610001, 0);
    }

    public AutoCloseCallback(PayCashierFragment fragment) {
        this.fragment = fragment;
    }
}
