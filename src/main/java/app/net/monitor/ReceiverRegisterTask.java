package app.net.monitor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import app.core.AppHolder;

/**
 * Adds a receiver to the monitor's collection and, when it is the first one, starts listening for
 * connectivity changes. On that first add it records the current connection state on the monitor.
 * It then registers the monitor singleton's broadcast receiver with the application for
 * CONNECTIVITY_CHANGE.
 */
public final class ReceiverRegisterTask implements Runnable {

    public final NetworkMonitor.Monitor owner;

    public final NetworkMonitor.Receiver receiver;

    public ReceiverRegisterTask(NetworkMonitor.Monitor owner, NetworkMonitor.Receiver receiver) {
        this.owner = owner;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        int count = this.owner.receivers.size();
        this.owner.receivers.add(this.receiver);
        // The first registered receiver starts listening for connectivity broadcasts
        if (count == 0 && this.owner.receivers.size() == 1) {
            // Seeds the monitor's flag with the present state, since no broadcast has arrived yet.
            this.owner.connected = NetworkMonitor.isConnected();
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            Application application = AppHolder.getApplication();
            BroadcastReceiver receiver = NetworkMonitor.Monitor.instance.getReceiver();
            application.registerReceiver(receiver, intentFilter);
        }
    }
}
