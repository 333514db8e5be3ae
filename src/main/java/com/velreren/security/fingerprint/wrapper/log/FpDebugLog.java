/*
 * Static logging facade that forwards messages to a replaceable IFingerPrintDebugLog, a
 * FingerPrintLogger by default, and also records each message with DfpDebugHelper.
 */
package com.velreren.security.fingerprint.wrapper.log;

import androidx.annotation.Keep;

import com.velreren.security.fingerprint.utils.DfpDebugHelper;

import fingerprint.log.FingerPrintLogger;

@Keep
public class FpDebugLog {

    public static IFingerPrintDebugLog fpLog = new FingerPrintLogger();
    public static boolean isDebug = false;

    public static void e(String msg, Object... args) {
        log(msg, args);
    }

    public static boolean isDebug() {
        return fpLog.isDebug();
    }

    /**
     * A null args array logs nothing. With no args, msg is passed as the second argument after an
     * empty first one. With args, DfpDebugHelper records the first arg's string rather than msg.
     */
    public static void log(String msg, Object... args) {
        if(args == null) {
            return;
        }
        if (args.length == 0) {
            fpLog.log("",msg);
        } else {
            fpLog.log(msg, args);
        }
        DfpDebugHelper.addMsg(args.length != 0 ? args[0].toString(): msg);
    }

    public static void setFpLog(IFingerPrintDebugLog log) {
        // Skipping null keeps the current logger, so setFpConfig can pass an unset logger straight
        // through.
        if(log != null) {
            fpLog = log;
        }
    }

    public static void setIsDebug(boolean isDebug) {
        fpLog.setDebug(isDebug);
    }
}
