/*
 * Stand-in for the APM agent SDK's trace reporter: hands a heap-dump trace to the collector and
 * logs it.
 */
package ext.media.base.common.util.task;

import ext.media.apm.agent.core.collect.Collector;
import ext.media.apm.agent.core.log.ApmLog;
import ext.media.apm.agent.core.model.HprofTrace;

public final class TraceReporter {

    private TraceReporter() {
    }

    public static void collectHprofTrace(HprofTrace trace) {
        Collector.getInstance().collect(trace);
        ApmLog.log("hprof trace: " + trace);
    }
}
