/*
 * Declares plugin-center queries and actions keyed by plugin name: state and version lookups,
 * install, audit, offline and running checks, download to a save path, uninstall, and launching a
 * plugin by package, schema or registration. Observers register and unregister as ApiMarker
 * objects.
 */
package org.velreren.video.module.api.plugincenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Keep;

import app.ipc.api.ApiMarker;
import app.ipc.api.impl.ApiPayload;

@Keep
public interface IPluginCenterApi {

    String getPluginLibPath(String pluginName, String libName);

    /**
     * State comes back as an ApiPayload rather than a plain value, unlike the boolean checks
     * below.
     */
    ApiPayload getPluginState(String pluginName);

    boolean isPluginInstalled(String pluginName);

    boolean isPluginInAudit(String pluginName);

    boolean isPluginOffline(String pluginName);

    boolean isPluginRunning(String pluginName);

    long getPluginPackageSize(String pluginName);

    boolean isCustomServiceDisabled(String pluginName);

    void setCustomServiceStatus(String pluginName, boolean status);

    void downloadPlugin(String pluginName, String savePath);

    void uninstallPlugin(String pluginName, String type);

    void startPlugin(Context context, String packageName, Intent intent);

    void goToPluginBySchema(Context context, String schema);

    void goToPluginByReg(Context context, String packageName, String activity, Bundle bundle);

    void registerObserver(ApiMarker iObserver);

    void unregisterObserver(ApiMarker iObserver);

    String getPluginVersion(String pluginName);

    String getPluginGrayVersion(String pluginName);
}
