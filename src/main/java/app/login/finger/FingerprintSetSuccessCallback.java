/*
 * Finishes a fingerprint-enable request and closes the activity in every outcome. Success sends
 * the open_fingerok statistic, shows a success toast and tells any registered LoginState listener
 * "success". Failure shows the server message in a dialog and reports the code and message once it
 * is dismissed. Cancel reports an empty failure and shows a network toast.
 */
package app.login.finger;

import android.content.DialogInterface;

import com.iqiyi.beat.R;

import agent.response.LoginState;
import agent.response.LoginState.StateListener;

import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.AnimatableLifecycleBase;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;

import passport.pingback.PassportStatistics;

public final class FingerprintSetSuccessCallback implements SimpleCallback {
    public final AnimatableLifecycleBase activity;

    @Override
    public void onComplete() {
        this.activity.dismissLoading();
        PassportStatistics.sendPassportPingback((String)"", "open_fingerok");
        PassportUtils.showToastText(this.activity, this.activity.getString(R.string.psdk_finger_set_success));
        StateListener listener = LoginState.Holder.INSTANCE.listener;
        // The listener slot is shared and may be empty; then only the toast and finish happen.
        if (listener != null) {
            listener.onTokenReceived("success");
        }

        this.activity.finish();
    }

    public FingerprintSetSuccessCallback(AnimatableLifecycleBase activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final String code, final String msg) {
        this.activity.dismissLoading();
        PassportHelper.showLoginErrorDialog(this.activity, msg, new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                LoginNavigator.showFingerFailure(code, msg);
                // The activity finishes only after the error dialog is dismissed.
                FingerprintSetSuccessCallback.this.activity.finish();
            }
        });
    }

    @Override
    public void onCancel() {
        this.activity.dismissLoading();
        LoginNavigator.showFingerFailure("", "");
        PassportUtils.showToastResId(this.activity, R.string.psdk_tips_network_fail_and_try);
        this.activity.finish();
    }
}
