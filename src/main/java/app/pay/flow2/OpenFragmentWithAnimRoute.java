/*
 * A route registered under code 3. It shows a SetPasswordFragment with the route bundle as its
 * arguments and a PayPresenterHolder in its presenter field, with animation, and pushes it onto
 * the back stack.
 */
package app.pay.flow2;

import android.os.Bundle;

import pay.bankcard.input.SetPasswordFragment;
import app.pay.bankcard.ui.PayPresenterHolder;

public class OpenFragmentWithAnimRoute implements RouteHandler {
    public final PayBaseActivity activity;

    public OpenFragmentWithAnimRoute(PayBaseActivity PayBaseActivity) {
        this.activity = PayBaseActivity;
    }

	@Override
	public void handle(Bundle bundle){
        SetPasswordFragment fragment = new SetPasswordFragment();
        fragment.presenter = new PayPresenterHolder(fragment);
		fragment.setArguments(bundle);
        activity.showFragment(fragment, true, true);
	}
	
}
