/*
 * A lazily created process-wide bus that defers building its subscriber index until first use:
 * getSubscriberIndex copies every entry of subscriptions into indexBuilder and builds a BusConfig
 * once. register and unregister first check the index's registry and skip subscribers already in
 * the wanted state, printing any failure rather than throwing. Subscriptions added to the map
 * after the first build are not picked up.
 */
package app.event.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

import bus.BusConfig;
import app.event.core.BusLogger;
import app.event.core.SubscriberIndexBuilder;
import base.event.metro.index.Subscription;

public class EventBus {
    public Map<String, Subscription> subscriptions;
    public volatile BusConfig subscriberIndex;
    public SubscriberIndexBuilder indexBuilder;
    public static volatile EventBus instance;
    public final BusLogger logger;

    public EventBus() {
        SubscriberIndexBuilder builder = new SubscriberIndexBuilder();
        builder.strictMode = false;
        indexBuilder = builder;
        subscriptions = new ConcurrentHashMap<>(50);
        logger = indexBuilder.getLogger();
    }

    public static EventBus getInstance() {
        // Double-checked locking; instance is volatile, so a fully constructed bus is visible to
        // other threads.
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public void register(Object subscriber) {
        if (subscriber != null && !isRegistered(subscriber)) {
            try {
                getSubscriberIndex().register(subscriber);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber != null && isRegistered(subscriber)) {
            try {
                getSubscriberIndex().unregister(subscriber);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    public boolean isRegistered(Object subscriber) {
        try {
            BusConfig subscriberIndex = getSubscriberIndex();
            boolean contains;
            synchronized (subscriberIndex) {
                contains = subscriberIndex.registry.containsKey(subscriber);
            }
            return contains;
        } catch (Exception exception) {
            exception.printStackTrace();
            // On error this reports true, so register skips the subscriber while unregister still
            // tries to remove it.
            return true;
        }
    }

    public BusConfig getSubscriberIndex() {
        if (subscriberIndex == null) {
            synchronized (this) {
                if (subscriberIndex == null) {
                    // Runs under the EventBus monitor; the inner null check stops a second thread
                    // from adding the same subscriptions again.
                    for (Subscription subscription : subscriptions.values()) {
                        SubscriberIndexBuilder builder = indexBuilder;
                        if (builder.subscriberInfos == null) {
                            builder.subscriberInfos = new ArrayList<>(50);
                        }
                        builder.subscriberInfos.add(subscription);
                    }
                    List<Subscription> subscriberInfos = indexBuilder.subscriberInfos;
                    // A null or empty info list counts as size 0; the warning is logged but the
                    // index is still built.
                    if ((subscriberInfos == null ? 0 : subscriberInfos.size()) == 0) {
                        logger.log(Level.WARNING, "Could not add subscribe index, index size is 0");
                    }
                    subscriberIndex = indexBuilder.build();
                }
            }
        }
        return subscriberIndex;
    }
}
