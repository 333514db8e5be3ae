package bus;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;

import base.event.metro.index.Subscription;

/**
 * The event bus of the module messages. Subscriber indexes are collected first; the bus itself is
 * built from them on the first registration, and the registry records which subscribers are on
 * it.
 */
public class BusConfig {
    /**
     * Registered subscribers; a subscriber is a key while it is registered.
     */
    public final Map<Object, Boolean> registry = new ConcurrentHashMap<>();
    /**
     * Indexes added before the bus is built; later additions are not used by that bus.
     */
    public List<Subscription> subscriberIndexes;
    /**
     * Whether the bus checks subscriber methods strictly (set before the bus is built).
     */
    public boolean strictMethodVerification;
    private EventBus bus;

    /**
     * The app-wide bus that UI events such as upload progress are posted on.
     */
    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    private synchronized EventBus eventBus() {
        if (bus == null) {
            EventBusBuilder builder = EventBus.builder().strictMethodVerification(strictMethodVerification);
            if (subscriberIndexes != null) {
                for (Subscription index : subscriberIndexes) {
                    builder.addIndex(index);
                }
            }
            bus = builder.build();
        }
        return bus;
    }

    public synchronized void register(Object subscriber) {
        EventBus eventBus = eventBus();
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber);
        }
        registry.put(subscriber, Boolean.TRUE);
    }

    public synchronized void unregister(Object subscriber) {
        EventBus eventBus = eventBus();
        if (eventBus.isRegistered(subscriber)) {
            eventBus.unregister(subscriber);
        }
        registry.remove(subscriber);
    }

    /**
     * Posts an event to the registered subscribers (building the bus first if needed).
     */
    public void post(Object event) {
        eventBus().post(event);
    }
}
