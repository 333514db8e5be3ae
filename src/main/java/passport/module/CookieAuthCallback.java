/*
 * Task that, when run with a non-null callback, adds authCookie_status with value "4" to the held
 * JSON through PassportHelper. It then passes the JSON's text to the callback's onSuccess. With a
 * null callback, nothing is written or sent.
 */
package passport.module;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

import app.authcheck.PassportHelper;
import passport.login.Task;

public class CookieAuthCallback implements Task {
    public final Callback callback;
    public final JSONObject json;

    @Override
    public void execute() {
        if (this.callback != null) {
            PassportHelper.putJsonValue(this.json, "authCookie_status", "4");
            this.callback.onSuccess(this.json.toString());
        }
    }

    public CookieAuthCallback(PassportModule module, Callback callback, JSONObject json) {
        this.callback = callback;
        this.json = json;
    }
}
