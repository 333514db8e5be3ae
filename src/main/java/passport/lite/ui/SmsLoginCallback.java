/*
 * Receives the outcome of a token login started from the SMS code page and drives that page's UI.
 * On completion it sends a pingback, records the login, then lets the login router's delegate take
 * over or resets and finishes the page. On failure or cancel it dismisses the loading dialog,
 * sends message 2 to the page's countdown handler and shows an error that clears the code input.
 * In onComplete and onFailure the statistics go out before the isAdded check, so they are sent
 * even when the page is already detached.
 */
package passport.lite.ui;

import com.iqiyi.beat.R;

import app.account.flow.SimpleCallback;
import app.authcheck.PassportHelper;
import app.account.lite.delegate.LiteLoginDelegate;
import app.account.lite.delegate.LiteLoginRouter;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;

public class SmsLoginCallback implements SimpleCallback {

    public final boolean inspectFlag;
    public final SmsVerifyFragment fragment;

    public SmsLoginCallback(SmsVerifyFragment fragment, boolean needInspection) {
        this.fragment = fragment;
        this.inspectFlag = needInspection;
    }

    @Override
    public void onComplete() {
        PassportStatistics.sendAltActPingbackNow("mbasmslgnok");
        // save login record
        LoginRecordStore.record("LoginBySMSUI");

        if(!fragment.isAdded()) return;

        PassportHelper.hideKeyboard(fragment.activity);
        fragment.dismissLoadingDialog();

        LiteLoginDelegate delegate = LiteLoginRouter.delegate;
        // needAuth is true only when a delegate exists and its handleBackPress returns true for
        // this inspect flag; with no delegate the page always resets and finishes.
        final boolean needAuth = delegate != null && delegate.handleBackPress(inspectFlag, fragment.activity, fragment);

        // finish current ui if no more need to authenticate
        if(!needAuth) {
            fragment.resetAndFinish();
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        PassportStatistics.sendPsprtPingback(fragment.getPingbackRpage(),code);
        if(!fragment.isAdded()) return;

        fragment.dismissLoadingDialog();
        fragment.handler.sendEmptyMessage(2);
        fragment.showError(msg,true);

    }

    @Override
    public void onCancel() {
        if(!fragment.isAdded())return;
        PassportStatistics.sendPassportPingbackNow("psprt_timeout",fragment.getPingbackRpage());
        fragment.dismissLoadingDialog();
        fragment.handler.sendEmptyMessage(2);
        fragment.showError(fragment.getString(R.string.psdk_net_err), true);
    }
}
