package app.net.monitor;

/**
 * A single process-wide connectivity flag held in a plain static field.
 */
public final class NetworkState {

    public static boolean connected;

}
