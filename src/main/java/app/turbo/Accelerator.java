/*
 * Keeps one lazily created Accelerator with a main-thread Handler; a message whose what is 1
 * disconnects turboProxy when it is set, and other codes are ignored.
 */
package app.turbo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.turbo.mode.TurboProxy;

public class Accelerator {

    public static final String TAG = "a";

    public static volatile Accelerator instance;

    public TurboProxy turboProxy;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (turboProxy != null) {
                        turboProxy.disconnect();
                    }
                    break;
            }
        }
    };

    public static Accelerator getInstance() {
        // The volatile field and the second check under the lock keep concurrent first calls from
        // creating two instances.
        if (instance == null) {
            synchronized (Accelerator.class) {
                if (instance == null) {
                    instance = new Accelerator();
                }
            }
        }
        return instance;
    }

}
