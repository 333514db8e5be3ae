/*
 * Dialog button handler that has the owner start a download of the stored url, then closes the
 * dialog.
 */
package app.webview.download;

import android.content.DialogInterface;

public class DownloadCancelListener implements DialogInterface.OnClickListener {
    public final String url;
    public final WebDownloadHelper owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Without a panel, the download is skipped and the dialog is only closed.
        if (this.owner.webviewPanel == null) {
            dialog.dismiss();
            return;
        }
        this.owner.startDownload(this.url);
        dialog.dismiss();
    }

    public DownloadCancelListener(WebDownloadHelper owner, String url) {
        this.owner = owner;
        this.url = url;
    }
}
