package app.event;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Subscribes the listener to the bus it is run on.
 */
public final class RefreshSubscriber implements Function1<RefreshEventBus, Unit> {
    private final RefreshEventBus bus;
    private final RefreshEventListener listener;

    public RefreshSubscriber(RefreshEventBus bus, RefreshEventListener listener) {
        this.bus = bus;
        this.listener = listener;
    }

    @Override
    public Unit invoke(RefreshEventBus receiver) {
        (receiver != null ? receiver : bus).register(listener);
        return Unit.INSTANCE;
    }
}
