package app.image.loader3;

import net.ixveno.StatsEventListener;

import u0.d_2;
import u0.o;

/**
 * Supplies a fresh timing listener for each call.
 */
public final class EventListenerFactory implements o.b {

    @Override // u0.o.b
    public o a(d_2 call) {
        return new StatsEventListener();
    }
}
