/*
 * Handles the result of a login through the app's own finger method. Success records the finger as
 * the last login method and as registered, sets the user finger type to 3, toasts a success
 * message with the user name and leaves the page. Failure with P00405 returns to the SMS code
 * page, and P00950 or P00951 go to the primary-device handler. Every other code shows a login
 * error dialog whose dismissal goes through FingerprintDismissListener. Cancel is shown as a
 * network failure.
 */
package app.login.finger;

import android.os.Handler;
import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.lite.ui.PassportUtils;
import app.phoneverify.sms.PhoneVerifyCodeUI;
import app.ui.page.PhoneAccountPage;
import com.iqiyi.beat.R;
import org.velreren.android.video.ui.account.lite.LiteAccountActivity;
import passport.AccountInfo;
import passport.lite.ui.CountdownHandler;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import ui.primarydevice.PrimaryDeviceHandler;

/**
 * Callback of the iqiyi finger login request.
 */
public final class IqiyiFingerLoginCallback implements SimpleCallback {
    public final PhoneAccountPage presenter;
    public final CountdownHandler handler;
    public final BaseAccountActivity activity;

    /**
     * Constructor
     *
     * @param activity activity
     * @param presenter presenter
     * @param handler handler
     */
    public IqiyiFingerLoginCallback(
            final BaseAccountActivity activity, final PhoneAccountPage presenter, final CountdownHandler handler) {
        this.activity = activity;
        this.presenter = presenter;
        this.handler = handler;
    }

    @Override
    public void onComplete() {
        // Only the lite activity sends the extra pssdkhf-fscs pingback.
        if (this.activity instanceof LiteAccountActivity) {
            PassportStatistics.sendAltActPingback("pssdkhf-fscs");
        }
        LoginRecordStore.record("login_last_by_finger");
        FingerLoginHelper.setFingerRegistered(true);
        PassportHelper.setUserFingerType(3);
        this.activity.dismissLoading();
        final String userName = AccountInfo.getUserName();
        // The success text takes the current user name as its format argument.
        final String msg = this.activity.getString(R.string.psdk_set_finger_success, userName);
        PassportUtils.showToastText(this.activity, msg);
        FingerLoginHelper.setFingerRegistered(true);
        this.activity.handleBack();
        PassportHelper.logPassport("FingerLoginHelper ", "loginByIqiyiFinger success");
    }

    @Override
    public void onFailure(final String errorCode, final String errorMsg) {
        PassportHelper.logPassport("FingerLoginHelper ", "loginByIqiyiFinger-onFailed\uff0cCode is : " + errorCode);
        activity.dismissLoading();
        final BaseAccountActivity activity = this.activity;
        final PhoneAccountPage presenter = this.presenter;
        // The countdown handler is held as a plain Handler, since only sendEmptyMessage is needed
        // on it.
        final Handler helper = this.handler;

        PassportStatistics.sendQosPingback(4, errorCode);
        // P00405 goes back to the SMS code page only with a handler; the errors are shown only
        // when the page is a PhoneVerifyCodeUI, even when the match came from the lite activity check.
        if ("P00405".equals(errorCode)
                && (activity instanceof LiteAccountActivity || presenter instanceof PhoneVerifyCodeUI)
                && helper != null) {
            activity.dismissLoading();
            final PhoneVerifyCodeUI verifyCodeUI =
                    presenter instanceof PhoneVerifyCodeUI ? (PhoneVerifyCodeUI) presenter : null;
            helper.sendEmptyMessage(2);
            if (verifyCodeUI != null) {
                verifyCodeUI.showErrors(errorMsg, errorCode);
            }
        } else {
            activity.dismissLoading();
            // P00950 and P00951 go to a PrimaryDeviceHandler with no listener and send no fail
            // pingback; only the dialog path sends onIqiyiFingerLoginFailed.
            if (kotlin.jvm.internal.Intrinsics.areEqual("P00950", errorCode)
                    || kotlin.jvm.internal.Intrinsics.areEqual("P00951", errorCode)) {
                new PrimaryDeviceHandler(activity).handleCodeWithListener(errorCode, errorMsg, null);
            } else {
                // What happens after the dialog closes is left to a FingerprintDismissListener
                // built with the same activity.
                PassportHelper.showLoginErrorDialog(activity, errorMsg, new FingerprintDismissListener(activity));
                PassportStatistics.sendFailPingback("onIqiyiFingerLoginFailed");
            }
        }
    }

    @Override
    public void onCancel() {
        PassportHelper.logPassport("FingerLoginHelper ", "loginByIqiyiFinger-onNetworkError");
        // A cancel is reported first as a network failure with a toast, then as a failed finger
        // login.
        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
        LoginNavigator.onFingerLoginFailed(activity);
    }
}
