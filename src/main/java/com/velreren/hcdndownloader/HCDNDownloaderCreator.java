package com.velreren.hcdndownloader;

import device.status.DeviceStatusMonitor;

public class HCDNDownloaderCreator {

    private native boolean DestroyHCDNDownloaderCreatorNative();

    private native boolean InitHCDNDownloaderCreatorNative(int appType, int aUseLog, int logLevel, String logFolder, String logFileBase, String libcomPath);

    private native HCDNDownloaderTask CreateTaskNative(String url, String tmpPath, String savePath, String taskName, String md5,
                                                       String specialFlags
            , String title, String pictureUrl
            , boolean aUseMultipleChannel);

    private native HCDNDownloaderTask CreateNormalTaskNative(String szUrl, String szSaveFolder, String szSaveFileName, String szDownloadFlag,
                                                             String szUserInfo, String szSoftVer, boolean bContinueDownload);

    private native HCDNDownloaderTask CreateTaskByUrlNative(String url, String tmpPath, String taskName, String saveFolder, String title
            , String specialFlags);

    private native boolean DestroryTaskNative(HCDNDownloaderTask task);

    private native HCDNDownloaderTask CreateTaskWithADNative(String url, String tmpPath, String savePath, String taskName, String md5,
                                                             String specialFlags, String title, String pictureUrl
            , boolean aUseMultipleChannel, int adType, int adIndex, int adTime, boolean adSkippable, boolean adMuted,int adPriority,
                                                             int vip, int charge
    );


    private native boolean InitCubeCreatorNative(int appType, int useLog, int logLevel, String logFolder, String logFileBase, String libcomPath, String cubePath, String cubeWorkingPath, String agent);

    private native String GetParamNative(String param);

    private native int SetParamNative(String param, String value);

    private native static void SetCubeParamNative(String param, String value);

    public native static String GetVersion();

    private native static String GetInterfaceVersionNative();

    /**
     * Created with the object; initCubeCreator recreates it only if it was cleared and native init
     * succeeded.
     */
    public DeviceStatusMonitor cubeCreator = new DeviceStatusMonitor();

    /**
     * Compares component by component and returns the difference of the first unequal pair, so
     * only its sign matters: 2.0 against 2.3 gives -3. Components past the shorter string are
     * ignored, so 2.3 against 2.3.1 gives 0. Each compared part must parse as an int, else
     * Integer.parseInt throws NumberFormatException.
     */
    public static int compareVersion(String a, String b) {

        String[] as = a.split("\\.");

        String[] bs = b.split("\\.");

        int minLength = Math.min(as.length, bs.length);//取最小长度值

        int diff = 0;

        for (int i = 0; i < minLength; i++)//循环判断每位的大小

        {

            diff = Integer.parseInt(as[i]) - Integer.parseInt(bs[i]);//数字相减，转为int类型

            if (diff != 0)//如果不相等，随即退出循环

            {

                break;

            }

        }

        return diff;

    }


    public static String getInterfaceVersion() {
        if (compareVersion(GetVersion(), "10.1.1.41") <= 0) {
            return "2.0";
        }
        return GetInterfaceVersionNative();
    }

    public static void setCubeParam(String param, String val) {
        // Does nothing below interface version 2.3.
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            SetCubeParamNative(param, val);
    }

    public boolean initCubeCreator(int appType, int useLog, int logLevel, String logFolder, String logFileBase, String libcomPath, String cubePath, String cubeWorkingPath, String agent) {
        boolean code = false;
        // The native version is queried again on every call; below 2.3 init is skipped and false
        // is returned.
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            code = InitCubeCreatorNative(appType, useLog, logLevel, logFolder, logFileBase, libcomPath, cubePath, cubeWorkingPath, agent);

        if (code && cubeCreator == null)
            cubeCreator = new DeviceStatusMonitor();

        return code;
    }

    public String getParam(String param) {
        // Below 2.3 this returns an empty string rather than null.
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            return GetParamNative(param);
        return "";
    }

    public int setParam(String param, String value) {
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            return SetParamNative(param, value);
        // -1 is returned when the call was skipped below 2.3.
        return -1;
    }

    public HCDNDownloaderTask createTaskByUrl(String url, String tmpPath, String taskName, String saveFolder
            , String title, String specialFlags) {
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            return CreateTaskByUrlNative(url, tmpPath, taskName, saveFolder, title, specialFlags);
        // null below 2.3, so callers must check before using the task.
        return null;
    }

    public boolean destroyTask(HCDNDownloaderTask task) {
        if (HCDNDownloaderCreator.compareVersion(HCDNDownloaderCreator.getInterfaceVersion(), "2.3") >= 0)
            return DestroryTaskNative(task);
        // Below 2.3 the task is never passed to native code and false comes back.
        return false;
    }
}
