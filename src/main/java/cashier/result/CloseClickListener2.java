/*
 * Sends clicks on the cashier's title close button to showRetainDialog, so closing works like the
 * back key.
 */
package cashier.result;

import android.view.View;

public class CloseClickListener2 implements View.OnClickListener {
    public final CashierFragment fragment;

    @Override
    public void onClick(View paramView) {
        fragment.showRetainDialog();
    }

    public CloseClickListener2(CashierFragment cashierFragment) {
        fragment = cashierFragment;
    }
}
