/*
 * Chains the partner's login state into one of two login paths and sends every outcome to one
 * ResponseListener, which may be null. The token path hands the listener to TokenFetchCallback and
 * then OptLoginCallback. The activity path parks it in PassportConfig as a ResultCallbackAdapter,
 * for the activity to complete later.
 */
package app.zalvofen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;
import zalvofen.callback.BundleCallback;
import passport.login.PassportConfig;
import app.util5.StringUtils;

/**
 * Takes the login-state bundle from fetchZalvofenInfo and continues with either direct token
 * login or the zalvofen activity.
 */
public final class LoginInfoCallback implements BundleCallback {
    public final Activity activity;

    public final ResponseListener callback;

    public LoginInfoCallback(Activity activity, ResponseListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(final Bundle bundle) {
        boolean isIqiyiLogin = bundle.getBoolean("KEY_INFO_ISLOGIN");
        PassportHelper.logPassport("ZalvofenSdk: ", "getIqiyiUserInfo success, and iqiyi login status is : " + isIqiyiLogin);

        if (isIqiyiLogin) {
            // The service path is taken when there is no Activity, and also when
            // StringUtils.isLoginBlocked() is true even though an Activity exists.
            if (activity == null || StringUtils.isLoginBlocked()) {
                // 无界面时直接获取互通token登录
                PassportHelper.logPassport("ZalvofenSdk: ", "getZalvofenToken");
                TokenFetchCallback tokenCallback = new TokenFetchCallback(callback);
                // If binding fails, no ServiceConnection method will run, so failure is reported
                // here at once.
                if (!ZalvofenSdk.bindZalvofenService(new TokenServiceConnection(tokenCallback))) {
                    tokenCallback.onNetError();
                }
            } else {
                Intent intent = new Intent();
                intent.setClassName(activity, "org.velreren.android.video.ui.account.zalvofen.ZalvofenActivity");
                if (callback != null) {
                    // Stored before the activity starts so its result can reach the listener. With
                    // a null listener nothing is stored, and any earlier loginInfo value is left
                    // in place.
                    PassportConfig.getInstance().loginInfo = new ResultCallbackAdapter(callback);
                }
                activity.startActivity(intent);
            }
        } else {
            if (callback != null) {
                callback.onFailed("iqiyiLogin failed");
            }
        }

    }

    @Override
    public void onFailed() {
        PassportHelper.logPassport("ZalvofenSdk: ", "getIqiyiUserInfo onFail");
        if (callback != null) {
            callback.onFailed(null);
        }
    }

}
