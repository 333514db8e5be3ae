/*
 * Click handler that opens the panel's configured experienceUrl through ActivityRouter, starting
 * from the host activity; the click is ignored when there is no host activity.
 */
package app.web.timing;

import android.view.View;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import org.velreren.video.router.router.ActivityRouter;

import app.debuglog.DebugLog;
import app.util5.StringUtils;

public class OpenAppClickListener implements View.OnClickListener {
    public final QYWebviewCorePanel panel;

    public OpenAppClickListener(QYWebviewCorePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.hostActivity == null)
            return;

        CommonWebViewConfiguration configuration = panel.webViewConfiguration;
        // Logs the experience title and URL under the panel's tag before routing.
        DebugLog.infoArgs("QYWebviewCorePanel", configuration.experienceTitle, configuration.experienceUrl);
        // The router resolves experienceUrl and starts the target from the host activity.
        ActivityRouter.getInstance().start(panel.hostActivity, panel.webViewConfiguration.experienceUrl);

        String extra = panel.webViewConfiguration == null ? "" : panel.webViewConfiguration.adMonitorExtra;
        StringUtils.isEmpty(extra);
    }
}
