/*
 * Handles the result of a QR-code login for QrLoginFragment. On success it records the login and,
 * if the fragment is still attached, dismisses loading, sends an ok pingback and finishes. A
 * failure shows an error dialog, and a cancel is reported as a timeout with a network toast.
 */
package app.passport.lite.ui;

import com.iqiyi.beat.R;

import app.account.flow.SimpleCallback;
import app.lite.ui.PassportUtils;
import agent.response.LoginState;
import app.account.phone.LoginNavigator;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;

public class QrLoginCallback2 implements SimpleCallback {

    public final QrLoginFragment fragment;

    public QrLoginCallback2(QrLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // The login is recorded before the attachment check, so the record is kept even when the
        // fragment is gone.
        LoginRecordStore.record("LoginByQRCodeUI");

        if (!fragment.isAdded()) {
            return;
        }

        // dismissLoading is called first on every outcome before any other UI work.
        fragment.activity.dismissLoading();
        String type = LoginState.INSTANCE.getLoginType();
        String lgo_btn = "";
        // The high-risk QR type uses its own ok pingback. Other types use getQrLoginOkPingback,
        // which subclasses can override.
        if ("al_hriskqr".equals(type)) {
            lgo_btn = "al_hriskqr_lgnok";
        } else {
            lgo_btn = fragment.getQrLoginOkPingback();
        }
        PassportStatistics.sendAltActPingback(lgo_btn);
        fragment.resetAndFinish();
    }

    @Override
    public void onFailure(String code, String message) {
        if (!fragment.isAdded()) {
            return;
        }

        fragment.activity.dismissLoading();

        PassportUtils.reportPsprtStat("", code);
        LoginNavigator.showErrorDialog(fragment.activity, message, code, "", null);
    }

    @Override
    public void onCancel() {
        if (!fragment.isAdded()) {
            return;
        }

        fragment.activity.dismissLoading();

        PassportStatistics.sendPassportPingback("psprt_timeout", "");
        PassportUtils.showToastResId(fragment.activity, R.string.psdk_tips_network_fail_and_try);
    }
}
