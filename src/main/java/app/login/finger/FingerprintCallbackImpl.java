/*
 * Reacts to the outcome of turning on fingerprint login. Each callback first hides the loading
 * indicator. Cancel and failure send the user back to the fingerprint page. Completion records the
 * success, shows a toast with the user's name, marks fingerprint as registered and finishes the
 * setup flow.
 */
package app.login.finger;

import android.content.DialogInterface;

import com.iqiyi.beat.R;

import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.lite.ui.PassportUtils;
import app.ui.page.PhoneAccountPage;
import passport.lite.ui.CountdownHandler;
import passport.pingback.PassportStatistics;

import java.lang.ref.SoftReference;

/**
 * 开启指纹回调
 */
public class FingerprintCallbackImpl implements SimpleCallback {
    /**
     * The activity, page and countdown handler are held only through SoftReference, so this
     * callback does not keep them strongly reachable; every handler reads them back with get() at
     * the moment it runs.
     */
    public SoftReference<BaseAccountActivity> activityRef;
    public SoftReference<PhoneAccountPage> modelRef;
    public SoftReference<CountdownHandler> infoRef;

    public FingerprintCallbackImpl(BaseAccountActivity activity, PhoneAccountPage model, CountdownHandler info) {
        activityRef = new SoftReference<>(activity);
        modelRef = new SoftReference<>(model);
        infoRef = new SoftReference<>(info);
    }

    @Override
    public void onCancel() {
        activityRef.get().dismissLoading();
        PassportUtils.showToastResId(activityRef.get(), R.string.psdk_tips_network_fail_and_try);
        LoginNavigator.returnToFingerPage(activityRef.get(), modelRef.get(), infoRef.get(), "", "");
    }

    @Override
    public void onFailure(String code, String error) {
        activityRef.get().dismissLoading();
        // Navigation back to the fingerprint page waits until the error dialog is dismissed, so
        // the message is seen first.
        PassportHelper.showLoginErrorDialog(activityRef.get(), error, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LoginNavigator.returnToFingerPage(activityRef.get(), modelRef.get(), infoRef.get(), "", "");
            }
        });
    }

    @Override
    public void onComplete() {
        activityRef.get().dismissLoading();
        PassportStatistics.sendPassportPingback("", "open_fingerok");
        String userName = app.lite.ui.PassportUtils.getUname();
        String success = activityRef.get().getString(R.string.psdk_set_finger_success, userName);
        PassportUtils.showToastText(activityRef.get(), success);
        // Only the completion path sets the fingerprint-registered flag; cancel and failure leave
        // it unchanged.
        FingerLoginHelper.setFingerRegistered(true);
        LoginNavigator.showFingerResult(activityRef.get(), "FINGER_SET_RESULT_SUCCESS");
        LoginNavigator.finishFingerSet(activityRef.get(), modelRef.get());
    }
}
