/*
 * Stand-in for the APM agent SDK (performance monitor, not served by any registry): the tags of
 * the monitors the host turned on.
 */
package ext.media.apm.agent.core;

import java.util.HashSet;

public final class ApmAgent {

    /** Tags of the enabled monitors (the OOM tracker's analysis reads them). */
    public static final HashSet<String> tags = new HashSet<>();

    private ApmAgent() {
    }
}
