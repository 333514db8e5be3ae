/*
 * When a container initializes, this registers a handler for "JSBRIDGE_INTERCEPTE_CLICK" in the
 * legacy registry. The handler only posts an empty runnable to the UI thread, so the call is
 * accepted but has no effect and gets no reply.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.json.JSONObject;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;
import app.web.timing.LegacyJsHandlerRegistry;
import app.webview.chrome.ContainerEventAdapter;

public class InterceptClickRegistrar extends ContainerEventAdapter {

    @Override
    public void onContainerInit(QYWebContainer container,
                                QYWebContainerConf conf,
                                LegacyJsHandlerRegistry registry) {

        Handler2 handler = new Handler2() {

            @Override
            public void handle(Activity activity,
                               QYWebviewCorePanel panel,
                               JSONObject param,
                               JsCallback callback) {

                // activity must be non-null; runOnUiThread runs the runnable immediately when
                // already on the UI thread and posts it otherwise.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // 目前不做处理
                    }
                });
            }
        };
        // 仅在尚未注册时添加
        if (registry.handlers.get("JSBRIDGE_INTERCEPTE_CLICK") == null) {
            // A handler already stored under this key is left in place and the new one is dropped.
            registry.handlers.put("JSBRIDGE_INTERCEPTE_CLICK", handler);
        }
    }
}
