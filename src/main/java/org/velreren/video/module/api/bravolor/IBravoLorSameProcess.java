package org.velreren.video.module.api.bravolor;

import android.app.Activity;

import androidx.annotation.Keep;

import org.velreren.android.corejar.model.Game;
import org.velreren.video.module.bravolor.exbean.BravoLorExBean;

/**
 * 下载模块中需要在同进程实现的接口方法
 */

@Keep
public interface IBravoLorSameProcess {

    /**
     * 开始下载文件
     * @param downloadUrl  下载链接
     * @param game         广告资源
     * @param actName      点击下载的入口
     * @param activity     跳转二次确认页的activity
     */
    void startDownloadTask(String downloadUrl, Game game, String actName, Activity activity);

    /**
     * Methods here must run in the caller's process, since they take a live Activity that cannot
     * cross a process boundary.
     */
    void resumeDownloadTask(BravoLorExBean exBean, String packageName, Activity activity);
}
