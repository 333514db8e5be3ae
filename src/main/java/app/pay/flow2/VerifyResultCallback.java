/*
 * Receives the fingerprint-status outcome for one route request, holding the activity and the
 * original route bundle. Result 0 opens PayRiskSmsFragment with that bundle, animated and on the
 * back stack; any other value dispatches code 9 to PayManager with no arguments.
 */
package app.pay.flow2;

import android.os.Bundle;

import app.pay.api.BankApi;
import app.pay.bankcard.ui.SmsPayPresenter;
import pay.bankcard.input.PayRiskSmsFragment;

public class VerifyResultCallback implements BankApi {
    public final PayBaseActivity activity;
    public final Bundle bundle;

    public VerifyResultCallback(PayBaseActivity PayBaseActivity, Bundle args) {
        this.activity = PayBaseActivity;
        this.bundle = args;
    }

	public void onVerifyResult(int result) {
		if (result == 0) {
            PayRiskSmsFragment fragment = new PayRiskSmsFragment();
			fragment.setArguments(bundle);
            new SmsPayPresenter(fragment);
			activity.showFragment(fragment,true,true);
        } else {
            PayManager.getInstance().dispatchCode(activity,  9, null);
        }
	}
}
