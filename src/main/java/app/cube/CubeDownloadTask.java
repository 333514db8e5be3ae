/*
 * Runs one file download through the HCDN downloader library and reports its state back to the
 * task framework it extends. onStart builds an HCDN task from the file's URL, save path and device
 * ids, applies network parameters through setNetModel, then submits a DownloadWorker to a shared
 * executor and keeps its Future. The worker starts the HCDN task in prepare, polls size and speed
 * into the FileDownloadObject in isDone, and calls the owner's endSuccess or endWithError. onAbort
 * and onPause drop the worker and cancel the Future, so a later onStart can build a fresh worker.
 */
package app.cube;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import app.privacy.constant.NetworkType;
import app.util5.StringUtils;
import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.download.core.DownloadCoreManager;
import d.a.s.a.b.executor.ExecutorHolder;
import app.download.task.TaskExecutor;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.prefs.StorageUtils;
import app.secure.store.DeviceChecker;
import app.task.polling.UnboundedPollTask;

import com.velreren.hcdndownloader.HCDNDownloaderCreator;
import com.velreren.hcdndownloader.HCDNDownloaderTask;
import com.velreren.hcdndownloader.IHCDNDownloaderTaskCallBack;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.Future;

import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.FileDownloadObject;

import app.module.download.file.engine.thread.pool.DownloadDispatcher;

/**
 * Hcdn下载任务处理
 */

public class CubeDownloadTask extends TaskExecutor<FileDownloadObject> {
    public Context context;
    /**
     * Non-null while a run is active; onStart refuses to start a second run until onAbort, onPause
     * or an end callback clears it.
     */
    public volatile DownloadWorker worker;
    public String taskTag;
    /**
     * Handle from the executor submission, kept so abort and pause can cancel the worker with
     * interruption.
     */
    public volatile Future future;
    public DownloadDispatcher taskInfo;
    /**
     * Set in onStart before setNetModel runs, because setNetModel writes its parameters onto this
     * task; it stays null if the creator is missing or returns null.
     */
    public volatile HCDNDownloaderTask hcdnTask;

    public CubeDownloadTask(Context context, FileDownloadObject fileDownloadObj, DownloadDispatcher taskInfo) {
        super(fileDownloadObj, fileDownloadObj.status);
        this.context = context;
        this.taskInfo = taskInfo;
        // The file name doubles as the log tag for this task and its worker.
        taskTag = fileDownloadObj.getFileName();
    }

    /**
     * 取消任务
     */
    @Override
    public boolean onAbort() {
        DebugLog.infoArgs("CubeDownloadTask", taskTag, " -- onAbort>>");
        // No worker means nothing is running, so there is nothing to abort and false is returned.
        if (worker == null) {
            return false;
        }
        // Clears the worker's running flag first, then cancels the Future with interruption;
        // clearing worker lets onStart run again.
        worker.running = false;
        worker = null;
        if (future != null) {
            future.cancel(true);
            future = null;
        }
        return true;
    }

    /**
     * 结束任务时调用
     */
    @Override
    public boolean onEndWithError(String error, boolean artifical) {
        DebugLog.infoArgs("CubeDownloadTask", taskTag, " -- onEndError>>");
        ((FileDownloadObject) task).errorCode = error;
        worker = null;
        return true;
    }

    @Override
    public boolean onEndSuccess() {
        DebugLog.infoArgs("CubeDownloadTask", taskTag, " onEndSuccess");
        // Only drops the worker reference; the worker releases the HCDN task itself in its own
        // callbacks.
        worker = null;
        return true;
    }

    /**
     * 暂停任务
     */
    @Override
    public boolean onPause() {
        DebugLog.infoArgs("CubeDownloadTask", taskTag, " -- onPause>>");
        if (worker == null) {
            return false;
        }
        // Same teardown as onAbort; a SecurityException during the cancel is printed and the pause
        // still counts as done.
        try {
            worker.running = false;
            worker = null;
            if (future != null) {
                future.cancel(true);
                future = null;
            }
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 启动下载
     */
    @Override
    public boolean onStart() {
        String hcdnVersion;
        // The version string is read under the class lock of DownloadTrafficHelper, the same
        // monitor other code can hold while writing it.
        synchronized (DownloadTrafficHelper.class) {
            hcdnVersion = DownloadTrafficHelper.hcdnVersion;
        }
        DebugLog.infoArgs("CubeDownloadTask", taskTag, " -- onStart>>HCDN version = ", hcdnVersion);
        // A worker that still exists means a run is active, so a second start is refused.
        if (worker != null) {
            return false;
        }
        // Clears any task from an earlier run, so a missing creator leaves hcdnTask null and
        // prepare then reports an error.
        hcdnTask = null;
        // 创建HCDN任务
        HCDNDownloaderCreator hcdnCreator = DownloadCoreManager.getInstance(context).hcdnCreator;
        if (hcdnCreator == null) {
            DebugLog.infoObject("CubeDownloadTask", "创建时传入的HCDNDownloaderCreator为null");
        } else {
            String fid;
            String fileUrl = task.getDownloadUrl();
            // #0 获取fid
            Objects.requireNonNull(task.getDownloadConfig());
            if (TextUtils.isEmpty(null)) {
                fid = lastPathSegment(fileUrl);
            } else {
                fid = null;
            }
            // 2.获取文件下载保存的路径
            DebugLog.infoArgs("CubeDownloadTask", "fid:", fid);
            // A missing file name falls back to the URL's last segment, and if that is empty too,
            // to the fid.
            if (TextUtils.isEmpty(task.getFileName())) {
                String fileName = lastPathSegment(fileUrl);
                task.fileName = TextUtils.isEmpty(fileName) ? fid : fileName;
            }
            String save_path = new File(task.getSaveDir(), task.getFileName()).getAbsolutePath();
            // 3.获取pid02和qypid
            String pid02 = QyContext.getQiyiId(context);
            // An empty device id is replaced by a fixed ten-digit zero string so the library
            // always gets a value.
            if (TextUtils.isEmpty(pid02)) {
                pid02 = "0000000000";
            }
            // Suffix depends on QSV support: fid "b.mp4" gives "b.mp4_2033" with support and
            // "b.mp4_33" without.
            String qypid = fid + "_" + (DeviceChecker.hasQsvSupport(QyContext.getAppContext()) ? "2033" : "33");
            // 4.构造TaskInfo
            DebugLog.infoObject("CubeDownloadTask", "创建非QSV离线任务");
            DebugLog.debugFormatted("CubeDownloadTask",
                    "\nfid = ", fid,
                    "\nfilePath = ", save_path,
                    "\nuserUuid = ", pid02,
                    "\nqypid = ", qypid
            );
            // The expected size is passed as text, so a size of 0 goes in as "0".
            hcdnTask = hcdnCreator.createTaskByUrl(fileUrl,
                    String.valueOf(task.totalSize),
                    save_path,
                    pid02, qypid, fid);

            if (hcdnTask == null) {
                DebugLog.infoObject("CubeDownloadTask", "task为空！！");
            } else {
                DebugLog.infoArgs("CubeDownloadTask", "taskid= ",
                        0L, " hashcode =", hcdnTask.hashCode()
                );
            }
        }
        //为任务配置网络
        NetworkType netType = DeviceUtils.getNetworkType(context);
        // WIFI selects mode 1, any other connected type mode 2; with the network OFF setNetModel
        // is not called at all.
        if (netType == NetworkType.WIFI) {
            setNetModel(1);
        } else if (netType != NetworkType.OFF) {
            setNetModel(2);
        }
        //启动下载线程
        worker = new DownloadWorker(context, this, taskInfo);
        worker.hcdnTask = hcdnTask;
        if (worker.hcdnTask != null) {
            // The worker registers as the HCDN callback receiver before it is submitted, so
            // callbacks can reach it once the task starts.
            worker.hcdnTask.registerCallback(worker);
        }
        future = ExecutorHolder.executor.submit(worker);
        return true;
    }

    /**
     * 为任务设置下载网络，并且传当前网络状态，用于流量统计的日志上报
     *
     * @param net_type 网络类型：1 WIFI，2 移动网络
     */
    public void setNetModel(int net_type) {
        // Mode 1 sets cdn_param and the connected Wi-Fi SSID on the HCDN task, mode 2 sets
        // cdn_param and an empty wifi_name; both record tf-status, and any other value only logs.
        String tfStatus = "-1";
        String wifi_name = "";
        switch (net_type) {
            case 1: {
                if (hcdnTask != null) {
                    hcdnTask.setParam("cdn_param", DownloadTrafficHelper.getTrafficParam(""));
                    HCDNDownloaderTask paramTask = hcdnTask;
                    // 获取当前连接的Wifi名称
                    if (context != null) {
                        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
                        WifiInfo wifiInfo = null;
                        try {
                            // A NullPointerException from the Wi-Fi service is reported and the
                            // name stays empty.
                            wifiInfo = wifiManager.getConnectionInfo();
                        } catch (NullPointerException e) {
                            ExceptionUtils.reportException(e);
                        }
                        if (wifiInfo != null) {
                            wifi_name = wifiInfo.getSSID();
                        }
                    }
                    paramTask.setParam("wifi_name", wifi_name);
                }
                // 流量调控统计参数
                DownloadTrafficHelper.setTrafficStatus("tf-status", tfStatus);
                break;
            }
            case 2: {
                if (hcdnTask != null) {
                    hcdnTask.setParam("wifi_name", "");
                }
                if (hcdnTask != null) {
                    hcdnTask.setParam("cdn_param", DownloadTrafficHelper.getTrafficParam(""));
                }
                if (TextUtils.isEmpty("")) {
                    DebugLog.error("CubeDownloadTask", "DownloadTrafficHelperInDownloader.getTfStatus is empty");
                } else {
                    tfStatus = "";
                }
                // 流量调控统计参数
                DownloadTrafficHelper.setTrafficStatus("tf-status", tfStatus);
                break;
            }
        }
        DebugLog.infoArgs("CubeDownloadTask", "setNetModel>>net_type = ", net_type, "; tf-status:", tfStatus);
    }

    /**
     * Polling worker bound to the owner's FileDownloadObject: prepare starts the HCDN task, isDone
     * refreshes progress and signals success, and onFinish, onCancel and onSkip each release the
     * HCDN task. errorCode holds the reason it failed, read by onSkip.
     */
    public static class DownloadWorker extends UnboundedPollTask<FileDownloadObject> implements IHCDNDownloaderTaskCallBack {
        public TaskExecutor<FileDownloadObject> owner;
        /**
         * Set only by refreshProgress once the file exists and is complete; volatile because it is
         * read after polling on other paths.
         */
        public volatile boolean downloadDone;
        public File qsvFile;
        public Context context;
        public File saveDir;
        public HCDNDownloaderTask hcdnTask;
        public String tag;
        public String errorCode;

        public DownloadWorker(Context context, CubeDownloadTask owner, DownloadDispatcher taskInfo) {
            super();
            this.context = context;
            this.owner = owner;
            // acquire() returns the owner's task, so the owner must already hold its
            // FileDownloadObject when the worker is constructed.
            this.qsvFile = new File(acquire().getSaveDir(), acquire().getFileName());
            this.downloadDone = false;
            this.tag = owner.taskTag;
            saveDir = new File(acquire().downloadPath);
        }

        @Override
        public void onFinish(FileDownloadObject xBindObj) {
            DebugLog.infoArgs("CubeDownloadTask", tag, " onPostExecute");
            releaseTask();
        }

        /**
         * 启动下载任务
         */
        @Override
        public boolean prepare(FileDownloadObject bindObj) {
            boolean started = false;
            // 8007 marks a missing HCDN creator, 8004 a creator that failed to build the task;
            // either way prepare fails before touching disk.
            if (hcdnTask == null) {
                DebugLog.infoArgs("CubeDownloadTask", tag, " --任务创建失败");
                //区别失败是模块没启动还是其他业务原因
                if (DownloadCoreManager.getInstance(context).hcdnCreator == null) {
                    errorCode = "8007";
                } else {
                    errorCode = "8004";
                }
                return false;
            }
            // #2 创建存储目录
            DebugLog.infoArgs("CubeDownloadTask", "file save dir:", bindObj.getSaveDir());

            File storedir = new File(bindObj.getSaveDir());

            if (!storedir.exists()) {
                try {
                    StorageUtils.createDirectory(context, null);
                    DebugLog.infoArgs("CubeDownloadTask", storedir.getAbsolutePath(), ",文件夹不存在，创建文件夹！result:", false);
                } catch (SecurityException se) {
                    se.printStackTrace();
                    DebugLog.infoArgs("CubeDownloadTask", storedir.getAbsolutePath(), "创建失败,原因 = ", se.getMessage());
                }
            }

            boolean exist = storedir.exists();
            boolean canWrite = storedir.canWrite();
            DebugLog.infoArgs("CubeDownloadTask", storedir.getAbsolutePath(), " 文件夹exist:", exist, "  canWrite:", canWrite);
            // A directory that exists but is not writable is deleted so the download library can
            // recreate it.
            if (exist && !canWrite) {
                boolean deleted = storedir.delete();
                DebugLog.infoArgs("CubeDownloadTask", storedir.getAbsolutePath(), "文件夹存在但不可写，删除文件夹，由底层库创建。删除结果:", deleted);
            }

            try {
                File file = new File(bindObj.getSaveDir(), bindObj.getFileName());
                exist = file.exists();
                canWrite = file.canWrite();
                DebugLog.infoArgs("CubeDownloadTask", file.getAbsolutePath(), ",文件Exist:", exist, ",CanWrite:", canWrite);
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            // #3 设置HCDN任务的参数bussiness_side，user_agent，direct_traffic
            Objects.requireNonNull(acquire().getDownloadConfig());

            // The business side is sent as "downloader_" plus the object's business type, e.g.
            // type 3 gives "downloader_3".
            if (null != hcdnTask) {
                String bussiness_side = "downloader_" + acquire().getBusinessType();
                DebugLog.infoArgs("CubeDownloadTask", "SetParam: bussiness_side:  ", bussiness_side);
                hcdnTask.setParam("bussiness_side", bussiness_side);
            }

            if (null != hcdnTask && DeviceUtils.isMobileNetwork(context)) {
                String direct_traffic = "";
                if (!TextUtils.isEmpty(direct_traffic)) {
                    DebugLog.infoArgs("CubeDownloadTask", "SetParam: direct_traffic: ", direct_traffic);
                    hcdnTask.setParam("direct_traffic", direct_traffic);
                }
            }

            if (null != hcdnTask) {
                Objects.requireNonNull(acquire().getDownloadConfig());
                String user_agent = null;
                if (!TextUtils.isEmpty(user_agent)) {
                    DebugLog.infoArgs("CubeDownloadTask", "SetParam: user_agent: ", user_agent);
                    hcdnTask.setParam("user_agent", user_agent);
                }
            }

            // hcdnTask cannot be null here because the null case returned earlier; a false result
            // from start is turned into error 8005.
            started = hcdnTask.start();
            DebugLog.infoArgs("CubeDownloadTask", tag, " >>> start result = ", started);
            DebugLog.infoArgs("CubeDownloadTask", tag, " >>> startFinish");

            if (!started) {
                errorCode = "8005";
            }
            return started;
        }

        /**
         * 释放任务,包括Hcdn资源
         */
        public final void releaseTask() {
            // Stops the HCDN task, destroys it through the creator when one exists, and nulls the
            // field so a second call does nothing.
            if (hcdnTask != null) {
                hcdnTask.stop(0);
                HCDNDownloaderCreator hcdnCreator = DownloadCoreManager.getInstance(context).hcdnCreator;
                if (hcdnCreator != null) {
                    hcdnCreator.destroyTask(hcdnTask);
                }
                hcdnTask = null;
            }
        }

        @Override
        public FileDownloadObject acquire() {
            return owner.task;
        }

        @Override
        public long nextDelay(long delay) {
            // Fixed one-second polling interval whatever delay is passed in.
            return 1000;
        }

        /**
         * 检查HCDN下载是否完成
         */
        @Override
        public boolean isDone(FileDownloadObject bindObj) {
            FileDownloadObject fileDownloadObj = (FileDownloadObject) bindObj;
            try {
                // Progress errors are reported and swallowed so one bad poll does not end the
                // download.
                refreshProgress(fileDownloadObj);
            } catch (SecurityException | NumberFormatException e) {
                ExceptionUtils.reportException(e);
            }
            // 文件下载success的判断
            if (downloadDone) {
                DebugLog.infoArgs("CubeDownloadTask", tag, " download success");
                FileDownloadObject downloadObj = acquire();
                if (downloadObj != null) {
                    Objects.requireNonNull(downloadObj.getDownloadConfig());
                }
                DebugLog.infoArgs("CubeDownloadTask", tag, " unzip success");
                // On completion the owner is told of success here, and true is returned to stop
                // polling.
                owner.endSuccess();
            }
            return downloadDone;
        }

        public void refreshProgress(FileDownloadObject fileDownloadObj) {
            // 实时更新进度条,1s一次
            long max_size = hcdnTask.getFileSize();
            // A library size of 0 is treated as unknown and keeps the existing totalSize.
            if (max_size != 0 && max_size != fileDownloadObj.totalSize) {
                fileDownloadObj.totalSize = max_size;
            }

            long cur_size = hcdnTask.getDownloadSize();
            // Any positive downloaded size is stored as completeSize, so it only moves when the
            // library reports data.
            if (cur_size > fileDownloadObj.totalSize || cur_size > 0) {
                fileDownloadObj.completeSize = cur_size;//保存下载文件的进度
            }
            //更新下载速度
            fileDownloadObj.speed = hcdnTask.getSpeed(1) * 1024L;
            // The logged percent is cur/max*100, e.g. 512 of 2048 gives 25; an unknown size logs
            // 0.
            DebugLog.infoArgs("CubeDownloadTask", tag, " >>>downloading，进度:",
                    max_size <= 0 ? 0 : (int) (1.0 * (cur_size) / max_size * 100), "%，速度:", StringUtils.formatSize(fileDownloadObj.speed) + "/s");

            owner.updateProgress(fileDownloadObj.completeSize);

            // Done requires the output file to exist and completeSize to reach a non-zero
            // totalSize, e.g. 2048 of 2048; a total of 0 never completes.
            if (qsvFile.exists() && (fileDownloadObj.completeSize >= fileDownloadObj.totalSize && fileDownloadObj.totalSize != 0)) {
                DebugLog.infoArgs("CubeDownloadTask", tag, " check qsv exist");
                downloadDone = true;
            }
        }

        @Override
        public void onCancel(FileDownloadObject xBindObj) {
            DebugLog.infoArgs("CubeDownloadTask", tag, " onCancelled");
            releaseTask();
        }

        @Override
        public void onSkip(FileDownloadObject xBindObj) {
            HCDNDownloaderCreator hcdnCreator = DownloadCoreManager.getInstance(context).hcdnCreator;
            if (hcdnCreator != null) {
                // An error info string containing 8813 replaces the current code with 8006;
                // otherwise the code set in prepare is kept.
                String errorinfo = hcdnCreator.getParam("cube_errorinfo");
                if (!TextUtils.isEmpty(errorinfo)) {
                    // 8813 无权限
                    if (errorinfo.contains("8813")) {
                        DebugLog.infoArgs("CubeDownloadTask", tag, ">>cube捕获权限不足");
                        errorCode = "8006";
                    }
                    // 仅作同步屏障
                    synchronized (CubeDownloadTask.class) {
                    }
                }
            }
            // Reports the error to the owner before releasing the HCDN task.
            owner.endWithError(errorCode, true);
            releaseTask();
        }
    }

    /**
     * Returns the text after the last slash, or "" for an empty input, no slash, a slash only at
     * index 0, or a trailing slash; "a/b/c.mp4" gives "c.mp4".
     */
    public static String lastPathSegment(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        // Find the last slash.
        int lastSlashIndex = uri.lastIndexOf('/');

        if (lastSlashIndex > 0 && lastSlashIndex != uri.length() - 1) {
            String lastPathSegment = uri.substring(lastSlashIndex + 1);
            return lastPathSegment;
        }

        return "";
    }
}
