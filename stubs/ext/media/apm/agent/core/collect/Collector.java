/*
 * Stand-in for the APM agent SDK's collector: keeps the traces reported in this process (the SDK
 * would upload them; the stand-in only holds them).
 */
package ext.media.apm.agent.core.collect;

import java.util.ArrayList;
import java.util.List;

public final class Collector {

    private static final Collector INSTANCE = new Collector();

    /** The traces collected so far, oldest first. */
    public final List<Object> traces = new ArrayList<>();

    private Collector() {
    }

    public static Collector getInstance() {
        return INSTANCE;
    }

    public synchronized void collect(Object trace) {
        traces.add(trace);
    }
}
