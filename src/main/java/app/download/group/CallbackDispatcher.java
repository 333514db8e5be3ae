package app.download.group;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

import org.velreren.video.module.download.exbean.FileDownloadObject;

/**
 * Receives, in the client process, what the download service reports and posts each task's status
 * to DownloadHelper's handler, so the listeners run on the main thread.
 */
public class CallbackDispatcher {
    private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

    public static CallbackDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(FileDownloadExBean bean) {
        if (bean == null) {
            return;
        }
        post(bean.downloadObject);
        if (bean.downloadObjects != null) {
            for (FileDownloadObject object : bean.downloadObjects) {
                post(object);
            }
        }
    }

    private void post(FileDownloadObject object) {
        if (object != null) {
            DownloadHelper.downloadHandler.obtainMessage(1, object.status, 0, object).sendToTarget();
        }
    }
}
