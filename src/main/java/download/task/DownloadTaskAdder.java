/*
 * Checks one FileDownloadObject and hands it to the download service as a 1001 event on
 * DownloadEventBus. A null object or an empty url is reported through the listener's onWaiting
 * instead of being posted. A missing download path is filled in from the file name, the url's last
 * segment or a generated name. ServiceBindListener holds an instance and calls addTask once the
 * service binding succeeds.
 */
package download.task;

import android.content.Context;
import android.text.TextUtils;

import app.debuglog.DebugLog;
import app.download.group.DownloadEventBus;
import app.download.handler.DownloadStateListener;
import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import download.agent2.FileDownloadAgent;
import org.velreren.video.module.download.exbean.FileDownloadObject;

import java.util.Random;

/**
 * Implements TaskCallback so that ServiceBindListener can hold it under that type and cast it back
 * here to call addTask.
 */
public final class DownloadTaskAdder implements DownloadTaskHelper.TaskCallback {
    public final Context context;
    public final FileDownloadObject fileDownloadObject;
    public final DownloadStateListener listener;

    public DownloadTaskAdder(Context context, FileDownloadObject fileDownloadObject, DownloadStateListener listeners) {
        this.context = context;
        this.fileDownloadObject = fileDownloadObject;
        this.listener = listeners;
    }

    public void addTask() {
        Context applicationContext = context;
        FileDownloadObject downloadObject = fileDownloadObject;
        // With no object there is nothing to fill in, so the listener, if any, gets
        // onWaiting(null).
        if (downloadObject == null) {
            DebugLog.errorFormatted("FileDownloadAgent", "add file download task failed,file download object is null");
            if (listener != null) listener.onWaiting(null);
        } else {
            // 补全下载的路径，防止下载路径为空
            if (TextUtils.isEmpty(downloadObject.downloadPath)) {
                String fileName;
                if (!TextUtils.isEmpty(downloadObject.getFileName())) {
                    fileName = downloadObject.getFileName();
                } else {
                    // With no file name, the last path segment of the url is used; a null url
                    // falls back to a generated name and is reported by the check below.
                    int index = downloadObject.url == null ? -1 : downloadObject.url.lastIndexOf("/");
                    fileName = (index != -1) ? downloadObject.url.substring(index + 1)
                        : "unknown_" + new Random().nextInt(10000) + "_" + System.currentTimeMillis();
                }
                downloadObject.downloadPath = FileDownloadAgent.getDownloadPath(applicationContext, fileName);
                DebugLog.infoArgs("FileDownloadAgent", "fix file download path:", downloadObject.downloadPath);
            }
            // An empty url ends the attempt, and the object is handed back through onWaiting.
            if (TextUtils.isEmpty(downloadObject.url)) {
                DebugLog.errorFormatted("FileDownloadAgent", "add file download task failed,file id is null");
                // errorInfo is written only when there is a listener to receive it.
                if (listener != null) {
                    downloadObject.errorInfo = "file id is null";
                    listener.onWaiting(downloadObject);
                }
            } else {
                DebugLog.infoArgs("FileDownloadAgent", downloadObject.getFileName(), ",业务类型:", downloadObject.getBusinessType());
                // no download switch is configured, so the universal downloader is always used
                DownloadTaskHelper.getTaskMarker();
                DebugLog.infoObject("FileDownloadAgent", "开关接口实现为空");
                DebugLog.errorFormatted("FileDownloadAgent", "add file download task,use universal downloader to download");

                // Taken just before the post, so the logged elapsed time covers building and
                // posting the event.
                long beginTime = System.currentTimeMillis();
                FileDownloadExBean fileDownloadExBean = new FileDownloadExBean(1001);
                fileDownloadExBean.downloadObject = downloadObject;
                // The listener travels with the event as its tag, so the receiver gets it together
                // with the object.
                fileDownloadExBean.tag = listener;
                DownloadEventBus.getInstance().post(fileDownloadExBean);
                DebugLog.infoArgs("FileDownloadAgent", "add file download task：",
                        FileDownloadAgent.wrapInBrackets(downloadObject.getFileName()),
                        FileDownloadAgent.formatElapsed(beginTime),
                        new StringBuilder("[Tid-").append(Thread.currentThread().getName()).append("]").toString());
            }
        }
    }
}
