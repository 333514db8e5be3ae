/*
 * Holds a pay-page view so that callbacks such as PayCallback2 and SmsCallback can reach it, and
 * supplies no back-click listener.
 */
package app.pay.presenter;

import android.view.View;

import app.forpay.plus.contract.PlusPayPresenter;
import app.forpay.plus.contract.PlusPayTopView;

public class PayPageHolder implements PlusPayTopView {

    public PlusPayPresenter view;

    public PayPageHolder(PlusPayPresenter view) {
        this.view = view;
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        return null;
    }
}
