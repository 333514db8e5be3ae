/*
 * Cellular mix mode: a once-only init creates a NetworkMonitor and a DualWifiTurbo and registers a
 * CellularCallback with the monitor; disconnect clears state and disconnects the monitor.
 */
package app.turbo.mode;

import android.content.Context;
import android.util.Log;

public class CellularMixTurbo extends BaseTurbo {

    public CellularMixTurbo(Context context) {
        super(context);

        Log.i(TAG, "celluar mix turbo");

    }

    @Override
    public void init() {
        if (inited) {
            Log.i(TAG, "celluar mix turbo already inited");
            return;
        }
        inited = true;

        networkMonitor = new NetworkMonitor(context);
        dualWifiTurbo = new DualWifiTurbo(context);
        CellularCallback callback = new CellularCallback(this);
        if (!networkMonitor.listeners.contains(callback)) {
            networkMonitor.listeners.add(callback);
        }

        Log.i(TAG, "celluar mix turbo init async");
    }

    @Override
    public void disconnect() {

        state = null;

        // networkMonitor exists only after init, so disconnect must follow init.
        networkMonitor.disconnect();

        Log.i(TAG, "celluar priority disconnect");
    }
}
