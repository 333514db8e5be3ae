/*
 * Turns per-file download events into group-level reports on a GroupDownloadTask. It casts the
 * stored DownloadMarker to that class, so any other marker type throws ClassCastException. Failure
 * and finish events update the item's entry in itemStatus, refresh byte counts where needed, and
 * use computeGroupStatus to decide whether the whole group is reported to the task's callback.
 * When the group waits for its total and totalSizeStatus is still -1, those reports block the
 * event thread on the task's lock until the status changes and the lock is notified. The remaining
 * events only refresh bytes or forward the current progress.
 */
package app.download.group;

import java.util.Map;

import org.velreren.video.module.download.exbean.FileDownloadObject;

import app.debuglog.DebugLog;
import app.download.handler.DownloadMarker;
import app.download.handler.DownloadStateListener;

public final class GroupTaskListener implements DownloadStateListener {
    /**
     * This field may be null, and in that case every handler returns without doing anything.
     */
    public final DownloadMarker groupTask;

    public GroupTaskListener(DownloadMarker groupTask) {
        this.groupTask = groupTask;
    }

    @Override
    public void onWaiting(FileDownloadObject object) {
        if(groupTask != null){
            final GroupDownloadTask gdt = (GroupDownloadTask) groupTask;
            DebugLog.infoArgs("GroupTaskDownloadManager", object.getFileName()+ " onError:"+object.errorCode);
            // Marks this item -1, so computeGroupStatus reports -1 for the group.
            gdt.itemStatus.put(object.url,-1);
            // Because this item was just set to -1, this call yields -1 and the failure branch
            // below is taken.
            final int groupStatus = gdt.computeGroupStatus();
            //只有状态为失败才回调
            if(groupStatus == -1) {
                //如果需要等待totalsize回调
                if(gdt.waitForTotal){
                    //如果totalsize未回调，就等待totalsize回调完成之后再回调
                    if(gdt.totalSizeStatus == -1){
                        // Calling wait() requires holding the monitor of gdt.lock. The loop
                        // re-checks the status, so a spurious or early wakeup just keeps waiting.
                        synchronized (gdt.lock){
                            try {
                                DebugLog.infoObject("GroupTaskDownloadManager",gdt.progress.filePath + "wait for totalsize onError");
                                while (gdt.totalSizeStatus == -1) {
                                    gdt.lock.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Copies the settled total into progress before the failure is
                            // reported through onDownloadStarted.
                            gdt.progress.totalBytes = gdt.totalSize;
                            if(gdt.callback != null) {
                                gdt.callback.onDownloadStarted(gdt.progress);
                                DebugLog.infoArgs("GroupTaskDownloadManager",gdt.progress.filePath +" onError:"+gdt.progress.url);
                            }
                        }
                    }
                    //如果totalsize已经回调就直接回调
                    else {
                        gdt.progress.totalBytes = gdt.totalSize;
                        if (gdt.callback != null) {
                            gdt.callback.onDownloadStarted(gdt.progress);
                            DebugLog.infoArgs("GroupTaskDownloadManager", gdt.progress.filePath + " onError:" + gdt.progress.url);
                        }
                    }
                }
                //不需要等待totalsize，直接回调
                else{
                    // Without waitForTotal, totalBytes keeps the constructor's sum of known sizes.
                    if (gdt.callback != null) {
                        gdt.callback.onDownloadStarted(gdt.progress);
                        DebugLog.infoArgs("GroupTaskDownloadManager", gdt.progress.filePath + " onError:" + gdt.progress.url);
                    }
                }
            }
        }
    }

    @Override
    public void onStart(FileDownloadObject object) {
        if(groupTask != null){
            final GroupDownloadTask gdt = (GroupDownloadTask)groupTask;
            if (gdt.callback != null) {
                // Forwards the current group progress to onDownloadCompleted and leaves item
                // status and byte counts unchanged.
                gdt.callback.onDownloadCompleted(gdt.progress);
            }
            DebugLog.infoArgs("GroupTaskDownloadManager", gdt.progress.filePath + " onStart");
        }
    }

    @Override
    public void onProgress(FileDownloadObject object) {
        if(groupTask != null){
            final GroupDownloadTask gdt = (GroupDownloadTask)groupTask;
            if (gdt.callback != null) {
                // Forwards progress the same way as onStart, but the log line tags it onAbort.
                gdt.callback.onDownloadCompleted(gdt.progress);
            }
            DebugLog.infoArgs("GroupTaskDownloadManager", gdt.progress.filePath + " onAbort");
        }
    }

    @Override
    public void onFinish(FileDownloadObject object) {
        if(groupTask != null){
            final GroupDownloadTask gdt = (GroupDownloadTask) groupTask;
            //更新状态
            DebugLog.infoArgs("GroupTaskDownloadManager",object.getFileName() + " onComplete");
            // Marks this url finished before the group status is computed.
            gdt.itemStatus.put(object.url,1);
            for(Map.Entry<String,Integer> entry: gdt.itemStatus.entrySet()){
                if(entry.getValue() == -1)
                    continue;
                else if(entry.getValue() == 0)
                    break;
            }
            // Bytes are refreshed first so the final report includes this file's completeSize.
            // This call may itself send a report through onDownloadAdded.
            gdt.updateProgress(object);
            // Reports only when every url is 1. For example, statuses 1, 1, 0 give 0 and nothing
            // is sent.
            final int groupStatus = gdt.computeGroupStatus();
            //如果全部完成
            if(groupStatus == 1){
                //如果需要等待totalsize回调
                if(gdt.waitForTotal){
                    //如果totalsize未回调，就等待totalsize回调完成之后再回调
                    if(gdt.totalSizeStatus == -1){
                        // Waits the same way as onWaiting, blocking this thread until
                        // totalSizeStatus leaves -1.
                        synchronized (gdt.lock){
                            try {
                                DebugLog.infoObject("GroupTaskDownloadManager",gdt.progress.filePath + " wait for totalsize onComplete");
                                while (gdt.totalSizeStatus == -1) {
                                    gdt.lock.wait();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            gdt.progress.totalBytes = gdt.totalSize;
                            if (gdt.callback != null) {
                                // A completed group is passed to onDownloadFailed together with
                                // the settled total.
                                gdt.callback.onDownloadFailed(gdt.progress);
                                DebugLog.infoArgs("GroupTaskDownloadManager", gdt.progress.filePath + " onComplete");
                            }
                        }
                    }
                    //如果totalsize已经回调就直接回调
                    else {
                        gdt.progress.totalBytes = gdt.totalSize;
                        if (gdt.callback != null) {
                            gdt.callback.onDownloadFailed(gdt.progress);
                            DebugLog.infoArgs("GroupTaskDownloadManager", gdt.progress.filePath + " onComplete");
                        }
                    }
                }
                //不需要等待totalsize，直接回调
                else{
                    if (gdt.callback != null) {
                        gdt.callback.onDownloadFailed(gdt.progress);
                        DebugLog.infoArgs("GroupTaskDownloadManager", gdt.progress.filePath + " onComplete");
                    }
                }
            }
        }
    }

    @Override
    public void onError(FileDownloadObject object) {
        if(groupTask != null) {
            final GroupDownloadTask gdt = (GroupDownloadTask) groupTask;
            // Only this url's byte count is refreshed. Its itemStatus entry stays as it was, so
            // the group status does not change here.
            gdt.updateProgress(object);
        }
    }
}
