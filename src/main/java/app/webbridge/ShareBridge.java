/*
 * Builds a WebViewShareItem from the page's share parameters, attaches a result listener and
 * installs the item on the panel with setWebViewShareItem. Without a gifUrl this happens
 * synchronously, and no share is started here. With a gifUrl, a background task first saves the
 * GIF locally and finishes the item, then starts sharing on the UI thread through
 * WebViewUtil.share. Both listeners map the share outcome to a result code and return the platform
 * under the key type.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.pingback.WebViewUtil;
import app.jobs.ThreadUtils2;
import app.util5.StringUtils;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.webview.bridge.WebViewShareItem;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;

public class ShareBridge implements JsHandlerRegistry.Handler2 {
    public final WebBridge host;

    public ShareBridge(WebBridge host) {
        this.host = host;
    }

    @Override // app.web.timing.JsHandlerRegistry.Handler2
    public void handle(final Activity activity, final QYWebviewCorePanel webView, final JSONObject params, final JsCallback callback) {
        // Null params answer code 0 with an empty type value.
        if (params == null) {
            DebugLog.verbose("QYWebViewCoreBridgerAgentCallbackImp", "share data is null");
            callback.sendResult(this.host.buildResult(DeviceUtils.buildJson(Collections.singletonList("type"), Collections.singletonList("")), 0), true);
            return;
        }
        final WebViewShareItem shareItem = new WebViewShareItem();
        shareItem.link = params.optString("link");
        // Each field is filled from the key named on its line. Booleans default to false and
        // shareType defaults to 1 when absent.
        shareItem.showDialog = params.optBoolean("hideWeiboTitle");
        String bizStatistics = params.optString("bizStatistics", "");
        // bizStatistics must be a JSON object with a string mcnt. If it is absent or malformed,
        // the exception is printed and qrUrl stays unset, and the share goes ahead.
        try {
            shareItem.qrUrl = new JSONObject(bizStatistics).getString("mcnt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareItem.title = params.optString("title");
        shareItem.desc = params.optString("desc");
        shareItem.autoShare = params.optBoolean("showWbDesc");
        shareItem.imgUrl = params.optString("imgUrl");
        shareItem.shareType = params.optInt("shareType", 1);
        shareItem.content = params.optString("dialogTitle", "");
        // A one-entry shareArray selects that single platform. Any other length, or a missing
        // array, goes to buildShareList for a platform list.
        if (params.optJSONArray("shareArray") != null && params.optJSONArray("shareArray").length() == 1) {
            shareItem.platform = params.optJSONArray("shareArray").optString(0);
        } else {
            shareItem.lastSharePlatformList = WebBridge.buildShareList(this.host, params.optJSONArray("shareArray"));
        }
        if (!StringUtils.isEmpty(params.optString("gifUrl"))) {
            // The GIF is saved off the UI thread. The item is completed inside the task, so it is
            // whole before it is set on the panel.
            ThreadUtils2.execute(new Runnable() {

                @Override // java.lang.Runnable
                public void run() {
                    String localGifFile = WebBridge.saveTempGif(ShareBridge.this.host, activity, params.optString("gifUrl", ""));
                    if (!StringUtils.isEmpty(localGifFile)) {
                        shareItem.miniProgramPath = localGifFile;
                        DebugLog.debug("QYWebViewCoreBridgerAgentCallbackImp", "local gif path is not null");
                    }
                    // shareType and the platform choice are recomputed from the same inputs as
                    // above. mpBundle is built only inside this task on the GIF path.
                    shareItem.shareType = params.optInt("shareType", 1);
                    shareItem.mpBundle = WebBridge.buildMpBundle(ShareBridge.this.host, params);
                    if (params.optJSONArray("shareArray") != null && params.optJSONArray("shareArray").length() == 1) {
                        shareItem.platform = params.optJSONArray("shareArray").optString(0);
                    } else {
                        shareItem.lastSharePlatformList = WebBridge.buildShareList(ShareBridge.this.host, params.optJSONArray("shareArray"));
                    }
                    // Maps the share outcome: 1 stays 1, 3 becomes 2 and any other value becomes
                    // 0. For example, an outcome of 3 sends code 2 with the platform string under
                    // type.
                    shareItem.shareResultListener = new ShareBean.TripleStringCallback() {

                        @Override // org.velreren.android.corejar.deliver.share.ShareBean.TripleStringCallback
                        public void onResult(int result, String platform, String resultExJson) {
                            if (result == 1) {
                                result = 1;
                            } else if (result == 3) {
                                result = 2;
                            } else {
                                result = 0;
                            }
                            DebugLog.debug("QYWebViewCoreBridgerAgentCallbackImp", "onShareResult call, i = " + result);
                            callback.sendResult(ShareBridge.this.host.buildResult(DeviceUtils.buildJson(Collections.singletonList("type"), Collections.singletonList(platform)), result), true);
                        }
                    };
                    webView.setWebViewShareItem(shareItem);
                    // Starting the share touches the view, so it is posted back to the UI thread.
                    activity.runOnUiThread(new Runnable() {

                        @Override // java.lang.Runnable
                        public void run() {
                            DebugLog.debug("QYWebViewCoreBridgerAgentCallbackImp", "shareToThirdParty call");
                            WebViewUtil.share(webView, "undefinition_block");
                        }
                    });
                }
            }, "saveTempGif");
            // Returning here keeps the synchronous path below from also setting the item.
            return;
        }
        // Without a gifUrl, mpBundle is built on the calling thread.
        shareItem.mpBundle = WebBridge.buildMpBundle(this.host, params);
        // Uses the same outcome mapping as the GIF listener, without the debug log.
        shareItem.shareResultListener = new ShareBean.TripleStringCallback() {

            @Override // org.velreren.android.corejar.deliver.share.ShareBean.TripleStringCallback
            public void onResult(int result, String platform, String resultExJson) {
                if (result == 1) {
                    result = 1;
                } else if (result == 3) {
                    result = 2;
                } else {
                    result = 0;
                }
                callback.sendResult(ShareBridge.this.host.buildResult(DeviceUtils.buildJson(Collections.singletonList("type"), Collections.singletonList(platform)), result), true);
            }
        };
        webView.setWebViewShareItem(shareItem);
    }
}
