/*
 * Listener for the abnormal-pingback request that ignores both the success and the failure result,
 * so the report is sent without any follow-up.
 */
package passport.pingback;

import org.json.JSONObject;

import app.passport.util.ResponseListener;

public final class LoginPingbackCallback implements ResponseListener<JSONObject> {
    @Override
    public void onSuccess(final JSONObject data) {
    }

    @Override
    public void onFailed(final Object error) {
    }
}
