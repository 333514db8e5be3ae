/*
 * Performs a share from ShareArgs when run. It fetches the panel's share window and share item at
 * run time, not at construction, and passes both, with the stored title, to WebShareAction.share.
 */
package app.pingback;

import app.webview.bridge.JsBridgeCallbackMarker;
import app.webview.bridge.WebViewShareItem;
import webview.dialog.support.WebShareAction;

// 异步分享
public class ShareRunnable implements Runnable {
    public final WebViewUtil.ShareArgs shareArgs;
    public ShareRunnable(final WebViewUtil.ShareArgs shareArgs) {
        this.shareArgs = shareArgs;
    }

    @Override
    public void run() {
        // The share window must implement WebShareAction, or the cast below throws.
        JsBridgeCallbackMarker sharePopWindow = shareArgs.panel.getSharePopWindow();
        WebViewShareItem webViewShareItem = shareArgs.panel.getWebViewShareItem();
        String shareTitle = shareArgs.shareTitle;
        ((WebShareAction) sharePopWindow).share(webViewShareItem, shareTitle);
    }
}
