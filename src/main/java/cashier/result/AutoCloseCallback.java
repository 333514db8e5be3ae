package cashier.result;

import com.iqiyi.beat.R;

/**
 * Countdown callback for the cashier result page: updates the remaining seconds text and closes
 * with result code 610001 when it ends.
 */
public class AutoCloseCallback implements PayResultFragment.CountdownCallback {

    public final PayCashierFragment.Countdown.Owner owner;

    @Override
    public void onTick(int timeout) {
        if (this.owner.fragment.resultTimer != null) {
            this.owner.fragment.resultTimer.setText(this.owner.fragment.getString(R.string.p_auto_close, new Object[]{Integer.valueOf(timeout)}));
        }
    }

    @Override
    public void close() {
        this.owner.fragment.finishWithResult(null, 610001, 0);
    }

    public AutoCloseCallback(PayCashierFragment.Countdown.Owner owner2) {
        this.owner = owner2;
    }
}
