/*
 * Acts as the per-attempt progress callback for CdnDownloadTask's worker. Each onComplete logs
 * progress and speed, pushes an update to the parent task, and logs the time since the worker
 * started once, on the worker's first callback.
 */
package d.a.s.a.b.cdn;

import app.download.handler.DownloadTaskCallback;
import download.agent2.FileDownloadAgent;
import app.util5.StringUtils;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import app.debuglog.DebugLog;
import app.download.model.DownloadTask;

public class CdnProgressListener implements DownloadTaskCallback {

    @Override
    public void onComplete(DownloadTask downloadTask) {
        FileDownloadObject task = (FileDownloadObject) downloadTask;
        DebugLog.infoArgs("CdnDownloadFileTask",
                worker.outer().describeTask(task),
                " progrss:", task.getCompleteProgress(), "% speed：", StringUtils.formatSize(task.speed),  "/s");
        // -1L is passed to the parent on every callback, not a byte count.
        worker.parentTask.updateProgress(-1L);
        if (worker.firstCallback) {
            worker.firstCallback = false;
            DebugLog.infoArgs("CdnDownloadFileTask",
                    worker.outer().describeTask(task), " first callback to ui",
                    FileDownloadAgent.formatElapsed(worker.startTime));
        }
    }

    /**
     * Gives access to the worker's parentTask, startTime and firstCallback.
     */
    public final CdnDownloadTask.CdnDownloadWorker worker;

    public CdnProgressListener(CdnDownloadTask.CdnDownloadWorker worker) {
        this.worker = worker;
    }
}
