package app.net.monitor;

import android.app.Application;
import android.content.BroadcastReceiver;

import app.core.AppHolder;

/**
 * Removes a receiver from the monitor's collection and, when that empties it, unregisters the
 * monitor singleton's broadcast receiver from the application. The check needs exactly one entry
 * before and none after. Removing a receiver that was never added therefore leaves one entry and
 * does not unregister.
 */
public final class ReceiverUnregisterTask implements Runnable {

  public final NetworkMonitor.Monitor owner;

  public final NetworkMonitor.Receiver receiver;

  public ReceiverUnregisterTask(NetworkMonitor.Monitor owner, NetworkMonitor.Receiver receiver) {
    this.owner = owner;
    this.receiver = receiver;
  }

  @Override
  public final void run() {
    int count = this.owner.receivers.size();
    this.owner.receivers.remove(this.receiver);
    // The last removed receiver stops listening for connectivity broadcasts
    if (count == 1 && this.owner.receivers.size() == 0) {
      Application application = AppHolder.getApplication();
      BroadcastReceiver broadcastReceiver = NetworkMonitor.Monitor.instance.getReceiver();
      application.unregisterReceiver(broadcastReceiver);
    }
  }
}
