/*
 * Task posted after a delay; it marks the given panel's progress as finished by setting
 * progressFinished to true.
 */
package app.web.timing;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

/**
 * 描述：隐藏Progress加载动画
 */

public class HideProgressRunnable implements Runnable {

    public final QYWebviewCorePanel panel;

    @Override
    public void run() {
        panel.progressFinished = true;
    }

    public HideProgressRunnable(QYWebviewCorePanel panel) {
        this.panel = panel;
    }
}
