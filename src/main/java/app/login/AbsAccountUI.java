/*
 * Base page that runs a multi-account check and then either shows an account chooser or ends the
 * login flow through the subclass's finishLoginFlow. startPresenter shows loading and starts a
 * PhoneManager check with this page as listener, and the result arrives in onListLoaded.
 * onVerifySuccess forwards to the MultiAccountHandler built in the success branch of onListLoaded,
 * so it needs that branch to have run first.
 */
package app.login;

import com.iqiyi.beat.R;

import app.util5.StringUtils;
import d.a.k.phone.PhoneInfo;
import d.a.k.phone.PhoneManager;
import d.a.k.phone.PhoneTag;
import d.a.k.phone.PhoneVerifyListener;
import app.ui.multiaccount.MultiAccountDialog;
import app.ui.multiaccount.MultiAccountHandler;
import app.ui.page.PhoneAccountPage;

public abstract class AbsAccountUI extends PhoneAccountPage implements PhoneVerifyListener {

    public PhoneTag loginPresenter;
    public MultiAccountDialog dialog;
    public MultiAccountHandler accountRequester;

    public abstract void finishLoginFlow();

    public void startPresenter() {
        host.showLoading(getString(R.string.psdk_loading_wait), true);
        loginPresenter = new PhoneManager(this);
        ((PhoneManager) loginPresenter).checkMultiAccount();
    }

    // shows the account chooser when several accounts match, otherwise ends the flow
    @Override
    public void onListLoaded(PhoneInfo dataHolder) {
        // The loading indicator stays up when the host is no longer alive, so nothing touches a
        // finished activity.
        if (!StringUtils.isActivityAlive(host)) {
            return;
        }
        host.dismissLoading();
        if (dataHolder != null && dataHolder.success) {
            dialog = new MultiAccountDialog();
            // Closing the chooser ends the flow the same way as a failed or empty result.
            dialog.dismissListener = v -> finishLoginFlow();
            dialog.accountPresenter = loginPresenter;
            dialog.accountDataHolder = dataHolder;
            dialog.show(host.getSupportFragmentManager(), "multiAccount");
            accountRequester = new MultiAccountHandler(host, loginPresenter, getStatName());
        } else {
            finishLoginFlow();
        }
    }

    @Override
    public void onVerifySuccess(String code, String msg, String token) {
        accountRequester.handleSwitchReturn(code, msg, token);
    }

}
