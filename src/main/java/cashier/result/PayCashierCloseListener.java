package cashier.result;

import android.view.View;

/**
 * The close button of the large-screen (QR code) cashier: leaves it unpaid, as the back key does.
 */
public class PayCashierCloseListener implements View.OnClickListener {
    public final PayCashierFragment fragment;

    public PayCashierCloseListener(PayCashierFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.finishWithResult(null, 630003, fragment.failCount);
    }
}
