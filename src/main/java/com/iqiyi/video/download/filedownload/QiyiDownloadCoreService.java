/*
 * Builds the download core when the service is created and takes it down when the service is
 * destroyed. All parts are stored on the DownloadCoreManager from getInstance. onCreate starts an
 * sd-card scan and a dispatcher thread, then registers three downloaders that share that
 * dispatcher with a FileDownloadCenter. A DownloadStore links each of its queues to a listener.
 * One RemoteMessageCenter serves as both message processor and binder dispatcher, with the store
 * as its task manager. A turbo proxy and optional cube initialization follow. onDestroy exits the
 * downloaders and unregisters the center's receiver.
 */
package com.iqiyi.video.download.filedownload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import app.module.download.file.api.task.FileDownloader;
import app.download.core.DownloadCoreBinder;
import app.download.core.DownloadCoreManager;
import app.download.core.DownloadSession;
import app.module.download.file.core.SdcardScanTask;
import app.module.download.file.core.center.FileDownloadCenter;
import download.strategy.ExclusiveFileDownloader;
import download.strategy.SerialFileDownloader;
import download.strategy.UniversalFileDownloader;
import app.download.queue.DownloadQueue;
import app.download.stats.DownloadStats;
import app.download.store.DownloadStore;
import app.module.download.file.core.cube.CubeConfig;
import app.cube.CubeInitTask;
import app.cube.CubeManager;
import app.download.group.RemoteMessageCenter;
import app.download.ipc.aidl.DownloadCoreCallback;
import app.module.download.file.core.setting.SwitchLoader;
import app.module.download.file.engine.thread.pool.DownloadDispatcher;
import app.module.thread.SingleThreadPool;
import app.turbo.Accelerator;
import app.turbo.mode.TurboProxy;
import app.debuglog.DebugLog;
import framework.core.android.ui.account.page.ExceptionUtils;
import org.velreren.video.module.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public class QiyiDownloadCoreService extends Service {

    public Context context;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder that wraps this service.
        return new DownloadCoreBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        //start file download runtime services

        DownloadCoreManager downloadCoreManager = DownloadCoreManager.getInstance(this);
        // The sd-card scan is handed off under the name "scan-sdcard" rather than run inline in
        // onCreate.
        ThreadUtils.execute(new SdcardScanTask(downloadCoreManager), "scan-sdcard");
        downloadCoreManager.fileDownloadCenter = new FileDownloadCenter(downloadCoreManager.context);
        // The dispatcher is stored in pool before its thread starts, and all three downloaders
        // below share that pool. A null thread is simply not started.
        Thread dispatcherThread = (downloadCoreManager.pool = new DownloadDispatcher()).thread;
        if (dispatcherThread != null) {
            dispatcherThread.start();
        }
        // If registering the receiver fails, the error is logged and the service carries on
        // without it.
        try {
            downloadCoreManager.fileDownloadCenter.registerReceiver();
        } catch (SecurityException | IllegalArgumentException e) {
            ExceptionUtils.printStackTrace(e);
        }
        //download core services
        DownloadStats poolConfig = new DownloadStats();
        int cpuCount = DownloadCoreManager.CPU_COUNT;
        // With 2 CPUs the pool gets 4 core and 8 maximum threads; with 8 CPUs it gets 8 and 16.
        poolConfig.corePoolSize = Math.max(4, cpuCount);
        poolConfig.maximumPoolSize = Math.max(8, cpuCount * 2);
        poolConfig.keepAliveTime = 3;
        downloadCoreManager.universalDownloader = new UniversalFileDownloader(downloadCoreManager.context, poolConfig, downloadCoreManager.pool);
        // The center keys the downloaders 1, 2 and 3, while DownloadStore below keys the matching
        // queues 0, 1 and 2.
        downloadCoreManager.fileDownloadCenter.addDownloader(1, downloadCoreManager.universalDownloader);
        downloadCoreManager.exclusiveDownloader = new ExclusiveFileDownloader(downloadCoreManager.context, downloadCoreManager.pool);
        downloadCoreManager.fileDownloadCenter.addDownloader(2, downloadCoreManager.exclusiveDownloader);
        downloadCoreManager.serialDownloader = new SerialFileDownloader(downloadCoreManager.context, downloadCoreManager.pool);
        downloadCoreManager.fileDownloadCenter.addDownloader(3, downloadCoreManager.serialDownloader);
        FileDownloadCenter center = downloadCoreManager.fileDownloadCenter;
        // The inited flag makes sure this center's downloaders are initialized only once;
        // onDestroy resets it to false.
        if (center.inited) {
            DebugLog.log("FileDownloadCenter", "QiyiDownloadCenter is already inited");
        } else {
            center.inited = true;
            for (FileDownloader downloader : center.downloaders.values()) {
                downloader.init();
            }
        }
        downloadCoreManager.downloadController = new DownloadStore(downloadCoreManager.universalDownloader,
                downloadCoreManager.exclusiveDownloader, downloadCoreManager.serialDownloader, downloadCoreManager.context);
        // The same RemoteMessageCenter instance gets the remote callback list and the
        // DownloadStore as its task manager. A null callback list is still assigned after the log.
        RemoteMessageCenter processor = RemoteMessageCenter.getInstance();
        downloadCoreManager.messageProcessor = processor;
        // The binder hands the clients' requests to this message center.
        downloadCoreManager.dispatcher = processor;
        RemoteCallbackList<DownloadCoreCallback> callbacks = downloadCoreManager.callbacks;
        DebugLog.log("RemoteMessageProcesser", callbacks == null ? "setRemoteCallbackList is empty" : "setRemoteCallbackList");
        processor.callbacks = callbacks;
        DownloadStore controller = downloadCoreManager.downloadController;
        downloadCoreManager.messageProcessor.taskManager = controller;
        // The guard wires the store only once: each of the three queues gets its own listener and
        // has auto-running turned off.
        if (!controller.inited) {
            controller.inited = true;
            controller.universalListener = controller.new DownloadListener();
            controller.exclusiveListener = controller.new DownloadListener();
            controller.serialListener = controller.new DownloadListener();
            controller.queueMap.put(0, controller.universalQueue);
            controller.queueMap.put(1, controller.exclusiveQueue);
            controller.queueMap.put(2, controller.serialQueue);
            controller.listenerMap.put(0, controller.universalListener);
            controller.listenerMap.put(1, controller.exclusiveListener);
            controller.listenerMap.put(2, controller.serialListener);
            for (Map.Entry<Integer, DownloadQueue<FileDownloadObject>> entry : controller.queueMap.entrySet()) {
                // A queue is skipped if it or its listener is null.
                if (entry.getValue() != null && controller.listenerMap.get(entry.getKey()) != null) {
                    entry.getValue().registerListener(controller.listenerMap.get(entry.getKey()));
                    entry.getValue().setAutoRunning(false);
                    DebugLog.log("FileDownloadController", entry.getValue().getName(), " register listener");
                }
            }
        }
        Accelerator accelerator = Accelerator.getInstance();
        Context turboContext = downloadCoreManager.context;
        (accelerator.turboProxy = new TurboProxy(turboContext, 4)).init();
        Handler turboHandler = accelerator.handler;
        if (turboHandler != null) {
            turboHandler.sendEmptyMessageDelayed(1, 10000L);
        }
        // Lazily creates the shared CubeManager, checking again under the class lock so two
        // threads cannot both create one.
        if (CubeManager.instance == null) {
            synchronized (CubeManager.class) {
                if (CubeManager.instance == null) {
                    CubeManager.instance = new CubeManager();
                }
            }
        }
        CubeManager cubeManager = CubeManager.instance;
        Context cubeContext = downloadCoreManager.context;
        DownloadSession session = new DownloadSession(downloadCoreManager);
        // The cube manager keeps the application context, not the service itself.
        cubeManager.context = cubeContext.getApplicationContext();
        if (!CubeConfig.initialized) {
            CubeConfig.initialized = true;
        }
        SwitchLoader.load();
        CubeConfig.cubeSwitch = "";
        if (!"".equals(CubeConfig.cubeSwitch) && !"off".equals(CubeConfig.cubeSwitch)) {
            CubeConfig.setCubeEnabled(true);
        } else {
            CubeConfig.setCubeEnabled(false);
        }
        String message;
        if (CubeConfig.isCubeEnabled()) {
            CubeManager.InitCallback initCallback = cubeManager.new InitCallback(session);
            CubeInitTask initTask = new CubeInitTask(cubeManager, initCallback);
            Executor executor;
            // The cube init task runs on one shared single-thread executor, which is created under
            // the SingleThreadPool class lock the first time it is needed.
            synchronized (SingleThreadPool.class) {
                if (SingleThreadPool.executor == null) {
                    SingleThreadPool.executor = Executors.newSingleThreadExecutor();
                }
                executor = SingleThreadPool.executor;
            }
            executor.execute(initTask);
            message = "online config enable cube download";
        } else {
            message = "online config not allow cube download";
        }
        DebugLog.info("CubeManager", message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadCoreManager downloadCoreManager = DownloadCoreManager.getInstance(this);
        FileDownloadCenter center = downloadCoreManager.fileDownloadCenter;
        // Exits each non-null downloader and clears inited while holding the center's lock.
        synchronized (center) {
            DebugLog.log("FileDownloadCenter", "exit QiyiDownloadCenter");
            for (FileDownloader downloader : center.downloaders.values()) {
                if (downloader != null) {
                    downloader.exit();
                }
            }
            center.inited = false;
        }
        FileDownloadCenter currentCenter = downloadCoreManager.fileDownloadCenter;
        FileDownloadCenter.DownloadReceiver receiver = currentCenter.receiver;
        // The receiver is unregistered only if one was registered, then cleared so it is not
        // unregistered twice.
        if (receiver != null) {
            currentCenter.context.unregisterReceiver(receiver);
            currentCenter.receiver = null;
        }
        downloadCoreManager.universalDownloader.exit();
    }
}
