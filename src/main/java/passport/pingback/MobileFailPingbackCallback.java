/*
 * Listener for the mobile-login-failure request that ignores both outcomes, so a failed report is
 * neither retried nor logged.
 */
package passport.pingback;

import org.json.JSONObject;

import app.passport.util.ResponseListener;

public final class MobileFailPingbackCallback implements ResponseListener<JSONObject> {
    @Override
    public void onSuccess(final JSONObject data) {
    }

    @Override
    public void onFailed(final Object error) {
    }
}
