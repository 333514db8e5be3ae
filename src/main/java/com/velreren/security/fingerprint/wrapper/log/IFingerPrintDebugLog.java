package com.velreren.security.fingerprint.wrapper.log;

/** The SDK's debug log sink (FpDebugLog.fpLog). */
public interface IFingerPrintDebugLog {
    void setDebug(boolean flag);

    boolean isDebug();

    void log(String msg, Object... values);
}
