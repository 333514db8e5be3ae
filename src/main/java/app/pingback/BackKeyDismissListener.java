/*
 * Key listener for the lazy-show loading dialog: pressing Back cancels the pending web launch and
 * discards the preloaded web panel.
 */
package app.pingback;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.router.ui.WebPanelHolder;

public class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Dismissing the dialog makes DelayedLaunchTask find it hidden and skip the launch.
        // Returning true consumes Back; every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            WebPanelHolder holder = WebPanelHolder.INSTANCE;
            if (holder.panel != null) {
                QYWebviewCorePanel panel = holder.panel;
                panel.destroy();
            }
            holder.panel = null;
            return true;
        }
        return false;
    }

    public BackKeyDismissListener(WebViewLauncher launcher) {
    }
}
