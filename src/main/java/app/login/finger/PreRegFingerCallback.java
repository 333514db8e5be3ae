/*
 * Reacts to the finger dialog during finger setup. On success it registers the finger with the
 * server. It resets and fills the shared PingbackState, builds a keystore registration request
 * from the user token and the two codes, and sends it with retry. A FingerEnableCallback wraps a
 * FingerprintCallbackImpl for this activity, page and handler. Failure, no response and cancel
 * show a setup error and finish finger setup.
 */
package app.login.finger;

import app.account.flow.FingerEnableCallback;
import app.account.flow.FingerprintManager2;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.passport.api.client.PassportApiFactory;
import app.passport.util.HttpRequest;
import app.ui.page.PhoneAccountPage;
import com.iqiyi.beat.R;
import passport.AccountInfo;
import passport.lite.ui.CountdownHandler;
import passport.pingback.PingbackState;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

/**
 * Finger event callback during user settings finger verify
 */
public final class PreRegFingerCallback implements FingerprintDialog.FingerprintResultListener {
    public final PhoneAccountPage presenter;
    public final CountdownHandler helper;
    public final BaseAccountActivity activity;

    /**
     * Constructor
     *
     * @param activity activity
     * @param presenter presenter
     * @param helper helper
     */
    public PreRegFingerCallback(final BaseAccountActivity activity, final PhoneAccountPage presenter, final CountdownHandler helper) {
        this.activity = activity;
        this.presenter = presenter;
        this.helper = helper;
    }

    @Override
    public void onSuccess(final String proCode, final String subCode) {
        this.activity.dismissLoading();
        PassportHelper.logPassport("FingerLoginHelper ", "finger auth success");
        final BaseAccountActivity activity = this.activity;
        final PhoneAccountPage presenter = this.presenter;
        final CountdownHandler helper = this.helper;
        // Loading is shown again, without text, for the registration request after the dialog's
        // loading is dismissed.
        activity.showLoading(null, true);
        final FingerprintCallbackImpl callback = new FingerprintCallbackImpl(activity, presenter, helper);
        final FingerprintManager2 manager = FingerprintManager2.getInstance();
        final PingbackState store = PingbackState.instance;
        // The shared PingbackState is reset before biz and event are set, so values left by an
        // earlier flow do not mix into this one.
        store.reset();
        if (!StringUtils.isEmpty("pfg_iqiyi_keystore")) {
            store.biz = "pfg_iqiyi_keystore";
        }
        store.event = "ks_set.action";
        PassportStatistics.sendVerifyBeginPingback("");
        final String token = AccountInfo.getToken();
        // The user token and the proCode and subCode from the dialog are the request's inputs. The
        // request is built by the API client and sent through the shared HTTP executor with retry.
        final HttpRequest request = PassportApiFactory.getApi().regIqiyiKeystoreFinger(token, proCode, subCode);
        // The listener is set before sending, so the response reaches a FingerEnableCallback that
        // holds the manager, the tracker and the callback built above.
        request.listener = new FingerEnableCallback(manager, store, callback);
        PassportHelper.getHttpExecutor().sendRequestWithRetry(request, null);
    }

    @Override
    public void onFailed() {
        // This method and onCancel skip the UI steps when no activity is held, but still write the
        // log line.
        if (this.activity != null) {
            activity.dismissLoading();
            LoginNavigator.showFingerSetError(this.activity, presenter, helper, "", activity.getString(R.string.psdk_finger_set_failed));
            LoginNavigator.finishFingerSet(activity);
        }
        PassportHelper.logPassport("FingerLoginHelper ", "onPreRegIqiyiFingerSuccess finger auth failed");
    }

    @Override
    public void onNoResponse() {
        // No response is handled exactly as a failure, so the user sees the set-failed text,
        // followed by a second log line.
        onFailed();
        PassportHelper.logPassport("FingerLoginHelper ", "onPreRegIqiyiFingerSuccess onFingerInvalid");
    }

    @Override
    public void onCancel() {
        if (this.activity != null) {
            activity.dismissLoading();
            LoginNavigator.showFingerSetError(this.activity, presenter, helper, "", activity.getString(R.string.psdk_finger_set_cancel));
            LoginNavigator.finishFingerSet(activity);
        }
        PassportHelper.logPassport("FingerLoginHelper ", "onPreRegIqiyiFingerSuccess finger auth cancel");
    }
}
