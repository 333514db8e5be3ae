/*
 * Dialog button handler that, while the owner has a panel, shows the bottom download bar if the
 * configuration allows it. It rebuilds the download bean and callback keyed by the owner's
 * sourceTag, then closes the dialog.
 */
package app.webview.download;

import android.content.DialogInterface;
import android.view.View;

public class ReloadClickListener implements DialogInterface.OnClickListener {
    public final WebDownloadHelper owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.owner.webviewPanel == null) {
            dialog.dismiss();
            return;
        }
        if (owner.isBottomEnabled(this.owner.webviewPanel.getWebViewConfiguration())) {
            this.owner.webviewPanel.getBottomLayout().setVisibility(View.VISIBLE);
            this.owner.webviewPanel.getBottomLayout().downloadButton.setVisibility(View.VISIBLE);
        }
        // Keyed by sourceTag, unlike CancelClickListener, which uses the url it was given.
        this.owner.initDownloadBean(this.owner.sourceTag);
        this.owner.registerDownloadCallback(this.owner.sourceTag);
        dialog.dismiss();
    }

    public ReloadClickListener(WebDownloadHelper owner) {
        this.owner = owner;
    }
}
