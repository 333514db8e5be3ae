/*
 * Writes debug messages to logcat at error level under one tag, and only while the static debug
 * flag is on. Extra values replace the message. One value becomes its string form; several are
 * joined without separators in a per-thread buffer.
 */
package fingerprint.log;

import android.util.Log;

import com.velreren.security.fingerprint.wrapper.log.IFingerPrintDebugLog;

public class FingerPrintLogger implements IFingerPrintDebugLog {
    /**
     * The flag is static, so setDebug on any instance switches logging for all instances.
     */
    public static boolean debug = false;
    public ThreadLocal<StringBuilder> builders = new BuilderLocal();

    @Override
    public void setDebug(boolean flag) {
        debug = flag;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    @Override
    public void log(String msg, Object... values) {
        if (debug) {
            if (values.length == 1) {
                msg = String.valueOf(values[0]);
            } else if (values.length > 1) {
                StringBuilder tmpSb = builders.get();
                if (tmpSb == null) {
                    tmpSb = new StringBuilder();
                } else {
                    // The thread's buffer is cleared and reused. Null items are skipped, so the
                    // values "a", null, 3 log as a3.
                    tmpSb.setLength(0);
                }
                for (Object item : values) {
                    if (item != null) {
                        try {
                            tmpSb.append(item);
                        } catch (Exception e) {
                            continue;
                        }
                    }
                }
                msg = tmpSb.toString();
            }
            Log.e("fingerprint-tag:", msg);
        }
    }
}
