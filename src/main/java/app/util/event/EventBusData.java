package app.util.event;

/**
 * An event posted on the app's EventBus; {@code type} tells the subscribers what happened (one of
 * the EventType values, for example a refresh or a deleted video).
 */
public class EventBusData {

    public final int type;

    public EventBusData(int type) {
        this.type = type;
    }
}
