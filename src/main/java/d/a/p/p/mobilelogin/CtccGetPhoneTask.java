/*
 * Wraps CtccLoginHelper.fetchPhone in a Runnable so the lookup, with its captured context and
 * callback, can be handed to an executor.
 */
package d.a.p.p.mobilelogin;

import android.content.Context;

import org.velreren.video.module.icommunication.Callback;

public final class CtccGetPhoneTask implements Runnable {

    public CtccGetPhoneTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final Context context;

    public final Callback callback;

    @Override
    public void run() {
        CtccLoginHelper.fetchPhone(context, callback);
    }

}
