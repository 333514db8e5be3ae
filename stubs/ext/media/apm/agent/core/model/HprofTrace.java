/*
 * Stand-in for the APM agent SDK's heap-dump trace: one leak found in a heap dump, with the dump
 * size, the trace type, a count and the extra fields sent with it.
 */
package ext.media.apm.agent.core.model;

import java.util.Map;

public class HprofTrace {

    public final String leak;
    public final long hprofSize;
    public final String type;
    public final int count;
    public final Map<String, Object> extra;

    public HprofTrace(String leak, long hprofSize, String type, int count, Map<String, Object> extra) {
        this.leak = leak;
        this.hprofSize = hprofSize;
        this.type = type;
        this.count = count;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "HprofTrace{type=" + type + ", leak=" + leak + ", extra=" + extra + "}";
    }
}
