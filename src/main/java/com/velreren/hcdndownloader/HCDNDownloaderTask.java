/*
 * Handle for one native download whose JNI methods start and stop it, register a callback, read
 * sizes and speed, and get or set parameters. Each public wrapper applies the same
 * interface-version gate as the creator, calling native code only at 2.3 or above and otherwise
 * returning false or 0.
 */
package com.velreren.hcdndownloader;

public class HCDNDownloaderTask {

    public HCDNDownloaderTask() {
    }

    private native boolean RegisterTaskCallbackNative(IHCDNDownloaderTaskCallBack aTaskCallBack);

    private native int SetParamNative(String szParamName, String szParamValue);

    private native String GetParamNative(String szParamName);

    private native long GetDownloadSizeNative();

    private native boolean StartNative();

    private native void DeleteDownloaderFileNative();

    private native boolean SetAddtionalInfoNative(String aInfo);

    private native boolean StopNative(int delay);

    private native long GetSpeedNative(int interval);

    private native boolean IsFilerExistNative();

    private native long GetFileSizeNative();

    private native void SetSpeedLimitNative(int speed);

    public boolean registerCallback(IHCDNDownloaderTaskCallBack aTaskCallBack) {
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            return RegisterTaskCallbackNative(aTaskCallBack);
        return false;
    }

    public int setParam(String szParamName, String szParamValue) {
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            return SetParamNative(szParamName, szParamValue);
        // The skipped case returns 0, unlike the creator's setParam, which returns -1.
        return 0;
    }

    /**
     * Both size getters return 0 when gated off, which looks the same as an empty download.
     */
    public long getDownloadSize() {
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            return GetDownloadSizeNative();
        return 0;
    }

    public long getFileSize() {
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            return GetFileSizeNative();
        return 0;
    }

    /**
     * aDelaytime is passed to the native stop unchanged.
     */
    public boolean stop(int aDelaytime) {
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            return StopNative(aDelaytime);
        return false;
    }

    /**
     * aLastSeconds goes to the native call's interval argument; 0 comes back when gated off.
     */
    public long getSpeed(int aLastSeconds) {
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            return GetSpeedNative(aLastSeconds);
        return 0;
    }

    public boolean start() {
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            return StartNative();
        return false;
    }

}
