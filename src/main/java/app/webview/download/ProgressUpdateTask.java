/*
 * Runnable that logs a bean's progress and passes the same bean to the owner's
 * updateDownloadStatus, so the update runs on whichever thread executes it.
 */
package app.webview.download;

import app.debuglog.DebugLog;
import org.velreren.video.module.bravolor.exbean.BravoLorBean;

public class ProgressUpdateTask implements Runnable {
    public final BravoLorBean bean;
    public final WebDownloadHelper owner;

    @Override
    public void run() {
        DebugLog.infoObject("QYWebDependent", "current progess----->" + bean.getProgress());
        owner.updateDownloadStatus(bean);
    }

    public ProgressUpdateTask(WebDownloadHelper owner, BravoLorBean bean) {
        this.owner = owner;
        this.bean = bean;
    }
}
