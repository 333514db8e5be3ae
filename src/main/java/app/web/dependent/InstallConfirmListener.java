package app.web.dependent;

import android.content.DialogInterface;

import app.webview.download.WebDownloadHelper;

/**
 * "OK" of the install-risk prompt shown before an app download: the user accepted the risk, so
 * the download of url starts (while the panel still exists) and the dialog closes.
 */
public class InstallConfirmListener implements DialogInterface.OnClickListener {
    public final WebDownloadHelper owner;
    public final String url;

    public InstallConfirmListener(WebDownloadHelper owner, String url) {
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
