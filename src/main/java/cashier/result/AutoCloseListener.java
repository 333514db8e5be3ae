/*
 * Bridges a result-page countdown to a GarranixPayFragment: each tick writes the remaining seconds
 * into the result timer text, if that view exists, and the countdown's close finishes the payment
 * page with result code 610001.
 */
package cashier.result;

import android.widget.TextView;

import com.iqiyi.beat.R;

public class AutoCloseListener implements PayResultFragment.CountdownCallback {
    public final GarranixPayFragment fragment;

    @Override
    public void onTick(int remainingSeconds) {
        GarranixPayFragment pay = fragment;
        TextView resultTimer = pay.resultTimer;
        if (resultTimer != null) {
            resultTimer.setText(pay.getString(R.string.p_auto_close, Integer.valueOf(remainingSeconds)));
        }
    }

    @Override
    public void close() {
        GarranixPayFragment pay = fragment;
        pay.finishWithResult(null, 610001, 0);
    }

    public AutoCloseListener(GarranixPayFragment fragment) {
        this.fragment = fragment;
    }
}
