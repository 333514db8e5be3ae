package app.web.dependent;

import android.content.DialogInterface;

import app.webview.download.WebDownloadHelper;

/**
 * "OK" of the web page's download prompt: starts downloading the page's file while the panel
 * still exists; the dialog closes either way.
 */
public class DownloadConfirmListener implements DialogInterface.OnClickListener {
    public final WebDownloadHelper owner;
    public final String url;

    public DownloadConfirmListener(WebDownloadHelper owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.webviewPanel != null) {
            owner.startDownload(url);
        }
        dialog.dismiss();
    }
}
