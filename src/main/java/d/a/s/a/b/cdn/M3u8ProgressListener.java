/*
 * Logs M3U8 download progress and speed for each onComplete call; it has no other effect. The
 * constructor keeps nothing from the job.
 */
package d.a.s.a.b.cdn;

import app.download.handler.DownloadTaskCallback;
import app.util5.StringUtils;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import app.debuglog.DebugLog;
import app.download.model.DownloadTask;

public class M3u8ProgressListener implements DownloadTaskCallback {

    public M3u8ProgressListener(M3u8DownloadTask.PlaylistJob job) {
    }

    @Override
    public void onComplete(DownloadTask downloadTask) {
        FileDownloadObject task = (FileDownloadObject) downloadTask;
        DebugLog.infoArgs("M3U8DownloadTask",
                " progrss:", task.getCompleteProgress(), "% speed：", StringUtils.formatSize(task.speed),  "/s");
    }

}
