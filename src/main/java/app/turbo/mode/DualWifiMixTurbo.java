/*
 * Dual-WiFi mix mode, built like CellularMixTurbo: a once-only init creates a NetworkMonitor and a
 * DualWifiTurbo and registers a DualWifiCallback; disconnect clears state and disconnects the
 * monitor.
 */
package app.turbo.mode;

import android.content.Context;
import android.util.Log;

public class DualWifiMixTurbo extends BaseTurbo {

    public DualWifiMixTurbo(Context context) {
        super(context);

        Log.i(TAG, "daul wifi mix turbo");
    }

    @Override
    public void init() {
        if (inited) {
            Log.i(TAG, "daul wifi mix turbo already inited");
            return;
        }
        inited = true;

        Log.i(TAG, "daul wifi mix turbo init async");

        networkMonitor = new NetworkMonitor(context);
        dualWifiTurbo = new DualWifiTurbo(context);
        DualWifiCallback callback = new DualWifiCallback(this);
        if (!networkMonitor.listeners.contains(callback)) {
            networkMonitor.listeners.add(callback);
        }
    }

    @Override
    public void disconnect() {

        state = null;

        // networkMonitor is created only in init, so init must run first.
        networkMonitor.disconnect();

        Log.i(TAG, "dual wifi priority turbo disconnect");
    }
}
