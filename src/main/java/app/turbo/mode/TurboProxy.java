/*
 * Chooses a turbo implementation by an integer type and forwards init and disconnect to it.
 */
package app.turbo.mode;

import android.content.Context;

public class TurboProxy implements Turbo {

    public Turbo turbo;

    public TurboProxy(Context context, int type) {
        // 1 gives NetworkMonitor, 2 DualWifiTurbo, 3 CellularMixTurbo and 4 DualWifiMixTurbo; any
        // other value, such as 0 or 5, gets DualWifiTurbo as 2 does.
        switch (type) {
            case 1:
                turbo = new NetworkMonitor(context);
                break;
            case 2:
                turbo = new DualWifiTurbo(context);
                break;
            case 3:
                turbo = new CellularMixTurbo(context);
                break;
            case 4:
                turbo = new DualWifiMixTurbo(context);
                break;
            default:
                turbo = new DualWifiTurbo(context);
                break;
        }
    }

    @Override
    public void init() {
        turbo.init();
    }

    @Override
    public void disconnect() {
        turbo.disconnect();
    }
}
