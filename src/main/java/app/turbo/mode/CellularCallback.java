/*
 * Listener object tying a CellularMixTurbo to a NetworkMonitor's listeners.
 */
package app.turbo.mode;

public class CellularCallback {

    public final CellularMixTurbo cellularTurbo;

    public CellularCallback(CellularMixTurbo cellularTurbo) {

        this.cellularTurbo = cellularTurbo;
    }

}
