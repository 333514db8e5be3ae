/*
 * Bridges a token fetch to login. A received token goes to PassportUtils.doOptLogin with the
 * "login_last_by_auth" source, and its result reaches the listener through OptLoginCallback. A
 * fetch failure reports onFailed(null) directly.
 */
package app.zalvofen;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import zalvofen.callback.TokenCallback;

public final class TokenFetchCallback implements TokenCallback {

    public final ResponseListener callback;

    public TokenFetchCallback(ResponseListener callback) {
        this.callback = callback;
    }

    @Override
    public void onToken(String token) {
        PassportHelper.logPassport("ZalvofenSdk: ", "getZalvofenToken success");

        PassportUtils.doOptLogin(false, token, "login_last_by_auth",
                new OptLoginCallback(callback));
    }

    @Override
    public void onNetError() {
        if (callback != null) {
            callback.onFailed(null);
        }
        PassportHelper.logPassport("ZalvofenSdk: ", "getZalvofenToken onFail");
    }


}
