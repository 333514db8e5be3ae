/*
 * Static helpers used by the download code: a task-marker lookup that returns null and a start
 * notification posted as a 1013 event on DownloadEventBus.
 */
package download.task;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import app.download.group.DownloadEventBus;

public class DownloadTaskHelper {

    // no download marker is provided
    public static synchronized DownloadMarker getTaskMarker() {
        return null;
    }

    public static void notifyDownloadStart() {
        FileDownloadExBean fileDownloadExBean = new FileDownloadExBean();
        fileDownloadExBean.type = 1013;
        DownloadEventBus.getInstance().post(fileDownloadExBean);
    }

    /**
     * It has no members and only serves as the shared type under which ServiceBindListener holds a
     * DownloadTaskAdder.
     */
    public interface TaskCallback {

    }
}
