/*
 * Declares the webview-side download operations on BravoLorBean and BravoLorExBean, with listeners
 * registered only through a typed Callback; the @Keep annotation keeps the type from being
 * stripped or renamed when code is shrunk.
 */
package org.velreren.video.module.api.bravolor;

import android.app.Activity;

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
public interface IBravoLorWebview {

    /**
     * Interface for the webview side; it has the same methods as IBravoLor apart from the
     * binder callbacks and the mobile-network switch.
     */
    BravoLorBean getDataByUrlOrPackageName(BravoLorExBean exBean);

    List<BravoLorBean> getAllAdAppList();

    void startDownloadTask(String downloadUrl, Game game);

    /**
     * Overload of the two-argument start that also takes a package name, an entry name and an
     * Activity.
     */
    void startDownloadTask(String pkgName, Game game, String actName, Activity activity);

    void pauseDownloadTask(BravoLorExBean exBean);

    void resumeDownloadTask(BravoLorExBean exBean);

    void resumeDownloadTask(BravoLorExBean exBean, String packageName, Activity activity);

    void deleteDownloadTask(BravoLorExBean exBean);

    void installApp(BravoLorExBean exBean);

    void updateData(PluginCenterExBean pluginCenterExBean);

    void updateAllData(PluginCenterExBean pluginCenterExBean);

    /**
     * Returns a BravoLorBean on registering; each registration is undone with unRegisterCallback
     * using the same exBean and callback.
     */
    BravoLorBean registerCallback(BravoLorExBean exBean, Callback<BravoLorBean> bravoLorCallback);

    void unRegisterCallback(BravoLorExBean exBean, Callback<BravoLorBean> bravoLorCallback);
}
