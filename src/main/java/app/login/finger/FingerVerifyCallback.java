/*
 * Turns the result of a FIDO finger check into the next login step. An empty result, cancel or
 * no_match each dismiss loading, send their pingbacks and record an error code on the shared
 * PingbackState, then fall through to report a failed finger login. Any other string is kept as
 * the FIDO session. The manager's needVerify flag then decides between SMS verification and a
 * direct finger login.
 */
package app.login.finger;

import app.account.flow.FingerprintManager2;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.BaseAccountActivity;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.lite.ui.PassportUtils;
import com.iqiyi.beat.R;
import org.velreren.video.module.icommunication.Callback;
import passport.AccountInfo;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.util5.StringUtils;

/**
 * Process FIDO verify correlated logic callback
 */
public final class FingerVerifyCallback extends Callback {
    public final BaseAccountActivity activity;
    public final FingerprintManager2 manager;
    /**
     * Passed to startVerify and VCodeCallback when SMS verification is needed.
     */
    public final String bizCode;

    /**
     * Constructor
     *
     * @param activity activity
     * @param manager manager
     * @param bizCode bizCode
     */
    public FingerVerifyCallback(
            final BaseAccountActivity activity, final FingerprintManager2 manager, final String bizCode) {
        super();
        this.activity = activity;
        this.manager = manager;
        this.bizCode = bizCode;
    }

    @Override
    public void onSuccess(final Object object) {
        final String fidoResult = (String) object;
        if (StringUtils.isEmpty(fidoResult)) {
            activity.dismissLoading();
            PassportUtils.showToastResId(activity, R.string.psdk_finger_auth_failed);
            PassportStatistics.sendPassportPingback("psprt_cncl", "finger_login");
            PingbackState.instance.setErrorCode("auth_failed", "auth_failed", "finger_auth");
            PassportStatistics.sendFailPingback("fingerLoginVerify");
        } else if ("cancel".equals(fidoResult)) {
            activity.dismissLoading();
            PassportStatistics.sendPassportPingback("psprt_cncl", "check_finger");
            PassportStatistics.sendPassportPingback("psprt_cncl", "finger_login");
            PingbackState.instance.setErrorCode("auth_cancel", "auth_cancel", "finger_auth");
            PassportStatistics.sendCancelPingback("fingerLoginCancel");
        } else if ("no_match".equals(fidoResult)) {
            activity.dismissLoading();
            FingerLoginHelper.unbindFinger();
            PassportStatistics.sendQosPingback(2, "");
            // no_match also unbinds the finger before the invalid-finger toast, and adds a QoS
            // pingback with 2.
            PassportUtils.showToastResId(activity, R.string.psdk_finger_invalid);
            PingbackState.instance.setErrorCode("auth_no_match", "auth_no_match", "finger_auth");
            PassportStatistics.sendFailPingback("fingerLoginNoMatch");
        } else {
            // set fidoSession for finger verify success
            FingerprintManager2.getInstance().fidoSession = fidoResult;
            // needVerify is read from the injected manager, while the session is stored on the
            // singleton. The SMS path starts verification with 33, the bizCode and the stored area
            // code.
            if (manager.needVerify) {
                PassportStatistics.sendPassportPingback("get_sms", "sms_fingerchack");
                final BaseAccountActivity activity = this.activity;
                final String bizCode = this.bizCode;
                final String areaCode = AccountInfo.getAreaCode();
                FingerprintManager2.getInstance().startVerify(33, bizCode, areaCode,
                        new VCodeCallback(activity, bizCode, areaCode, 33,
                                "", null));
            } else {
                // Without verification, the FIDO result goes to loginByFinger together with an
                // empty string and two nulls.
                LoginNavigator.loginByFinger(activity, fidoResult, "", null, null);
            }
            // Only the success branch returns; the three failure branches reach
            // onFingerLoginFailed below.
            return;
        }
        LoginNavigator.onFingerLoginFailed(activity);
    }
}
