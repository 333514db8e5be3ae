package app.image.pipeline.listener;

import java.util.ArrayList;

import u0.d_2;
import u0.o;

/**
 * Creates one composite per call, holding a listener from each registered factory in registration
 * order.
 */
public class CompositeEventListenerFactory implements o.b {
    public ArrayList<o.b> factories = new ArrayList<>();

    @Override // u0.o.b
    public o a(d_2 call) {
        CompositeEventListener compositeEventListener = new CompositeEventListener();
        if (!this.factories.isEmpty()) {
            for (o.b factory : this.factories) {
                o listener = factory.a(call);
                // Factories returning null are skipped, so the composite may end up with no
                // listeners at all.
                if (listener != null) {
                    compositeEventListener.listeners.add(listener);
                }
            }
        }
        return compositeEventListener;
    }
}
