/*
 * Only logs the auth status update result or its failure. It holds no state, stores nothing and
 * notifies no other listener.
 */
package app.passport.auth;

import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;

import org.json.JSONObject;

public final class UpdateAuthStatusCallback implements ResponseListener {

    @Override
    public void onSuccess(Object obj) {
        JSONObject result = (JSONObject) obj;
        PassportHelper.logPassport("PBAPI--->", "updateUserAppAuthStatus : " + result);
    }

    @Override
    public void onFailed(Object obj) {
        PassportHelper.logPassport("PBAPI--->", "updateUserAppAuthStatus onFailed ");
    }
}
