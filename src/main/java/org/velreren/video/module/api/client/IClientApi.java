/*
 * Declares client-side entry points for other modules: startup and ad timing tracking, teen-mode
 * and rest-limit queries and updates, push and notification views and dialogs, main-activity and
 * splash state, screenshots, log strings, and app exit or restart. Several methods take a Bundle
 * or Activity supplied by the caller, and the rest take plain values; results come back as
 * nothing, a boolean, a String or a Bitmap.
 */
package org.velreren.video.module.api.client;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Map;

import app.common.core.module.client.tips.IndexTipsHelper;
import app.module.listener.ReservedListener;
import app.module.model.ReservedModel;

/**
 * 提供给外部的一些接口
 */

@Keep
public interface IClientApi {

    int getVtrainStatus();

    int getRestLimitationTime();

    boolean shouldShowGuideEntrance();

    void updateWidget(int type);

    void trackStartupTime();

    void trackAdStartTime();

    /**
     * Pairs with trackAdStartTime; the skip state is passed as an int, not a boolean.
     */
    void trackAdFinishTime(int isSkip);

    void trackMainBuildContent();

    /**
     * The rate is passed as a numerator and a denominator, so one in four is given as 1 and 4.
     */
    void setAppWithinPushShowRate(int percentNumerator, int percentDenominator);

    boolean isWorkFragment(Fragment fragment);

    void notifyCupidHasInit();

    String getDiscoveryTopMenuTime();

    String getVipMenuTime();

    void sendImageError(String url);

    void pushNotificationData(List<Object> mPushInfoList);

    String startJsonFuzzing(String path, String domain);

    String getNetworkAbtest();

    void openMainActivity(Activity activity);

    void showNavigationBar();


    void addAppLaunchPoint(String point);

    void triggerNetworkDiagnose(int type);

    void showLowPlayVideoView();

    void showNotificationVideoView(String albumId, String itemId, String fileName, long pointId);

    void showNotificationTopView(ReservedModel reservedModel);

    void showNotificationBottomView(ReservedModel reservedModel);

    void sendHotspotPingbackForPush(String rpage, String block, String mcnt);

    boolean showPushDialogIfNeedByPlayer(Context context, int actionId, int from);

    boolean isTeensLimitationDuration();

    boolean isTeensMode();

    void updateRestLimitationTime(int timeLimit);

    void resetLimitationTime(boolean teensMode);

    /**
     * Both mode-change notifications carry the new state as a boolean plus a Bundle of extra
     * parameters.
     */
    void notifyYouthModelChange(boolean adultMode, Bundle params);

    void notifyHighSpeedRailModelChange(boolean fast, Bundle params);

    boolean isSplashPage();

    void showMainContent(Bundle appLogo);

    void showNotifyShowOpenOrInstallDialog(Object notificationInfo);

    void showNotifyDismissOpenOrInstallDialog(Object notificationInfo);

    void onVerifyPrivatePermission(Activity activity);

    String getAdLog();

    boolean isMainActivityExist();

    boolean isMainActivityRunning();

    void registerDownloadRewardPopup(boolean isRegister);

    String getPopLog(Bundle bundle);

    IndexTipsHelper getIndexTipsHelper();

    void closeDownloadRewardPopup();

    Bitmap getBottomNaviScreenShoot();

    void restoreMainContainerLayerType();

    void onVerifyLibItemFailed();

    void downloadAppNew(String appName, String iconUrl, String link);

    boolean isShowingLicense();

    void handleVerifyPhone();

    void handleThirdPartLaunchForLicenseConfirm(Activity activity);

    String getDiagnoseLog();

    String getBdTaskToken(String what);

    /**
     * Registers a ReservedListener; the interface declares no matching unregister method.
     */
    void registerInitProxyResponse(ReservedListener listener);

    boolean showPushDialog(Activity activity, Bundle pushInfo);

    String getFeigeSign(Map<String, String> params);

    /**
     * Takes the Activity, a source string, two button strings, another string and an int type,
     * returning a boolean as showPushDialog does.
     */
    boolean showPushDialogAction(Activity activity, String from, String button1, String button2, String s1, int Type);

    /**
     * One call covers both exiting and restarting; the boolean chooses restart.
     */
    void exitOrRestartApp(boolean restart);

    Bitmap getPhoneIndexUINewScreenShoot();

    void createNotificationForAPP(String appName);
}
