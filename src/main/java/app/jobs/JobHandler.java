/*
 * Posts integer events with an optional payload, on the main looper when sync is true or the
 * creating thread has no looper.
 */
package app.jobs;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class JobHandler extends Handler {

    public JobHandler(boolean sync) {
        super(sync || Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
    }

    public void sendEvent(int event, Object message) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = event;
        sendMessage(msg);
    }



}
