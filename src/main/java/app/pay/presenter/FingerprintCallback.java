package app.pay.presenter;

import android.text.TextUtils;

import com.velreren.financesdk.forpay.smallchange.activity.SmallChangePlusPayActivity;

import app.forpay.plus.model.SmsOrder;
import app.forpay.plus.ui.FingerprintPayFragment;
import app.net.callback.Callback2;
import app.pay.track.PayTracker;
import fingerprint.check.BankCardLog;

import java.util.Objects;

/**
 * Receives the fingerprint signing outcome and retries the payment with the signed challenge.
 */
public class FingerprintCallback implements Callback2 {
    public final ChallengeCallback presenter;

    public FingerprintCallback(ChallengeCallback challengeCallback) {
        this.presenter = challengeCallback;
    }

    /**
     * The fingerprint step counts as a fail here and hands off to the small change page.
     */
    @Override
    public void onSuccess() {
        FingerprintPayFragment fragment = (FingerprintPayFragment) presenter.presenter.view;
        Objects.requireNonNull(fragment);
        PayTracker.trackShow("input_fingerprint", "fail", "");
        fragment.openSmallChangePage();
    }

    @Override
    public void onFailure() {
        FingerprintPayFragment fragment = (FingerprintPayFragment) presenter.presenter.view;
        if (fragment.isHostReady() && (fragment.getActivity() instanceof SmallChangePlusPayActivity)) {
            ((SmallChangePlusPayActivity) fragment.getActivity()).onFingerprintPayFailed();
        }
    }

    @Override
    public void onError(String challenge) {
        if (!TextUtils.isEmpty(challenge)) {
            ChallengeCallback challengeCallback = this.presenter;
            PlusPayPresenter plusPayPresenter = challengeCallback.presenter;
            SmsOrder smsOrder = challengeCallback.order;
            plusPayPresenter.challenge = challenge;
            plusPayPresenter.submitCardPayment("input_fingerprint", smsOrder, "", "", "", challenge, String.valueOf(challengeCallback.sceneId));
            return;
        }
        ((FingerprintPayFragment) this.presenter.presenter.view).openSmallChangePage();
        BankCardLog.logDebug("BankCardActivityPresenter", "sign challenge is null from passport");
    }
}
