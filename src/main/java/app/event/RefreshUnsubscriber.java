package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Takes the listener off the bus it is run on.
 */
public final class RefreshUnsubscriber implements Function1<RefreshEventBus, Unit> {
    private final RefreshEventBus bus;
    private final RefreshEventListener listener;

    public RefreshUnsubscriber(RefreshEventBus bus, RefreshEventListener listener) {
        this.bus = bus;
        this.listener = listener;
    }

    @Override
    public Unit invoke(RefreshEventBus receiver) {
        (receiver != null ? receiver : bus).unregister(listener);
        return Unit.INSTANCE;
    }
}
