package com.velreren.security.fingerprint.wrapper;

import com.velreren.security.fingerprint.wrapper.info.IFingerPrintInfo;
import com.velreren.security.fingerprint.wrapper.log.IFingerPrintDebugLog;
import com.velreren.security.fingerprint.wrapper.schedule.IFingerPrintAsyncPost;
import com.velreren.security.fingerprint.wrapper.sp.IFingerPrintSp;

/**
 * The collaborators a host app hands to FingerPrintDelegate.setFpConfig; any of them may be null,
 * which keeps the SDK's own default for that part.
 */
public class FpConfigure {
    private final IFingerPrintSp fingerPrintSp;
    private final IFingerPrintDebugLog fingerPrintLog;
    private final IFingerPrintAsyncPost asyncPost;
    private final IFingerPrintInfo deviceInfo;

    public FpConfigure(IFingerPrintSp fingerPrintSp, IFingerPrintDebugLog fingerPrintLog,
                       IFingerPrintAsyncPost asyncPost, IFingerPrintInfo deviceInfo) {
        this.fingerPrintSp = fingerPrintSp;
        this.fingerPrintLog = fingerPrintLog;
        this.asyncPost = asyncPost;
        this.deviceInfo = deviceInfo;
    }

    public IFingerPrintSp getFingerPrintSp() {
        return fingerPrintSp;
    }

    public IFingerPrintDebugLog getFingerPrintLog() {
        return fingerPrintLog;
    }

    public IFingerPrintAsyncPost getAsyncPost() {
        return asyncPost;
    }

    public IFingerPrintInfo getDeviceInfo() {
        return deviceInfo;
    }
}
