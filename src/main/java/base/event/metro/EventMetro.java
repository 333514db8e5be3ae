package base.event.metro;

import android.app.Application;

import bus.BusConfig;

/**
 * The module bus's event line: modules subscribe through its dispatcher (the bus config, which
 * builds the bus from the subscriber indexes gathered before the first registration) and events
 * are posted to them here.
 */
public final class EventMetro {
    /** The bus config: the subscriber indexes and the registered subscribers. */
    public final BusConfig config = new BusConfig();
    /** The api tag and package the events are dispatched for, set by ModuleManager.initEventMetro. */
    public volatile String apiTag;
    public volatile String packageName;

    public static final class Holder {
        public static final EventMetro INSTANCE = new EventMetro();
    }

    private EventMetro() {
    }

    /** The dispatcher the subscribers register with. */
    public BusConfig getDispatcher() {
        return config;
    }

    /**
     * Registers the given activity callbacks with the application; without callbacks nothing is
     * registered.
     */
    public void registerLifecycle(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        if (application != null && callbacks != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public void post(Object event) {
        config.post(event);
    }
}
