package app.pingback.storage;

/**
 * Marker interface
 */
public interface PingbackDataMarker {
}
