/*
 * Handles the outcome of a finger setting request. Completion dismisses the loading view and
 * builds a callback for the finger check result. That callback either returns from finger setup or
 * sends the check response to FingerLoginHelper.setFingerLogin with a FingerprintCallbackImpl
 * built from the same activity, page and handler. Failures go to
 * LoginNavigator.handleFingerSetError with the flag false, and a cancel is shown as a network
 * failure.
 */
package app.login.finger;

import zalvofen.client.ActionHandler;
import com.iqiyi.beat.R;
import app.account.config.PassportConfigImpl;
import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.login.thirdparty.finger.FingerLoginHelper;
import app.lite.ui.PassportUtils;
import app.ui.page.PhoneAccountPage;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;
import passport.lite.ui.CountdownHandler;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

/**
 * Callback of the finger setting request.
 */
public final class FingerSetCallback implements SimpleCallback {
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
    public FingerSetCallback(
            final BaseAccountActivity activity, final PhoneAccountPage presenter, final CountdownHandler handler) {
        this.activity = activity;
        this.presenter = presenter;
        this.handler = handler;
    }

    @Override
    public void onComplete() {
        activity.dismissLoading();
        final String challenge = FingerprintManager2.getInstance().uafRequest;
        FingerprintManager2.getInstance().isAutoLoginEnabled();
        // The callback decides what follows a finger check result: an empty result or cancel
        // returns from setup, and any other string is sent on to set up finger login.
        final Callback callback = new Callback() {
            @Override
            public void onSuccess(final Object object) {
                // process uafResponse
                final String uafResponse = (String) object;
                // Both empty and cancel dismiss loading and fall through to backFromFingerSet.
                // Only the empty case shows the set-failed toast, and only cancel sends a
                // pingback.
                if (StringUtils.isEmpty(uafResponse)) {
                    activity.dismissLoading();
                    PassportUtils.showToastResId(activity, R.string.psdk_finger_set_failed);
                } else if ("cancel".equals(uafResponse)) {
                    PassportStatistics.sendPassportPingback("psprt_cncl", "check_finger");
                    activity.dismissLoading();
                } else {
                    // Copies the outer fields into locals, so the inner callback uses the same
                    // activity, page and handler as this object.
                    final BaseAccountActivity activity = FingerSetCallback.this.activity;
                    final PhoneAccountPage presenter = FingerSetCallback.this.presenter;
                    final CountdownHandler handler = FingerSetCallback.this.handler;
                    // Shows a loading view again, since onComplete already dismissed the earlier
                    // one, while the check response is sent on.
                    activity.showLoading(activity.getString(R.string.psdk_loading_wait), true);
                    final Map<String, String> params = new HashMap<String, String>();
                    params.put("uafResponse", uafResponse);
                    // The response is wrapped as JSON, so r1 becomes {"uafResponse":"r1"}.
                    final String json = new JSONObject(params).toString();
                    final FingerprintCallbackImpl callback = new FingerprintCallbackImpl(activity, presenter, handler);
                    FingerLoginHelper.setFingerLogin(json, 1, callback);
                    // Returning here means this path never calls backFromFingerSet.
                    return;
                }
                LoginNavigator.backFromFingerSet(activity, presenter);
            }
        };
        Objects.requireNonNull(((ActionHandler) PassportHelper.getPassportConfig()).installChecker);
    }

    @Override
    public void onFailure(final String errorCode, final String errorMsg) {
        // Loading is not dismissed in this method. handleFingerSetError gets the code, the
        // message, false, and the page with its handler.
        LoginNavigator.handleFingerSetError(activity, errorCode, errorMsg, false, presenter, handler);
    }

    @Override
    public void onCancel() {
        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
        // A cancel shows the network-failure toast and then reports a failed setup with an empty
        // phone and SMS code. This is the same call FingerRetryDismissListener makes with stored
        // values.
        LoginNavigator.onFingerSetFailed(activity, presenter, handler, "", "");
    }
}
