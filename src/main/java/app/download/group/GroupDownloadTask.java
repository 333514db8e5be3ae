/*
 * Aggregates a list of file downloads into one group progress record keyed by url. The constructor
 * sums the known sizes and seeds a status map and a byte map for each url. GroupTaskListener then
 * writes item states into those maps and calls updateProgress and computeGroupStatus to decide
 * what to report to the DownloadInfoListener. When waitForTotal is set, a PrefetchTask is queued.
 * Reports are then held back while totalSizeStatus is -1, and lock is the monitor that listeners
 * wait on.
 */
package app.download.group;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.video.module.download.exbean.FileDownloadObject;

import app.debuglog.DebugLog;
import d.a.s.a.b.executor.ExecutorHolder;
import app.download.handler.DownloadInfoListener;
import app.download.handler.DownloadMarker;
import app.download.info.DownloadInfo;

public class GroupDownloadTask implements DownloadMarker {
    public List<FileDownloadObject> objects;
    public DownloadInfoListener callback;
    public boolean waitForTotal;
    /**
     * Starts at -1, meaning the group total is not settled yet. It is volatile so that a change
     * made on another thread is seen by updateProgress and by the listener's wait loops.
     */
    public volatile int totalSizeStatus = -1;
    public DownloadInfo progress = new DownloadInfo();
    /**
     * Holds the state of each url: 0 while downloading, 1 when finished and -1 when failed. A url
     * listed twice shares one entry here and in itemSizes.
     */
    public HashMap<String, Integer> itemStatus = new HashMap<>();
    public HashMap<String, Long> itemSizes = new HashMap<>();
    public volatile long totalSize;
    public volatile Object lock = new Object();


    public GroupDownloadTask(List<FileDownloadObject> objects, DownloadInfoListener callback, boolean waitForTotal) {
        this.objects = objects;
        this.callback = callback;
        this.waitForTotal = waitForTotal;
        if (objects != null && objects.size() > 0) {
            for (FileDownloadObject obj : objects) {
                // Negative sizes count as unknown and are skipped, so sizes 100, -1 and 50 give a
                // totalSize of 150.
                if (obj.totalSize >= 0) {
                    totalSize += obj.totalSize;
                }
                itemStatus.put(obj.url, 0);
                itemSizes.put(obj.url, 0L);
            }
            progress.downloadedBytes = 0;
            progress.totalBytes = totalSize;
            // The group takes its path and url from the first object only.
            progress.filePath = objects.get(0).getDownloadPath();
            progress.url = objects.get(0).url;
            if(waitForTotal)
                ExecutorHolder.executor.submit(new PrefetchTask(this));
        }
    }

    public final void updateProgress(FileDownloadObject object) {
        //更新单个文件的已下载大小
        final long totalSize = object.completeSize;
        // A negative completeSize leaves the url's previous byte count in place.
        if (totalSize >= 0)
            itemSizes.put(object.url, totalSize);

        DebugLog.infoArgs("GroupTaskDownloadManager", this.progress.filePath + " " + object.getFileName() + " " + object.getCompleteProgress() + "%");
        if (this.callback != null) {
            long completeGroupSize = 0;
            // Sums the latest byte count of every url, so counts of 30 and 50 give downloadedBytes
            // 80.
            for (Map.Entry<String, Long> entry : itemSizes.entrySet()) {
                completeGroupSize+=entry.getValue();
            }
            // This log shows the percentage from the previous downloadedBytes, because the new sum
            // is only stored on the next line.
            DebugLog.infoArgs("GroupTaskDownloadManager", this.progress.filePath + " groupProgress:" + this.progress.getProgress() + "% completeSize = " + completeGroupSize);
            this.progress.downloadedBytes = completeGroupSize;
            if (waitForTotal) {
                // While the total is unsettled, the new byte sum is stored but not reported.
                if(totalSizeStatus == -1){
                    DebugLog.infoObject("GroupTaskDownloadManager",this.progress.filePath +" wait for totalsize onDownloading");
                    return;
                } else {
                    GroupDownloadTask.this.progress.totalBytes = GroupDownloadTask.this.totalSize;
                    callback.onDownloadAdded(progress);
                }
            } else {
               callback.onDownloadAdded(progress);
            }
        }
    }

    //-1：遇到失败项，1：全部完成，0：仍在下载
    public final int computeGroupStatus() {
        boolean hasError = false;
        boolean allFinish = true;
        // Any -1 entry decides the result, otherwise any 0 entry does. An empty map returns 1.
        for (Map.Entry<String, Integer> entry : itemStatus.entrySet()) {
            if (entry.getValue() == 1)
                continue;
            else if (entry.getValue() == 0) {
                allFinish = false;
                hasError = false;
                continue;
            } else if (entry.getValue() == -1) {
                hasError = true;
                allFinish = false;
                // Leaving at the first -1 keeps hasError set, since a later 0 entry would
                // otherwise reset it.
                break;
            }
        }
        // For example, statuses 1, 0, 1 give 0, while statuses 1, 1 give 1.
        if(hasError)
            return -1;
        else if(allFinish)
            return 1;
        else
            return 0;
    }


}
