/*
 * Hands a prepared JSON result to a callback's onSuccess when run. sendLoginResult posts it on the
 * main handler, so delivery happens on that thread.
 */
package app.passport.mobile;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public class CallbackRunnable implements Runnable {
    public final Callback callback;
    public final JSONObject json;

    public CallbackRunnable(OuterLoginHelper outerLoginHelper, Callback callback, JSONObject json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        callback.onSuccess(json);
    }
}
