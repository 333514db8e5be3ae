/*
 * Stand-alone dual-WiFi mode: init only sets a once-only inited flag, and disconnect only logs, so
 * it keeps no connection state of its own.
 */
package app.turbo.mode;

import android.content.Context;
import android.util.Log;

import app.turbo.Accelerator;

public class DualWifiTurbo implements Turbo {


    public static final String TAG = Accelerator.TAG;

    public Context context;

    public boolean inited;

    public DualWifiTurbo(Context context) {
        this.context = context;
    }

    @Override
    public void init() {
        if (inited) {
            Log.i(TAG, "daul wifi turbo already inited");
            return;
        }
        inited = true;
    }

    @Override
    public void disconnect() {
        Log.i(TAG, "dual wifi turbo disconnect");
    }
}
