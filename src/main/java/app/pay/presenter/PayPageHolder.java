package app.pay.presenter;

import android.view.View;

import app.forpay.plus.contract.PlusPayPagePresenter;
import app.forpay.plus.contract.PlusPayTopView;

/**
 * Wraps a page view so callbacks can reach it; it supplies no back action.
 */
public class PayPageHolder implements PlusPayTopView {

    public PlusPayPagePresenter view;

    public PayPageHolder(PlusPayPagePresenter view) {
        this.view = view;
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        return null;
    }
}
