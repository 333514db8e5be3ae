package web.helper;

import com.iqiyi.webcontainer.interactive.QYWebContainer;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import app.pingback.ShareRunnable;
import app.pingback.WebViewUtil;

import app.util5.StringUtils;

import java.net.MalformedURLException;

/**
 * The result is posted through runOnUiThread, so run may execute on any thread.
 */
public class FaviconLoader implements Runnable {
    public final FaviconRequest host;

    public FaviconLoader(FaviconRequest host) {
        this.host = host;
    }

    @Override
    public void run() {
        String iconUrl = null;
        try {
            // On a malformed URL iconUrl stays null and sharing continues without a new icon.
            iconUrl = FaviconRequest.loadIconUrl(host, host.pageUrl);
        } catch (MalformedURLException e) {
            PassportUtils.reportException(e);
        }
        WebViewUtil.ShareArgs builderVar = (WebViewUtil.ShareArgs) host.callback;
        ((QYWebContainer) builderVar.val$a.hostActivity).flagD = false;

        if (builderVar.val$a.getWebViewShareItem() == null || builderVar.val$a.getSharePopWindow() == null) {
            DebugLog.infoObject("QYWebviewBusinessUtil", "getFaviconByUrl response activity is null");
            return;
        }
        if (!StringUtils.h(iconUrl)) {
            builderVar.val$a.getWebViewShareItem().iconUrl = iconUrl;
        }

        DebugLog.verboseFormatted("QYWebviewBusinessUtil", "iconUrl = ", iconUrl);
        ShareRunnable shareRunnable = new ShareRunnable(builderVar);
        builderVar.val$a.hostActivity.runOnUiThread(shareRunnable);
    }
}
