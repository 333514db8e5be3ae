/*
 * Bridges a bind callback to a worker thread: the connection callback puts the binder into a
 * one-slot queue, and a single caller of takeBinder blocks until it arrives.
 */
package identity.gaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

// Hands the connected binder over to a waiting thread; it can be taken only once.
public final class BinderWaiter implements ServiceConnection {
    /**
     * Capacity is one, so a second connect blocks in put until the first binder has been taken.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    public boolean consumed = false;

    public BinderWaiter(Marker marker) {
    }

    /**
     * A second call throws even while the first is still waiting, because consumed is set before
     * blocking.
     */
    public IBinder takeBinder() throws InterruptedException {
        if (consumed) {
            throw new IllegalStateException();
        }
        consumed = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
