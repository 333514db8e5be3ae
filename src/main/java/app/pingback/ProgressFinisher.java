/*
 * Completes a panel's loading progress when run. Through the owner's callback, which must be a
 * PanelProgressCallback, it sets the panel to 100, marks it finished and clears its pending task.
 * A null callback makes the run a no-op.
 */
package app.pingback;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.web.timing.PanelProgressCallback;

public final class ProgressFinisher implements Runnable {
    public final ProgressOwner owner;
    public ProgressFinisher(ProgressOwner owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        ProgressOwner.ProgressCallback callback = this.owner.listener;
        if (callback != null) {
            PanelProgressCallback p = (PanelProgressCallback) callback;
            p.panel.updateProgress(100);
            QYWebviewCorePanel panel = p.panel;
            panel.progressFinished = true;
            panel.pendingTask = null;
        }
    }
}
