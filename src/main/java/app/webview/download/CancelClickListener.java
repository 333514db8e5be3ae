/*
 * Dialog button handler that closes the dialog and, while the owner still has a panel, shows the
 * bottom download bar when the configuration allows it. It then rebuilds the download bean and its
 * callback for the url it was built with.
 */
package app.webview.download;

import android.content.DialogInterface;
import android.view.View;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final String url;
    public final WebDownloadHelper owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed first, so it closes even when the panel is gone and nothing else
        // runs.
        if (this.owner.webviewPanel == null) {
            return;
        }
        if (owner.isBottomEnabled(this.owner.webviewPanel.getWebViewConfiguration())) {
            this.owner.webviewPanel.getBottomLayout().setVisibility(View.VISIBLE);
            this.owner.webviewPanel.getBottomLayout().downloadButton.setVisibility(View.VISIBLE);
        }
        this.owner.initDownloadBean(this.url);
        this.owner.registerDownloadCallback(this.url);
    }

    public CancelClickListener(WebDownloadHelper owner, String url) {
        this.owner = owner;
        this.url = url;
    }
}
