package app.pingback.storage;

/**
 * Marker interface
 */
public interface PingbackDataMarker {
    /** Marks the pingbacks at the indices as sent. */
    boolean markSent(int[] indices);

    /** Marks the pingbacks at the indices as failed, to be retried after the given time. */
    boolean markFail(int[] indices, long retryAfter);
}
