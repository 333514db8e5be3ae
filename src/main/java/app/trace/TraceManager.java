/*
 * Gives one process-wide TraceManager through double-checked locking on the volatile instance
 * field. Its constructor reads psdk_trace_switch, default false, into the static traceSwitch.
 */
package app.trace;

import app.authcheck.PassportHelper;

public class TraceManager {
    public static volatile TraceManager instance;
    public int errorCode;
    public static boolean traceSwitch = true;

    public TraceBean traceBean;

    public TraceManager() {
        // Until the first instance is built, traceSwitch keeps its initial value of true.
        traceSwitch = PassportHelper.getBooleanSetting("psdk_trace_switch", false, "default_sharePreference");
        PassportHelper.logPassport("PBTraceManager--> ", " traceSwitch is " + traceSwitch);
        errorCode = 0;
    }

    public static TraceManager getInstance(){
        if (instance == null) {
            synchronized (TraceManager.class) {
                if (instance == null) {
                    instance = new TraceManager();
                }
            }
        }
        return instance;
    }

}
