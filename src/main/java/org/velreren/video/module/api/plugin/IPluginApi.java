/*
 * Moves PluginExBean data to plugins: one-way sends, a request that returns a PluginExBean, and a
 * send with a generic Callback for replies.
 */
package org.velreren.video.module.api.plugin;

import androidx.annotation.Keep;

import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.plugin.exbean.PluginExBean;

@Keep
public interface IPluginApi {
    void sendDataToPlugin(PluginExBean exBean);

    PluginExBean getDataFromPlugin(PluginExBean exBean);

    <V> void sendDataToPlugin(PluginExBean exBean, Callback<V> callback);
}
