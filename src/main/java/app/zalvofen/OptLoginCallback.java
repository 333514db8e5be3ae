/*
 * Maps the three outcomes of an opt-token login onto a ResponseListener. Completion becomes
 * onSuccess(null). Failure passes on only errorMsg, since errorCode is just logged. Cancel is
 * reported as the failure text "onNetworkError". A null listener gets only the log lines.
 */
package app.zalvofen;

import app.account.flow.SimpleCallback;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

public final class OptLoginCallback implements SimpleCallback {

    public final ResponseListener callback;


    public OptLoginCallback(ResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        PassportHelper.logPassport("ZalvofenSdk: ", "optLogin success");
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onFailure(String errorCode, String errorMsg) {
        PassportHelper.logPassport("ZalvofenSdk: ",
                "optLogin failed , code is : " + errorCode + "failMsg is : " + errorMsg);

        if (callback != null) {
            callback.onFailed(errorMsg);
        }
    }

    @Override
    public void onCancel() {
        PassportHelper.logPassport("ZalvofenSdk: ", "onNetworkError");

        if (callback != null) {
            callback.onFailed("onNetworkError");
        }
    }
}
