/*
 * Drives the UAF step of a finger login. Completion builds a callback for the check result: an
 * empty result or cancel closes the activity and notifies the result. A real response is wrapped
 * as JSON and sent to FingerLoginHelper.setFingerLogin with a FingerprintSetSuccessCallback. A
 * failure with P01100 switches to SMS verification of the account phone. Other failures either
 * keep the SMS code page with its error or close the activity and notify. Cancel closes the
 * activity and notifies an empty result.
 */
package app.login.finger;

import zalvofen.client.ActionHandler;
import com.iqiyi.beat.R;
import app.account.config.PassportConfigImpl;
import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.AnimatableLifecycleBase;
import app.authcheck.PassportHelper;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.phoneverify.sms.PhoneVerifyCodeUI;
import app.ui.page.PhoneAccountPage;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;
import passport.AccountInfo;
import passport.lite.ui.CountdownHandler;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

/**
 * Process UAF verify correlated logic callback
 */
public final class FingerUafCallback implements SimpleCallback {
    public final PhoneAccountPage presenter;
    public final CountdownHandler handler;
    /**
     * Typed as AnimatableLifecycleBase rather than BaseAccountActivity; only showLoading,
     * dismissLoading, getString and finish are used on it.
     */
    public final AnimatableLifecycleBase activity;

    /**
     * Constructor
     *
     * @param activity activity
     * @param presenter presenter
     * @param handler handler
     */
    public FingerUafCallback(
            final AnimatableLifecycleBase activity, final PhoneAccountPage presenter, final CountdownHandler handler) {
        this.activity = activity;
        this.presenter = presenter;
        this.handler = handler;
    }

    @Override
    public void onComplete() {
        final String challenge = FingerprintManager2.getInstance().uafRequest;
        FingerprintManager2.getInstance().isAutoLoginEnabled();
        final Callback callback = new Callback() {
            @Override
            public void onSuccess(final Object object) {
                // process uafResponse
                final String uafResponse = (String) object;
                // An empty result and cancel both close the activity. They differ in the values
                // notified (empty strings versus cancel for both) and in the pingback that cancel
                // sends.
                if (StringUtils.isEmpty(uafResponse)) {
                    FingerUafCallback.this.activity.finish();
                    LoginNavigator.notifyFingerResult("", "");
                } else if ("cancel".equals(uafResponse)) {
                    PassportStatistics.sendPassportPingback("psprt_cncl", "check_finger");
                    activity.finish();
                    LoginNavigator.notifyFingerResult("cancel", "cancel");
                } else {
                    final AnimatableLifecycleBase activity = FingerUafCallback.this.activity;
                    // Loading is shown while the wrapped response, for example
                    // {"uafResponse":"r1"}, is sent with the value 2.
                    activity.showLoading(activity.getString(R.string.psdk_loading_wait), true);
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("uafResponse", uafResponse);
                    final String json = new JSONObject(params).toString();
                    FingerLoginHelper.setFingerLogin(json, 2,
                            new FingerprintSetSuccessCallback(activity));
                }
            }
        };
        Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).installChecker);
    }

    @Override
    public void onFailure(final String errorCode, final String errorMsg) {
        // Every code except P01100 ends here. P00405 on a PhoneVerifyCodeUI with a handler keeps
        // the page open, sends message 2 and shows the error on that page. Any other code closes
        // the activity and notifies the code and message.
        if (!"P01100".equals(errorCode)) {
            if ("P00405".equals(errorCode)
                    && presenter instanceof PhoneVerifyCodeUI && handler != null) {
                activity.dismissLoading();
                final PhoneVerifyCodeUI verifyCodeUI = (PhoneVerifyCodeUI) presenter;
                handler.sendEmptyMessage(2);
                verifyCodeUI.showErrors(errorMsg, errorCode);
            } else {
                activity.dismissLoading();
                activity.finish();
                LoginNavigator.notifyFingerResult(errorCode, errorMsg);
            }
            return;
        }

        // P01100 starts verification with 32 for the stored phone and area code. The VCodeCallback
        // gets the same activity, phone, area code and 32.
        final String phone = AccountInfo.getPhone();
        PassportStatistics.sendPassportPingback("get_sms", "sms_fingerchack");
        final AnimatableLifecycleBase activity = this.activity;
        final String areaCode = AccountInfo.getAreaCode();
        FingerprintManager2.getInstance().startVerify(32, phone, areaCode,
                new VCodeCallback(activity, phone, areaCode, 32, true,
                        "", null));
    }

    @Override
    public void onCancel() {
        // Cancel closes the activity and notifies empty strings, as the empty-result path does.
        activity.finish();
        LoginNavigator.notifyFingerResult("", "");
    }
}
