/*
 * Holds the pay-state view that CodeCheckCallback and PayOrderCallback cast and report their
 * results to.
 */
package app.pay.bankcard.ui;

import pay.risk.view.PayState;
import pay.risk.view.PayStateView;

public class PayPresenterHolder implements PayState {
    public PayStateView view;

    public PayPresenterHolder(PayStateView view){
        this.view = view;
    }
}
