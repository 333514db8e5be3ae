/*
 * Reacts to the four outcomes of a finger dialog. Success ignores the two codes it receives and,
 * based on the shared needVerify flag, either goes to SMS verification or logs in through the
 * app's own finger login. Failure, no response and cancel all dismiss loading, report a failed
 * finger login and show a toast. They also record an error code with the source iqiyi_dialog on
 * the injected tracker.
 */
package app.login.finger;

import app.account.flow.FingerprintManager2;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.lite.ui.PassportUtils;
import com.iqiyi.beat.R;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;

/**
 * Finger callback for Iqiyi finger login dialog
 */
public final class IqiyiFingerDialogCallback implements FingerprintDialog.FingerprintResultListener {
    public final BaseAccountActivity activity;
    /**
     * Error codes are recorded on this injected PingbackState rather than on
     * PingbackState.instance.
     */
    public final PingbackState tracker;

    /**
     * Constructor
     *
     * @param activity activity
     * @param tracker tracker
     */
    public IqiyiFingerDialogCallback(final BaseAccountActivity activity, final PingbackState tracker) {
        this.activity = activity;
        this.tracker = tracker;
    }

    @Override
    public void onSuccess(final String proCode, final String subCode) {
        // needVerify is read from the FingerprintManager2 singleton. Both paths pass an empty
        // string, and the login path also passes two nulls.
        if (FingerprintManager2.getInstance().needVerify) {
            PassportHelper.logPassport("FingerLoginHelper ", "showIqiyiFingerLoginDialog success and need sms verify");
            LoginNavigator.verifyBySms(activity, "");
        } else {
            PassportHelper.logPassport("FingerLoginHelper ", "login by iqiyi finger");
            LoginNavigator.loginByIqiyiFinger(activity, "", null, null);
        }
    }

    @Override
    public void onFailed() {
        activity.dismissLoading();
        LoginNavigator.onFingerLoginFailed(activity);
        PassportUtils.showToastResId(activity, R.string.psdk_finger_auth_failed);

        PassportHelper.logPassport("FingerLoginHelper ", "showIqiyiFingerLoginDialog finger auth failed");
        tracker.setErrorCode("auth_failed", "auth_failed", "iqiyi_dialog");
        PassportStatistics.sendFailPingback("iqiyiFingerOnFailed");
    }

    @Override
    public void onNoResponse() {
        // No response also unbinds the finger first. It is counted through a QoS pingback with 2
        // as well as through the fail pingback.
        FingerLoginHelper.unbindFinger();
        activity.dismissLoading();
        LoginNavigator.onFingerLoginFailed(activity);
        PassportUtils.showToastResId(activity, R.string.psdk_finger_invalid);
        PassportHelper.logPassport("FingerLoginHelper ", "showIqiyiFingerLoginDialog, onFingerInValid");
        PassportStatistics.sendQosPingback(2, "");
        tracker.setErrorCode("finger_invalid", "finger_invalid", "iqiyi_dialog");
        PassportStatistics.sendFailPingback("iqiyiFingerValid");
    }

    @Override
    public void onCancel() {
        activity.dismissLoading();
        LoginNavigator.onFingerLoginFailed(activity);
        PassportUtils.showToastResId(activity, R.string.psdk_finger_auth_cancel);
        PassportHelper.logPassport("FingerLoginHelper ", "showIqiyiFingerLoginDialog finger auth cancel");

        tracker.setErrorCode("auth_cancel", "auth_cancel", "iqiyi_dialog");
        PassportStatistics.sendCancelPingback("iqiyiFingerOnCancel");
    }
}
