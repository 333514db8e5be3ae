/*
 * Checks the plugin scheme from the page and answers at once with status 0 and an error code when
 * it is empty or the plugin is already installed. Otherwise it registers a bridge adapter for the
 * scheme and callback and asks the plugin center module to download it.
 */
package app.webbridge;

import android.app.Activity;
import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.plugincenter.exbean.PluginCenterExBean;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

/**
 * Starts a manual plugin download and reports the outcome through a plugin callback.
 */
public class PluginDownloadHandler implements JsHandlerRegistry.Handler2 {

    public final WebBridge bridge;

    public PluginDownloadHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        String url = params.optString("scheme"); // plugin download scheme
        if (TextUtils.isEmpty(url)) {
            Integer[] data = new Integer[] {1};
            // The args result for downloadplugin carries 1 for a missing scheme; the installed
            // case below carries 7.
            JSONObject result = bridge.buildResult(WebBridge.buildArgsResult(bridge, "downloadplugin", data), 0);
            callback.sendResult(result, true);
            return;
        }
        if (WebBridge.isPluginInstalled(bridge, url)) {
            Integer[] data = new Integer[] {7};
            JSONObject result = bridge.buildResult(WebBridge.buildArgsResult(bridge, "downloadplugin", data), 0);
            callback.sendResult(result, true);
            return;
        }
        // Replaces any adapter from an earlier call, so the bridge holds only the latest url and
        // callback.
        bridge.bridgeAdapter = bridge.new JsBridgeAdapter(url, callback);
        ICommunication icomm = ModuleManager.getInstance().getPluginCenterModule();
        icomm.sendDataToModule(PluginCenterExBean.obtain(117));
        // The 117 request goes out before the 104 download request that names the plugin.
        PluginCenterExBean exBean = PluginCenterExBean.obtain(104);
        exBean.mPluginName = url;
        exBean.reason = "manually download";
        icomm.sendDataToModule(exBean);
    }
}
