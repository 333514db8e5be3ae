/*
 * Bridge handler for the HIDE_MENU action, registered by TitleBarMenu.onContainerReady. On the UI
 * thread it hides the owner's right-side menu holder and clears the container's flagC. Clearing
 * flagC makes TitleBarMenu.addShareButton skip the default share button, so the button does not
 * reappear as the page loading progresses.
 */
package app.router.ui;

import android.app.Activity;
import android.view.View;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.debuglog.DebugLog;
import app.jsbridge.registry.BridgeState;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;

import org.json.JSONObject;

/**
 * 隐藏菜单
 */
public class HideMenuAction implements JsHandlerRegistry.Handler2 {
    public final TitleBarMenu owner;

    public HideMenuAction(TitleBarMenu owner) {
        this.owner = owner;
    }

    @Override
    public void handle(Activity context, QYWebviewCorePanel panel, JSONObject jsonObject, JsCallback callback) {
        // View changes must run on the UI thread, while the bridge call may arrive on another
        // thread.
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Before onContainerReady builds the holder, the handler does nothing, and flagC
                // is left untouched too.
                if (owner.menuContainer != null) {
                    owner.menuContainer.setVisibility(View.GONE);
                    DebugLog.infoArgs("QYWebWndClassImpleAll", BridgeState.actionPrefix + "HIDE_MENU", owner.menuContainer);

                    if(context instanceof QYWebContainer) {
                        ((QYWebContainer) context).flagC = false;
                    }
                }

            }
        });
    }
}
