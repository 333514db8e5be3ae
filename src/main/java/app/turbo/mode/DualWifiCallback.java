/*
 * Listener object tying a DualWifiMixTurbo to a NetworkMonitor's listeners.
 */
package app.turbo.mode;

public class DualWifiCallback {

    public final DualWifiMixTurbo turbo;

    public DualWifiCallback(DualWifiMixTurbo turbo) {
        this.turbo = turbo;
    }

}
