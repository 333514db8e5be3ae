// Stand-in for the native security library (the JNI "protect" .so that the device-fingerprint
// SDK loads; no Maven registry serves it): the two entry points the fingerprint code calls.
package com.velreren;

public final class Protect {
    /** The native level this stand-in answers to; FingerPrintManager refuses levels below 8. */
    private static final int NATIVE_VERSION = 8;

    private static byte[] cloudConfig;

    private Protect() {
    }

    public static int getFPNativeVersion() {
        return NATIVE_VERSION;
    }

    /**
     * Initialises the native side with the cloud configuration (CoroutineUtils.dfpParam) before a
     * sign request; answers 0 when a configuration was handed in, -1 when there was none.
     */
    public static synchronized int getDFInterface6(byte[] config) {
        if (config == null || config.length == 0) {
            return -1;
        }
        cloudConfig = config.clone();
        return 0;
    }
}
