/*
 * Activity-level counterpart of the flow in AbsAccountUI: it takes the multi-account result for a
 * BaseAccountActivity, shows the chooser on success, and otherwise finishes the login with a false
 * flag and closes the activity. Dismissing the chooser closes the same way. onVerifySuccess
 * forwards to the handler created in the success branch, so that branch must have run first.
 */
package d.a.p.o.multiaccount;

import app.lite.ui.base.BaseAccountActivity;

import d.a.k.phone.PhoneInfo;
import d.a.k.phone.PhoneVerifyListener;
import app.account.phone.LoginNavigator;
import app.ui.multiaccount.MultiAccountDialog;
import app.ui.multiaccount.MultiAccountHandler;

public class MultiAccountController implements PhoneVerifyListener {

    public MultiAccountDialog dialog;
    public MultiAccountHandler accountRequester;
    public BaseAccountActivity activity;

    public MultiAccountController(BaseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListLoaded(PhoneInfo dataHolder) {
        activity.dismissLoading();
        if (dataHolder != null && dataHolder.success) {
            dialog = new MultiAccountDialog();
            dialog.dismissListener = v -> {
                LoginNavigator.onLoginFinish(activity, false);
                // isFinishing keeps an activity that is already closing from being finished again.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            };
            dialog.accountPresenter = activity.loginPresenter;
            dialog.accountDataHolder = dataHolder;
            dialog.show(activity.getSupportFragmentManager(), "multiAccount");
            accountRequester = new MultiAccountHandler(activity, activity.loginPresenter, "");
        } else {
            LoginNavigator.onLoginFinish(activity, false);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onVerifySuccess(String code, String msg, String token) {
        accountRequester.handleSwitchReturn(code, msg, token);
    }
}
