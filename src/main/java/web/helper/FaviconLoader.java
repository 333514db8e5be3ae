/*
 * Resolves an icon URL for the host's page and clears the activity's share-data flag. If the share
 * item and popup still exist, it stores a non-empty icon URL on the item and posts the share args
 * to the UI thread.
 */
package web.helper;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import app.pingback.ShareRunnable;
import app.pingback.WebViewUtil;

import app.util5.StringUtils;
import app.webview.bridge.helper.FaviconUtil;

import java.net.MalformedURLException;

public class FaviconLoader implements Runnable {
    public final FaviconUtil host;

    public FaviconLoader(FaviconUtil host) {
        this.host = host;
    }

    @Override
    public void run() {
        String iconUrl = null;
        try {
            // A malformed URL is reported and leaves iconUrl null, so the existing image URL is
            // kept.
            iconUrl = FaviconUtil.loadIconUrl(host, host.url);
        } catch (MalformedURLException e) {
            PassportUtils.reportException(e);
        }
        WebViewUtil.ShareArgs builderVar = (WebViewUtil.ShareArgs) host.callback;
        ((QYWebContainer) builderVar.panel.hostActivity).isGettingShareData = false;

        if (builderVar.panel.getWebViewShareItem() == null || builderVar.panel.getSharePopWindow() == null) {
            DebugLog.infoObject("QYWebviewBusinessUtil", "getFaviconByUrl response activity is null");
            return;
        }
        if (!StringUtils.isEmpty(iconUrl)) {
            builderVar.panel.getWebViewShareItem().imgUrl = iconUrl;
        }

        DebugLog.verboseFormatted("QYWebviewBusinessUtil", "iconUrl = ", iconUrl);
        ShareRunnable shareRunnable = new ShareRunnable(builderVar);
        builderVar.panel.hostActivity.runOnUiThread(shareRunnable);
    }
}
