/*
 * Dialog button handler that, while the owner has a panel, rebuilds the download bean and callback
 * keyed by the owner's sourceTag and shows the bottom download bar when allowed. It then either
 * shows a toast or starts a download. A started download also marks the current page's PageInfo
 * with the sourceTag and appends a download step to its log. The dialog is closed on every path.
 */
package app.webview.download;

import android.content.DialogInterface;
import android.view.View;

import org.velreren.context.QyContext;

import app.download.webview.WebViewDownloadUtils;
import webview.calendar.PageInfo;
import app.ui.widgets.ToastHelper;

public class OpenAppClickListener implements DialogInterface.OnClickListener {
    public final String url;
    public final WebDownloadHelper owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A missing panel ends here, before any panel method is called.
        if (this.owner.webviewPanel == null) {
            dialog.dismiss();
            return;
        }
        if (this.owner.webviewPanel.getBottomLayout() != null && this.owner.webviewPanel.getBottomLayout().downloadButton != null) {
            this.owner.initDownloadBean(this.owner.sourceTag);
            this.owner.registerDownloadCallback(this.owner.sourceTag);
        }
        if (this.owner.webviewPanel.getBottomLayout() != null && this.owner.webviewPanel.getBottomLayout().downloadButton != null) {
            if (this.owner.isBottomEnabled(this.owner.webviewPanel.getWebViewConfiguration())) {
                this.owner.webviewPanel.getBottomLayout().setVisibility(View.VISIBLE);
                this.owner.webviewPanel.getBottomLayout().downloadButton.setVisibility(View.VISIBLE);
            }
        }
        // The toast path is taken only when the bar exists, the button's state is 6 and
        // isDifferentDownloadUrl returns false for the configuration, the stored bean and this
        // url; any other case downloads.
        if (this.owner.webviewPanel.getBottomLayout() != null
                && this.owner.webviewPanel.getBottomLayout().downloadButton.getState() == 6
                && !this.owner.isDifferentDownloadUrl(this.owner.webviewPanel.getWebViewConfiguration(), this.owner.downloadExBean, this.url)) {
            ToastHelper.show(QyContext.getAppContext(), "应用已安装，可直接打开");
        } else {
            // The download uses the configuration's downloadUrl, not the url this listener was
            // built with; that url only feeds the comparison above.
            String urlKey = this.owner.webviewPanel.getWebViewConfiguration().downloadUrl;
            WebViewDownloadUtils.startBravoLor(urlKey, this.owner.buildGame(this.owner.webviewPanel, this.owner.sourceTag),
                    "webview", this.owner.webviewPanel.hostActivity);
            String pageUrl = this.owner.webviewPanel.getCurrentPagerUrl();
            // getPageInfo returns null for an empty page url, which skips the marking.
            PageInfo info = WebDependentDelegate.instance.getPageInfo(pageUrl);
            if (info != null) {
                info.durl = this.owner.sourceTag;
                // Appends to the steps recorded so far.
                info.dlog = info.dlog + ",download";
            }
        }
        dialog.dismiss();
    }

    public OpenAppClickListener(WebDownloadHelper owner, String url) {
        this.owner = owner;
        this.url = url;
    }
}
