package app.web.dependent;

import android.content.DialogInterface;

import app.webview.download.WebDownloadHelper;

/**
 * "Cancel" of the install-risk prompt: nothing is downloaded, the dialog just closes.
 */
public class InstallCancelListener implements DialogInterface.OnClickListener {
    public final WebDownloadHelper owner;

    public InstallCancelListener(WebDownloadHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
