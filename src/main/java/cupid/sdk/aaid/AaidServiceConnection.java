/*
 * Passes the binder from a service connection callback to a single waiting thread through a
 * one-slot blocking queue.
 */
package cupid.sdk.aaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class AaidServiceConnection implements ServiceConnection {
    /**
     * With capacity 1, a second onServiceConnected blocks in put until the first binder is taken.
     */
    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
    public boolean consumed = false;

    public AaidServiceConnection(AaidFallback fallback) {
    }

    /**
     * Can be called once: it blocks until a binder arrives, and a second call throws
     * IllegalStateException.
     */
    public IBinder takeBinder() throws InterruptedException {
        if (consumed) {
            throw new IllegalStateException();
        }
        consumed = true;
        return binders.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            // If interrupted while waiting, the binder is dropped and the interrupt is swallowed.
            binders.put(service);
        } catch (InterruptedException e) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
