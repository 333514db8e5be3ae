/*
 * Click handler that logs the tap and dismisses the panel's store alert dialog if the panel
 * currently has one.
 */
package app.webview.download;

import android.view.View;

import app.debuglog.DebugLog;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

public class CloseClickListener implements View.OnClickListener {
    public final QYWebviewCorePanel panel;

    @Override
    public void onClick(View v) {
        DebugLog.infoObject("QYWebDependent", "innercorePanel close  ");
        // With no dialog, the tap only writes the log line.
        if (panel.getStoreAlertDialog() != null) {
            panel.getStoreAlertDialog().dismiss();
        }
    }

    public CloseClickListener(WebDownloadHelper owner, QYWebviewCorePanel panel) {
        this.panel = panel;
    }
}
