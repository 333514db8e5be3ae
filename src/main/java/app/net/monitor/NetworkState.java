package app.net.monitor;

/**
 * A single process-wide connectivity flag held in a plain static field.
 */
public final class NetworkState {

    public static boolean connected;

    /**
     * Set while the network is known to be lost; cleared when a Wi-Fi network becomes active.
     */
    public static boolean isNetworkLost;
}
