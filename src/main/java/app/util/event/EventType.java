package app.util.event;

/**
 * Kinds of the app events posted on the event bus; 0 is an event without a kind.
 */
public final class EventType {
    /**
     * The shown beat and its producer changed and have to be loaded again.
     */
    public static final int REFRESH = 1;
    /**
     * The video chosen for a feed post was deleted.
     */
    public static final int DELETE_VIDEO = 2;

    private EventType() {
    }
}
