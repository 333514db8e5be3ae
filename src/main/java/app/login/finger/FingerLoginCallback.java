/*
 * Reacts to the result of a finger login request. On success it records the finger as the last
 * login method, marks the finger as registered and leaves the page through handleBack. On failure
 * it routes by error code to a device-guard page, the primary-device handler or LoginNavigator's
 * shared error handling. On cancel it reports a network failure. The activity, page and countdown
 * handler given at construction are shared by every branch.
 */
package app.login.finger;

import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.PassportUtils;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.phoneverify.sms.PhoneVerifyCodeUI;
import app.ui.page.PhoneAccountPage;
import com.iqiyi.beat.R;
import passport.lite.ui.CountdownHandler;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import ui.primarydevice.PrimaryDeviceHandler;

/**
 * Callback of the finger login request.
 */
public final class FingerLoginCallback implements SimpleCallback {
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
    public FingerLoginCallback(
            final BaseAccountActivity activity, final PhoneAccountPage presenter, final CountdownHandler handler) {
        this.activity = activity;
        this.presenter = presenter;
        this.handler = handler;
    }

    @Override
    public void onComplete() {
        // report for finger login success
        PassportStatistics.sendPassportPingback("", "finger_login0k");
        LoginRecordStore.record("login_last_by_finger");
        FingerLoginHelper.setFingerRegistered(true);
        activity.dismissLoading();
        activity.handleBack();
        PassportHelper.logPassport("FingerLoginHelper ", "login by finger success");
    }

    @Override
    public void onFailure(final String errorCode, final String errorMsg) {
        activity.dismissLoading();
        PassportStatistics.sendQosPingback(4, errorCode);
        // Code P00908 opens the page named accguard_unprodevlogin. The countdown handler gets
        // message 2 only when the current page is a PhoneVerifyCodeUI and a handler was given, so
        // other pages just get the new page.
        if ("P00908".equals(errorCode)) {
            PassportUtils.openPage(activity, "accguard_unprodevlogin");
            if (presenter instanceof PhoneVerifyCodeUI && handler != null) {
                handler.sendEmptyMessage(2);
            }
        } else if (kotlin.jvm.internal.Intrinsics.areEqual("P00950", errorCode)
                || kotlin.jvm.internal.Intrinsics.areEqual("P00951", errorCode)) {
            // P00950 and P00951 are compared null-safely by the Kotlin helper and handed with
            // their message to a PrimaryDeviceHandler with no listener. The same handler message
            // follows as for P00908.
            new PrimaryDeviceHandler(activity).handleCodeWithListener(errorCode, errorMsg, null);
            if (presenter instanceof PhoneVerifyCodeUI && handler != null) {
                handler.sendEmptyMessage(2);
            }
        } else {
            // Every other code, null included, goes to the shared finger-login error handling
            // together with the page and handler.
            LoginNavigator.handleFingerLoginError(activity, presenter, handler, errorCode, errorMsg);
        }
    }

    @Override
    public void onCancel() {
        activity.dismissLoading();
        // A cancelled request is treated as a network failure: the error handling gets an empty
        // code and the network-failure text, and then the activity is also told that the finger
        // login failed.
        final String errorMsg = activity.getString(R.string.psdk_tips_network_fail_and_try);
        LoginNavigator.handleFingerLoginError(activity, presenter, handler, "", errorMsg);
        LoginNavigator.onFingerLoginFailed(activity);
    }
}
