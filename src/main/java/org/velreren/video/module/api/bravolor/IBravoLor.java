/*
 * Declares the download module's operations keyed by a BravoLorExBean: looking up and listing
 * BravoLorBean entries, starting, pausing, resuming, deleting and installing tasks, refreshing
 * from a PluginCenterExBean, and a mobile-network flag. Listeners register either as a Callback or
 * as a raw IBinder, and each register method has a matching unregister that takes the same pair of
 * arguments.
 */
package org.velreren.video.module.api.bravolor;

import android.app.Activity;
import android.os.IBinder;

import androidx.annotation.Keep;

import java.util.List;

import org.velreren.android.corejar.model.Game;
import org.velreren.video.module.bravolor.exbean.BravoLorBean;
import org.velreren.video.module.bravolor.exbean.BravoLorExBean;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

/**
 * 下载模块提供出来的接口方法
 */

@Keep
public interface IBravoLor {

    BravoLorBean getDataByUrlOrPackageName(BravoLorExBean exBean);

    List<BravoLorBean> getAllAdAppList();

    void startDownloadTask(String downloadUrl, Game game);

    void startDownloadTask(String pkgName, Game game, String actName, Activity activity);

    void pauseDownloadTask(BravoLorExBean exBean);

    void resumeDownloadTask(BravoLorExBean exBean);

    void resumeDownloadTask(BravoLorExBean exBean, String packageName, Activity activity);

    void deleteDownloadTask(BravoLorExBean exBean);

    void installApp(BravoLorExBean exBean);

    void updateData(PluginCenterExBean pluginCenterExBean);

    void updateAllData(PluginCenterExBean pluginCenterExBean);

    BravoLorBean registerCallback(BravoLorExBean exBean, Callback<BravoLorBean> bravoLorCallback);

    void unRegisterCallback(BravoLorExBean exBean, Callback<BravoLorBean> bravoLorCallback);

    /**
     * Takes an IBinder instead of a Callback, a form that can be handed across process boundaries;
     * pair each call with unRegisterCallbackNew.
     */
    BravoLorBean registerCallbackNew(BravoLorExBean exBean, IBinder callback);

    void unRegisterCallbackNew(BravoLorExBean exBean, IBinder callback);


    void setAllowMobile(boolean allowMobile);

    boolean getAllowMobile();
}
