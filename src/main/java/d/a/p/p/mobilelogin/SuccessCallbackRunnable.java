/*
 * Delivers the stored phone value to callback.onSuccess when run. handlePhone posts it to
 * StringUtils.mainHandler, so the callback runs on that handler's thread.
 */
package d.a.p.p.mobilelogin;

import org.velreren.video.module.icommunication.Callback;

public final class SuccessCallbackRunnable implements Runnable {

    public SuccessCallbackRunnable(Callback callback, Object securityPhone) {
        this.callback = callback;
        this.securityPhone = securityPhone;
    }

    public final Callback callback;

    public final Object securityPhone;

    @Override
    public void run() {
        callback.onSuccess(securityPhone);
    }

}
