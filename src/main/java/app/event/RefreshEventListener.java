package app.event;

/**
 * A screen on the refresh bus.
 */
public interface RefreshEventListener {
    /** A refresh was posted. */
    void onRefresh(RefreshEvent event);

    /** The listener is on the bus now. */
    void onReady();
}
