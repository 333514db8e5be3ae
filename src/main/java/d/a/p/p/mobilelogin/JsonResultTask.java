/*
 * Runnable that passes a stored JSONObject to a callback's onSuccess.
 * MobileLoginManager.postResult posts it to StringUtils.mainHandler.
 */
package d.a.p.p.mobilelogin;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.Callback;

public class JsonResultTask implements Runnable {
    public final Callback callback;
    public final JSONObject result;

    public JsonResultTask(MobileLoginManager manager, Callback callback, JSONObject result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // The callback is not checked here; postResult creates this task only when the callback is
        // non-null.
        this.callback.onSuccess(this.result);
    }
}
