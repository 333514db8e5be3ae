/*
 * Receives the result of the token login that QrPollTask starts once the server confirms the QR
 * code. Each branch returns early when the fragment is detached; otherwise it dismisses the
 * loading dialog QrPollTask showed. Success sends pingbacks and calls startPresenter. Failure
 * shows an error dialog and records the error code. Cancel shows a network-failure toast and
 * reports an error.
 */
package app.login;

import com.iqiyi.beat.R;

import agent.response.LoginState;
import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;

public class QrLoginCallback implements SimpleCallback {
    public final QrLoginFragment fragment;

    public QrLoginCallback(QrLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // Recorded before the isAdded check, so the page title is stored even when the fragment is
        // detached.
        LoginRecordStore.record(fragment.getPageTitle());
        if (!fragment.isAdded()) {
            return;
        }
        if (fragment.isVipLogin()) {
            PassportStatistics.sendAltActPingback("viplgctrl_qrsuc");
        }
        fragment.host.dismissLoading();
        // The login type is checked first, so type al_hriskqr wins over both title checks; at most
        // one of the three pingbacks is sent.
        if ("al_hriskqr".equals(LoginState.Holder.INSTANCE.getLoginType())) {
            PassportStatistics.sendAltActPingback("al_hriskqr_lgnok");
        } else if ("LoginByQRCodeUI".equals(fragment.getPageTitle())) {
            PassportStatistics.sendAltActPingback("mbaqrlgnok");
        } else if ("PhoneVerifyQRCodeUI".equals(fragment.getPageTitle())) {
            PassportStatistics.sendAltActPingback("psprt_xsbqrok");
        }

        // Leaves the QR page once login completes: the multi-account check, then the page's own exit.
        fragment.startPresenter();
    }

    @Override
    public void onFailure(String err, String msg) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        PassportUtils.reportPsprtStat(fragment.getStatName(), err);
        LoginNavigator.showErrorDialog(fragment.host, msg, err, fragment.getStatName(),
                null);
        PingbackState.instance.setErrorCode(err, msg, "loginByAuthReal_qr");
        PassportStatistics.sendFailPingback(fragment.getStatName());
    }

    @Override
    public void onCancel() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.host.dismissLoading();
        PassportStatistics.sendPassportPingback("psprt_timeout", fragment.getStatName());
        PassportUtils.showToastResId(fragment.host, R.string.psdk_tips_network_fail_and_try);
        PassportHelper.reportError(fragment.getStatName(), null, "loginByAuthReal_qr");
    }
}
