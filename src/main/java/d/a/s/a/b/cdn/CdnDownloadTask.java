/*
 * Downloads one file for a FileDownloadObject on a shared background executor through an inner
 * worker. onStart builds a single worker and submits it to ExecutorHolder.executor, and onPause
 * and onAbort stop that worker and drop the reference so a later start builds a fresh one. In
 * prepare, the worker checks the url and path, picks a downloader engine from an online switch,
 * and creates or resumes a ".cdf" temp file beside the target. In isDone, it calls the downloader
 * in a loop, renames the temp file on success and backs off on retryable results. Its success and
 * error flags decide whether the parent task ends with success or with an error code.
 */
package d.a.s.a.b.cdn;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Random;

import d.a.s.a.b.executor.ExecutorHolder;
import app.download.http.DownloaderProxy;
import download.report.NetworkErrorReporter;
import download.report.OnlineSwitchHelper;
import download.agent2.FileDownloadAgent;
import app.module.download.file.engine.thread.pool.DownloadDispatcher;
import app.download.task.TaskExecutor;
import app.task.polling.UnboundedPollTask;
import app.device.util.DeviceUtils;
import org.velreren.video.module.download.exbean.FileDownloadObject;
import app.debuglog.DebugLog;

public class CdnDownloadTask extends TaskExecutor<FileDownloadObject> {

    public Context context;
    public DownloadDispatcher config;
    /**
     * An inner (non-static) class, so it can call the enclosing task's setStatus and describeTask.
     * Its success and error flags end the download loop and pick which end callback the parent
     * receives.
     */
    public class CdnDownloadWorker extends UnboundedPollTask<FileDownloadObject> {

        public Context context;
        public File tempFile = null;
        public File targetFile = null;

        public boolean success = false;
        public boolean error;
        public TaskExecutor<FileDownloadObject> parentTask;
        public DownloaderProxy<FileDownloadObject> downloader;
        public Random random = null;

        public long startTime = 0;

        /**
         * CdnProgressListener reads and clears this flag. Because it lives on the worker and not
         * on the listener, the "first callback" line is logged once per worker, even though each
         * attempt gets a new listener.
         */
        public boolean firstCallback = true;

        public int downloadRetries = 0;
        /**
         * Shared by backoff retries (results 1002/1003) and SSL retries (result 1004). Only
         * scheduleRetry resets it to 0, when backoff gives up.
         */
        public int networkRetryTimes = 0;
        public int sleepRetries = 0;

        public CdnDownloadWorker(Context context, TaskExecutor<FileDownloadObject> taskExecutor, DownloadDispatcher taskConfig) {
            this.context = context;
            // This must be assigned before the acquire() calls below, because acquire reads
            // parentTask.task.
            this.parentTask = taskExecutor;
            random = new Random();
            startTime = System.currentTimeMillis();

            // The temp file sits next to the target with ".cdf" appended, so "/x/a.mp4" becomes
            // "/x/a.mp4.cdf".
            tempFile = new File(acquire().downloadPath + ".cdf");
            targetFile = new File(acquire().downloadPath);
            // This is the default engine; prepare replaces it only when the online switch parses
            // to 1 or 2.
            downloader = new DownloaderProxy<>(this.context);
        }

        /**
         * 准备工作
         */
        @Override
        public boolean prepare(FileDownloadObject download) {
            DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), " onPreExecute ", FileDownloadAgent.formatElapsed(startTime));
            // 检查下载地址
            if (TextUtils.isEmpty(download.url)) {
                DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), " download url is empty");
                acquire().errorCode = "10001";
                return false;
            }
            if (TextUtils.isEmpty(download.downloadPath)) {
                DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), " download path is empty");
                acquire().errorCode = "10002";
                return false;
            }
            // 获取配置参数
            int downloadNetworkLib = 0;
            // The online switch value, parsed as an integer, picks the engine.
            String networkLibSwitch = OnlineSwitchHelper.getSwitchValue(true, "download_networklib");
            // Values other than 1 or 2 keep the default proxy built in the constructor.
            downloadNetworkLib = DeviceUtils.parseIntSafe(networkLibSwitch);
            DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), " downloadNetworkLib:", downloadNetworkLib);
            if (downloadNetworkLib == 1) {
                this.downloader = new DownloaderProxy<FileDownloadObject>(this.context, 1);
            } else if (downloadNetworkLib == 2) {
                this.downloader = new DownloaderProxy<FileDownloadObject>(this.context, 2);
                // Engine 2 also tags the download config with platform 33.
                download.getDownloadConfig().downloadPlatform = 33;
            }

            //file create
            boolean fileCreate = true;
            // There are three cases: the target already exists (treated as done), the temp file
            // exists (resume), or neither exists (create the directory and the temp file).
            if (!targetFile.exists()) {
                if (!tempFile.exists()) {
                    File tempDir = tempFile.getParentFile();
                    // When there is no parent directory, directory creation is skipped and the
                    // code goes straight to creating the file.
                    if (tempDir != null) {
                        boolean dirExist = tempDir.exists();
                        if (!dirExist) {
                            try {
                                boolean isExternalDir = tempDir.getAbsolutePath().contains("Android/data");
                                // 访问应用目录，结果不使用
                                if (isExternalDir) {
                                    // Android creates the app's own files directory when it is
                                    // first requested, so these calls can make part of the parent
                                    // chain exist before mkdirs runs.
                                    context.getExternalFilesDir(null);
                                } else {
                                    context.getFilesDir();
                                }
                                String tempDirPath = tempDir.getAbsolutePath();
                                // mkdirs also creates missing ancestors. A false result leaves
                                // dirExist false and leads to error code 10004.
                                dirExist = new File(tempDirPath).mkdirs();
                            } catch (RuntimeException e) {
                                // errorInfo holds the exception message and the directory path
                                // joined by '#'.
                                download.errorInfo = e.getMessage() + "#" + tempDir.getAbsolutePath();
                                dirExist = false;
                            }
                        }
                        if (!dirExist) {
                            DebugLog.infoArgs("CdnDownloadFileTask", describeTask(acquire()), ",create parent dir failed");
                            download.errorCode = "10004";
                            fileCreate = false;
                        }
                    }
                    if (fileCreate) {
                        boolean created;
                        try {
                            String tempFilePath = tempFile.getAbsolutePath();
                            // createNewFile throws IOException when the file cannot be made, which
                            // is caught below and recorded as error code 10003.
                            created = new File(tempFilePath).createNewFile();
                        } catch (Exception e) {
                            download.errorInfo = e.getMessage() + "#" + (tempDir != null ? tempDir.getAbsolutePath() : "");
                            created = false;
                        }
                        if (!created) {
                            DebugLog.infoArgs("CdnDownloadFileTask", describeTask(acquire()), ",create file dir failed");
                            download.errorCode = "10003";
                            fileCreate = false;
                        }
                    }
                } else {
                    // The bytes already in the temp file are recorded as completeSize.
                    download.completeSize = tempFile.length();
                    DebugLog.infoArgs("CdnDownloadFileTask", describeTask(acquire()), ">>file exist:", download.completeSize);
                }
            } else {
                DebugLog.infoArgs("CdnDownloadFileTask", describeTask(acquire()), ">>file exist,download complete before start task");
                if (downloader != null) {
                    downloader.delegate.logMessage(describeTask(acquire()) + " exist,download success");
                }
                DebugLog.infoArgs("CdnDownloadFileTask", describeTask(acquire()), ">>no need to verify file");
                // The target is already in place, so the worker marks success and clears running.
                // This keeps isDone's loop from starting a transfer.
                this.success = true;
                pauseDownload();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // Restores the interrupt status that Thread.sleep cleared, so callers can
                    // still see it.
                    Thread.currentThread().interrupt();
                }
            }
            if (!fileCreate) {
                DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), " file create failed");
                return false;
            }

            // This is also reached in the already-complete case, so prepare succeeds there.
            return true;
        }

        /**
         * 下载过程
         */
        @Override
        public boolean isDone(FileDownloadObject download) {
            DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), " onRepeatExecute ", FileDownloadAgent.formatElapsed(startTime));
            int downloadResult = 0;
            download.startTime = System.currentTimeMillis();
            // The loop ends on pause, success or error. Any result code not handled by the switch
            // simply starts another attempt immediately.
            while (running) {
                // Clamps the chunk size: 0 becomes 1000, and any value below 100 (negatives
                // included) becomes 100, so 50 becomes 100 and 4096 stays unchanged.
                if (download.getDownloadConfig().packageSize == 0) {
                    download.getDownloadConfig().packageSize = 1000;
                } else if (download.getDownloadConfig().packageSize < 100) {
                    download.getDownloadConfig().packageSize = 100;
                }
                CdnProgressListener callback = new CdnProgressListener( CdnDownloadWorker.this);
                downloadResult = downloader.delegate.download(download, download.getDownloadConfig().packageSize, callback);
                DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), "downloadFile result = ", downloadResult);
                // A pause during the transfer discards the result without setting success or
                // error.
                if (!running) {
                    // paused
                    break;
                }
                switch (downloadResult) {
                    case 1000:
                        DebugLog.infoArgs("CdnDownloadFileTask", describeTask(acquire()), " file size not verify");
                        DebugLog.infoArgs("CdnDownloadFileTask", describeTask(acquire()), ">>verifyResult = ", 0);
                        // On a failed rename the temp file stays in place and error code 10011 is
                        // recorded.
                        boolean renameResult = FileDownloadAgent.renameFile(tempFile, targetFile);
                        if (renameResult) {
                            this.success = true;
                        } else {
                            acquire().errorCode = "10011";
                            this.error = true;
                        }
                        DebugLog.infoArgs("CdnDownloadFileTask",
                                describeTask(acquire()), renameResult ? ">>rename success" : ">>rename failed");
                        break;
                    case 1001:
                        this.error = true;
                        break;
                    case 1002:
                    case 1003:
                        // applyMaxRetry returns its second argument, so this allows 3 backoff
                        // retries.
                        int retryTimes = applyMaxRetry(CdnDownloadTask.this, 3);
                        scheduleRetry(retryTimes);
                        break;
                    case 1004:
                        DebugLog.infoArgs("CdnDownloadFileTask", describeTask(acquire()), " handle ssl exception");
                        // SSL failures retry at once, with no sleep. Starting from 0, the counter
                        // reaches 4 after four retries, and the fifth 1004 sets error.
                        if (networkRetryTimes <= 3) {
                            networkRetryTimes++;
                        } else {
                            this.error = true;
                        }
                        break;

                }
                if (this.success || this.error) {
                    DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), ">>success = ", success, ">>error = ", error);
                    DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), ">>before download = " + download.url);
                    DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), ">>after download = " + download.getRealUrl());
                    break;
                }
            }
            // This always returns true; the outcome travels through the success and error flags
            // instead.
            return true;
        }

        /**
         * 收尾工作，最后调用
         */
        @Override
        public void onCancel(FileDownloadObject download) {
            // Only a successful run reports to the parent here.
            if (success){
                parentTask.endSuccess();
            }
        }

        /**
         * 下载结束后，收尾工作
         */
        @Override
        public void onFinish(FileDownloadObject download) {
            DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), " onPostExecute ", FileDownloadAgent.formatElapsed(startTime));
            if (this.success) {
                DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), " download success,filesize:", download.totalSize, " path:", download.downloadPath);
                NetworkErrorReporter.report(download);
                // Status 1 is set on both paths before the parent task is ended.
                CdnDownloadTask.this.setStatus(1);
                parentTask.endSuccess();
            } else {
                DebugLog.infoArgs("CdnDownloadFileTask", describeTask(download), " download failed ", " path:", download.downloadPath);
                NetworkErrorReporter.report(download);
                CdnDownloadTask.this.setStatus(1);
                // The error code comes from the task object, where prepare or the loop stored it.
                parentTask.endWithError(acquire().errorCode, false);
            }

        }

        @Override
        public void onSkip(FileDownloadObject download) {
            parentTask.endWithError(download.errorCode, false);
        }

        @Override
        public FileDownloadObject acquire() {
            // This reads the parent's task on every call rather than caching it.
            return (FileDownloadObject) parentTask.task;
        }

        /**
         * Clears the worker's loop flag and also stops the active downloader delegate, so a
         * transfer in progress can return.
         */
        public void pauseDownload() {
            running = false;
            if (downloader != null) {
                downloader.delegate.setRunning(false);
            }
        }

        @Override
        public long nextDelay(long previousDelayMillis) {
            // The delay is a fixed 1000 ms, whatever the previous delay was.
            return 1000;
        }

        public final void scheduleRetry(int retryTimes) {
            int sleepTime = -1;
            DebugLog.infoArgs("CdnDownloadFileTask", describeTask(acquire()), "network retry,max retry times:", retryTimes);
            //有限重试
            if (networkRetryTimes < retryTimes) {
                //限制时间
                sleepTime = (random.nextInt(6) + 5 + ((networkRetryTimes % 6) + 1) * 5) * 1000;
            } else {
                sleepTime = -1;

            }
            if (sleepTime == -1) {
                //有限重试结束
                DebugLog.infoArgs("CdnDownloadFileTask", describeTask(acquire()), "finite retry over");
                // Giving up resets the shared counter and marks the run as an error, which ends
                // the loop.
                networkRetryTimes = 0;
                this.error = true;
            } else {
                networkRetryTimes++;
                DebugLog.infoArgs("CdnDownloadFileTask", describeTask(acquire()), ">>finite retry networkRetryTimes:", networkRetryTimes, ">>>sleepTime>>>", sleepTime);
                // waitWhile receives the running value as it is at the moment of the call.
                FileDownloadAgent.waitWhile(running, sleepTime);
            }


        }

        // 供进度回调访问所属的下载任务
        public CdnDownloadTask outer() {
            return CdnDownloadTask.this;
        }

    }
    /**
     * Volatile, because onStart, onPause and the end callbacks may write it from different
     * threads.
     */
    public volatile CdnDownloadWorker worker;

    public CdnDownloadTask(Context context, FileDownloadObject task, DownloadDispatcher config) {
        super(task);
        this.context = context;
        this.config = config;
    }

    @Override
    public boolean onStart() {
        DebugLog.infoArgs("CdnDownloadFileTask", describeTask(task), " onStart");

        long startTime = System.currentTimeMillis();

        // A second start while a worker is still held is refused.
        if (worker != null) return false;

        //初始化信息
        worker = new CdnDownloadWorker(context, this, config);

        task.prepareStart();

        task.recordStart();

        DebugLog.infoArgs("CdnDownloadFileTask", describeTask(task), " is running on UniversalDownloader thread group");
        ExecutorHolder.executor.submit(worker);
        DebugLog.infoArgs("CdnDownloadFileTask", describeTask(task), " onStart excute ", FileDownloadAgent.formatElapsed(startTime));

        return true;

    }

    @Override
    public boolean onPause() {
        DebugLog.infoArgs("CdnDownloadFileTask", describeTask(task), " onPause");
        if (worker != null) {
            worker.pauseDownload();
            // Dropping the reference lets a later onStart create and submit a new worker.
            worker = null;
        }
        return true;
    }

    @Override
    public boolean onAbort() {
        DebugLog.infoArgs("CdnDownloadFileTask", describeTask(task), " onAbort");
        if (worker != null) {
            worker.pauseDownload();
            worker = null;
        }
        return true;
    }


    @Override
    public boolean onEndWithError(String errorCode, boolean retry) {
        DebugLog.infoArgs("CdnDownloadFileTask", describeTask(this.task), " onEndError");
        worker = null;
        int methodMode = task.getDownloadConfig().methodMode;
        // The engine's methodMode becomes a prefix on the error code: methodMode 2 with "10003"
        // gives "2#10003".
        task.errorCode = methodMode + "#" + errorCode;
        DebugLog.infoArgs("CdnDownloadFileTask", describeTask(this.task), " errorCode:", this.task.errorCode, " errorInfo:", this.task.errorInfo);
        return true;
    }

    @Override
    public boolean onEndSuccess() {
        DebugLog.infoArgs("CdnDownloadFileTask", describeTask(task), " onEndSuccess");
        worker = null;
        return true;
    }

    /**
     * Logs -1 as the configured maximum and returns connectorType unchanged; the one caller passes
     * 3.
     */
    public static int applyMaxRetry(CdnDownloadTask parentTask, int connectorType) {
        DebugLog.infoArgs("CdnDownloadFileTask", parentTask.describeTask(parentTask.task), "config max retry times:", -1);
        return connectorType;
    }
    public String describeTask(FileDownloadObject download) {
        // A null task gives an empty tag, so log lines never fail on it.
        if (download == null) {
            return "";
        }
        return FileDownloadAgent.wrapInBrackets(download.getId());
    }
}
