/*
 * Turns a page's share request into a ShareBean, hands it to the share module, then sends a QoS
 * pingback for the host activity. Most fields are copied from the parsed item. The platform,
 * dialog flag, page tag and feedback fields are chosen from the item, the share source and the
 * panel configuration.
 */
package webview.dialog.support;

import android.app.Activity;
import android.os.Bundle;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.message.delivery.DeliveryManager;
import lib.common.core.base.delivery.share.ShareCallbackWrapper;
import app.module.service.IShareDelegate;
import app.statistics.PingbackQosStatistics;
import app.webview.bridge.JsBridgeCallbackMarker;
import app.webview.bridge.WebViewShareItem;

import app.util5.StringUtils;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.v2.ModuleManager;

public class WebShareAction implements JsBridgeCallbackMarker {

    public final QYWebviewCorePanel panel;

    public void share(WebViewShareItem parser, String shareSource) {
        ShareBean shareBean = new ShareBean(100);
        shareBean.title = parser.title;
        shareBean.url = parser.link;
        // rpage first takes the link, but both branches of the share-source check below overwrite
        // it.
        shareBean.rpage = shareBean.url;
        shareBean.des = parser.desc;
        if (parser.autoShare) {
            shareBean.extraDesc = shareBean.des;
        }
        shareBean.panelTitle = parser.content;
        // A single last-used platform wins over parser.platform; none or several fall back to
        // parser.platform. For example, one entry gives that entry and two entries give
        // parser.platform.
        if (parser.getLastSharePlatformArray() == null || parser.getLastSharePlatformArray().length != 1) {
            shareBean.platform = parser.platform;
        } else {
            shareBean.platform = parser.getLastSharePlatformArray()[0];
        }
        shareBean.shareType = parser.shareType;
        // showDialog is set false only when the item asks for a dialog and is not automatic;
        // otherwise the bean keeps its existing value.
        if (parser.showDialog && !parser.autoShare) {
            shareBean.showDialog = false;
        }

        shareBean.miniAppBundle = parser.mpBundle;

        if (parser.getLastSharePlatformArray() != null) {
            // All last-used platforms are added as items, even when one was picked as the
            // platform.
            shareBean.addItems(parser.getLastSharePlatformArray());
        }
        if (!StringUtils.isEmpty(parser.imgUrl)) {
            shareBean.bitmapUrl = parser.imgUrl;
        }
        if (parser.thumbnailData != null) {
            shareBean.imageData = parser.thumbnailData;
        }
        if (!StringUtils.isEmpty(parser.miniProgramPath)) {
            shareBean.miniProgramPath = parser.miniProgramPath;
        }
        // Titlebar shares report webview as the page; any other source, null included, reports
        // undefinition_page.
        if ("titlebar".equals(shareSource)) {
            shareBean.rpage = "webview";
        } else {
            shareBean.rpage = "undefinition_page";
        }

        // Feedback fields are filled only in feedback mode 1 with a non-empty feedbackUrl.
        if (panel.getWebViewConfiguration().feedbackMode == 1 && !StringUtils.isEmpty(panel.getWebViewConfiguration().feedbackUrl)) {
            shareBean.feedbackFlag = 1;
            String feedbackUrl = panel.getWebViewConfiguration().feedbackUrl;
            String hostTag = panel.getWebViewConfiguration().feedbackTag;
            String param = panel.getH5FeedbackInfo();
            shareBean.feedbackUrl = feedbackUrl;
            shareBean.feedbackTag = hostTag;
            shareBean.feedbackInfo = param;
        }

        shareBean.context = panel.hostActivity;
        if (!StringUtils.isEmpty(parser.qrUrl)) {
            Bundle bundle = new Bundle();
            bundle.putString("mcnt", parser.qrUrl);
            // The QR extras are attached before the share call, which hands the bean on.
            shareBean.extraBundle = bundle;
        }
        // The item's result listener is wrapped and passed as the share callback.
        ModuleManager.getModule("share", IShareDelegate.class).share(shareBean, new ShareCallbackWrapper(parser.shareResultListener));
        // The pingback is sent as soon as share returns, with no fields set here.
        PingbackQosStatistics pingback = new PingbackQosStatistics();
        Activity activity = panel.hostActivity;

        DeliveryManager.getInstance().deliver(activity, pingback);
    }


    public WebShareAction(WebViewOptimizeConfig delegate, QYWebviewCorePanel webviewPanel) {
        this.panel = webviewPanel;
    }
}
