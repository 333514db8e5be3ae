/*
 * Stand-in for the APM agent SDK's log: writes to the Android log under the agent's tag.
 */
package ext.media.apm.agent.core.log;

import android.util.Log;

public final class ApmLog {

    private static final String TAG = "QYAPM";

    private ApmLog() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
