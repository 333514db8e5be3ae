/*
 * Loads native library paths for the HCDN downloader and hands them to an init callback on the
 * main thread. If DownloadTrafficHelper is already initialized it only runs
 * CubeManager.checkHcdnUpdate and never posts the callback. Otherwise it asks the "player"
 * module's params provider for four library path keys, stores the resulting map in the callback,
 * and posts the callback to the main handler.
 */
package app.cube;

import java.util.ArrayList;
import java.util.HashMap;

import app.debuglog.DebugLog;
import app.module.service.params.IParamsProvider;

import ipc.cable.util.MainHandlerHolder;

import org.velreren.video.module.v2.ModuleManager;

public class CubeInitTask implements Runnable {
    public final CubeManager cubeManager;
    public final CubeManager.InitCallback callback;

    public CubeInitTask(CubeManager cubeManager, CubeManager.InitCallback callback) {
        this.cubeManager = cubeManager;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (DownloadTrafficHelper.isInitialized()) {
            DebugLog.debug("CubeManager", "initCube already");
            try {
                // Any failure of the update check is printed and ignored, and the task returns
                // without posting the callback.
                CubeManager.checkHcdnUpdate(cubeManager);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return;
        }
        long startBuildParamsTime = System.currentTimeMillis();
        ArrayList<String> p = new ArrayList<>();
        p.add("PATH_LIBCURL");
        p.add("PATH_CUPID");
        p.add("PATH_LIBHCDNCLIENTNET");
        p.add("PATH_LIBHCDNDOWNLOADER");

        HashMap effectiveLibPath = null;
        try {
            // Lookup failures are ignored, so the callback may receive a null map and must handle
            // that.
            effectiveLibPath = ModuleManager.getModule("player", IParamsProvider.class).buildParams(p);
        } catch (Throwable ignored) {
        }
        DebugLog.debug("CubeManager", "effectiveLibPath:" + effectiveLibPath);
        callback.initialPathMap = effectiveLibPath;
        DebugLog.debug("CubeManager", System.currentTimeMillis() - startBuildParamsTime + " @getEffectiveLibPath");
        // The map is stored before posting so the callback sees it when it runs on the main
        // thread.
        MainHandlerHolder.mainHandler.post(callback);
    }
}
