/*
 * A route that PayBaseActivity registers under code 1. It builds a PayRiskSmsFragment with the
 * route bundle as its arguments, constructs an SmsPayPresenter around it, and shows it animated
 * without a back-stack entry.
 */
package app.pay.flow2;

import android.os.Bundle;

import app.pay.bankcard.ui.SmsPayPresenter;
import pay.bankcard.input.PayRiskSmsFragment;

public class OpenFragmentRoute implements RouteHandler {
    public final PayBaseActivity activity;

    public OpenFragmentRoute(PayBaseActivity PayBaseActivity) {
        this.activity = PayBaseActivity;
    }

	@Override
	public void handle(Bundle bundle){
        PayRiskSmsFragment fragment = new PayRiskSmsFragment();
		fragment.setArguments(bundle);
        new SmsPayPresenter(fragment);
		activity.showFragment(fragment,false,true);
	}
}
