package app.auth.zalvofen;

import android.app.Activity;

import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

import org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity;

public final class ZalvofenLoginCallback implements ResponseListener {

    public final Activity activity;

    public ZalvofenLoginCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // Skips opening ZalvofenActivity while another login is in progress, so two login flows
        // never start together.
        if (!PassportHelper.isLoginInProgress()) {
            ZalvofenActivity.start(activity, "", "", "", false, true, null);
        }
    }

    @Override
    public void onFailed(Object msg) {
        // Failures are only logged; the user sees nothing.
        PassportHelper.logPassport("ZalvofenActivity ", String.valueOf(msg));
    }
}
