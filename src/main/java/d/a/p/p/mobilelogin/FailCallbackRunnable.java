/*
 * Calls onFail(null) on its callback when run. The callback must be non-null, which
 * postFailCallback checks before posting it.
 */
package d.a.p.p.mobilelogin;

import org.velreren.video.module.icommunication.Callback;

public final class FailCallbackRunnable implements Runnable {

    public FailCallbackRunnable(Callback callback) {
        this.callback = callback;
    }

    public final Callback callback;

    @Override
    public void run() {
        callback.onFail(null);
    }

}
