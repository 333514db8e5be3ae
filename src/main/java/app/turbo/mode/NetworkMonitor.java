/*
 * Tracks a connection for the turbo modes: a connected flag, the latest state, a
 * ConnectivityManager callback and a list of listener objects that the mix modes add. init only
 * marks it initialized, once; disconnect resets the flag and state, then unregisters the callback
 * when context and callback are both set.
 */
package app.turbo.mode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import app.turbo.Accelerator;
import app.turbo.state.NetworkState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkMonitor implements Turbo {

    public static final String TAG = Accelerator.TAG;

    public final Object lock = new Object();

    public volatile NetworkState state;
    public AtomicBoolean connected;
    public Context context;
    public ConnectivityManager.NetworkCallback networkCallback;

    public List<Object> listeners;
    public boolean inited;

    public NetworkMonitor(Context context) {
        connected = new AtomicBoolean();
        listeners = new ArrayList<>();
        this.context = context;
    }

    @Override
    public void init() {
        if (inited) {
            Log.i(TAG, "celluar turbo already inited");
            return;
        }
        inited = true;
        Log.i(TAG, "celluar turbo init async");
    }

    @Override
    public void disconnect() {
        connected.set(false);
        state = null;

        // Holding the instance lock keeps two concurrent disconnects from unregistering at the
        // same moment.
        synchronized (this) {
            if (context != null && networkCallback != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    try {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    } catch (IllegalArgumentException e) {
                        Log.i(TAG, "unregister network exception:" + e.getMessage());
                    }
                    Log.i(TAG, "unregister network callback");
                }
            }
        }

        Log.i(TAG, "celluar turbo disconnect");
    }
}
