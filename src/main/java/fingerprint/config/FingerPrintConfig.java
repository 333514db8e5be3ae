/*
 * Holds a debug flag, off by default, and a replaceable info source that starts as
 * DefaultFingerPrintInfo.
 */
package fingerprint.config;

import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;

public class FingerPrintConfig {
    public static boolean debug = false;
    public static IFingerPrintInfo defaultInfo = new DefaultFingerPrintInfo();
}
