/*
 * getSwitchValue logs its arguments and always returns an empty string, whatever isM3u8 and key
 * are, so callers always get the empty value.
 */
package download.report;

import app.debuglog.DebugLog;
import app.download.http.HttpDownloader;
import download.task.DownloadTaskHelper;

public class OnlineSwitchHelper {

    public static final String TAG = HttpDownloader.class.getSimpleName() + "_OnlineSwitch";

    public static String getSwitchValue(boolean isM3u8, String key) {
        String value = "";
        DownloadTaskHelper.getTaskMarker();
        DebugLog.infoArgs(TAG, "is m_qiyi_tech:", isM3u8, " key:", key, " value:",
            value);
        return value;
    }

}
