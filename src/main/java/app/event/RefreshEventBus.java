package app.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app-wide refresh bus: listeners subscribe and unsubscribe, and a posted RefreshEvent goes to
 * each of them in subscription order.
 */
public final class RefreshEventBus {
    private static final RefreshEventBus INSTANCE = new RefreshEventBus();

    public final List<RefreshEventListener> listeners = new CopyOnWriteArrayList<>();

    private RefreshEventBus() {
    }

    public static RefreshEventBus getInstance() {
        return INSTANCE;
    }

    /** Adds the listener (once) and tells it it is on the bus. */
    public void register(RefreshEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.onReady();
        }
    }

    public void unregister(RefreshEventListener listener) {
        listeners.remove(listener);
    }

    public void post(RefreshEvent event) {
        for (RefreshEventListener listener : listeners) {
            listener.onRefresh(event);
        }
    }
}
