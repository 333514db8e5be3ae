/*
 * Turns the string result of a finger authentication into the next login step. A cancel is
 * reported as such, and a usable response is handed as a token to the login-state listener. An
 * empty result or no_match ends the finger flow with an empty result.
 */
package app.login.finger;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;
import agent.response.LoginState;
import app.account.phone.LoginNavigator;
import app.login.thirdparty.finger.FingerLoginHelper;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

/**
 * Handles the finger authentication result of a login.
 */
public final class FingerResponseCallback extends Callback {
    @Override
    public void onSuccess(final Object object) {
        // process uafResponse
        final String uafResponse = (String) object;
        if (!StringUtils.isEmpty(uafResponse)) {
            if ("cancel".equals(uafResponse)) {
                PassportStatistics.sendPassportPingback("psprt_cncl", "check_finger");
                PassportStatistics.sendPassportPingback("psprt_cncl", "finger_login");
                LoginNavigator.notifyFingerResult("cancel", "cancel");
                return;
            } else if ("no_match".equals(uafResponse)) {
                // no_match unbinds the finger, then falls through to the empty result notified
                // below.
                FingerLoginHelper.unbindFinger();
            } else {
                // The response is wrapped as JSON, so abc becomes {"uafResponse":"abc"}. If no
                // listener is registered, nothing further happens and no result is notified.
                final Map<String, String> params = new HashMap<String, String>();
                params.put("uafResponse", uafResponse);
                final String args = new JSONObject(params).toString();
                final LoginState.StateListener receiver = LoginState.Holder.INSTANCE.listener;
                if (receiver != null) {
                    receiver.onTokenReceived(args);
                }
                return;
            }
        }

        LoginNavigator.notifyFingerResult("", "");
    }
}
