package app.event;

/**
 * Asks the screens listening on the refresh bus to reload their data (after the user published
 * or changed something they show).
 */
public class RefreshEvent {
    /** What changed, for listeners that care; "" when not told. */
    public final String source;

    public RefreshEvent(String source) {
        this.source = source == null ? "" : source;
    }
}
