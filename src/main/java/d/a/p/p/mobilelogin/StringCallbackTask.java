/*
 * Runnable that passes a fixed string to a callback's onSuccess. requestLogin posts it to
 * StringUtils.mainHandler and creates it only when the callback is non-null.
 */
package d.a.p.p.mobilelogin;

import org.velreren.video.module.icommunication.Callback;

public class StringCallbackTask implements Runnable {
    public final Callback callback;
    public final String text;
    public StringCallbackTask(MobileLoginManager manager, Callback callback, String text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void run() {
        this.callback.onSuccess(this.text);
    }
}
