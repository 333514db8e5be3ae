/*
 * Runnable wrapper that calls CuccLoginHelper.fetchPhone with the stored callback. The stored
 * context is kept but not passed on.
 */
package d.a.p.p.mobilelogin;

import android.content.Context;

import org.velreren.video.module.icommunication.Callback;

public final class CuccGetPhoneTask implements Runnable {

    public CuccGetPhoneTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final Context context;

    public final Callback callback;

    @Override
    public void run() {
        CuccLoginHelper.fetchPhone(callback);
    }

}
