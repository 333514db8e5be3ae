/*
 * Shared base for the mix modes: it holds the context, the monitor and dual-WiFi helpers that
 * subclass init creates, a once-only inited flag, and the volatile state that disconnect clears.
 */
package app.turbo.mode;

import android.content.Context;

import app.turbo.Accelerator;
import app.turbo.state.NetworkState;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseTurbo implements Turbo {

    public static final String TAG = Accelerator.TAG;

    public Context context;

    public NetworkMonitor networkMonitor;
    public DualWifiTurbo dualWifiTurbo;

    public boolean inited;

    public volatile NetworkState state;

    public BaseTurbo(Context context) {
        new AtomicInteger();
        new AtomicInteger();
        this.context = context;
    }

}
