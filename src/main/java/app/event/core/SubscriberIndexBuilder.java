package app.event.core;

import java.util.ArrayList;
import java.util.List;

import base.event.metro.index.Subscription;
import bus.BusConfig;

/** Gathers subscriber indexes and builds the bus config from them. */
public class SubscriberIndexBuilder {

    /** Whether the built bus verifies subscriber methods strictly. */
    public boolean strictMode = true;
    /** The indexes the bus is built with (null until one is added). */
    public List<Subscription> subscriberInfos;

    private final BusLogger logger = new BusLogger("EventBus");

    public BusLogger getLogger() {
        return logger;
    }

    public BusConfig build() {
        BusConfig config = new BusConfig();
        config.strictMethodVerification = strictMode;
        if (subscriberInfos != null) {
            config.subscriberIndexes = new ArrayList<>(subscriberInfos);
        }
        return config;
    }
}
