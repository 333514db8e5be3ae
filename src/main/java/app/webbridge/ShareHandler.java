/*
 * Turns a page's share request into a WebViewShareItem and starts sharing through the panel. Link,
 * title, description, dialog title, a QR value from the "mcnt" entry of bizStatistics, an image
 * and an optional Base64 thumbnail come from the params. With a gifUrl, the rest is handed to
 * GifShareTask on a background thread. Otherwise this handler sets share type, mini-program
 * bundle, platforms and a result listener, then shares at once.
 */
package app.webbridge;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.webkit.WebView;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.io.File;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;

import app.util5.StringUtils;
import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.pingback.WebViewUtil;
import app.jobs.ThreadUtils2;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry.Handler2;
import app.webview.bridge.WebViewShareItem;

public class ShareHandler implements Handler2 {
    public final WebBridge bridge;

    public ShareHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(final Activity activity, QYWebviewCorePanel webViewPanel, final JSONObject webParams, final JsCallback jsCallback) {
        // ShareThirdPartyTask passes the same literal, so both share paths call WebViewUtil.share
        // with one key.
        final String WEB_BRIDGE_UNDEFINED = "undefinition_block";

        // Null params reply status 0 at once; every other path replies only through a share result
        // listener.
        if (webParams == null) {
            DebugLog.verbose("QYWebViewCoreBridgerAgentCallbackImp", "share data is null");
            jsCallback.sendResult(bridge.buildResult(null, 0), true);
            return;
        }
        WebViewShareItem mShareItem = new WebViewShareItem();
        mShareItem.link = webParams.optString("link");
        // showDialog is filled from "hideWeiboTitle" and autoShare below from "showWbDesc", so
        // these keys must match what the page sends.
        mShareItem.showDialog = webParams.optBoolean("hideWeiboTitle");
        String bizStatistics = webParams.optString("bizStatistics", "");
        // An empty or non-JSON bizStatistics, or one without "mcnt", throws and leaves qrUrl
        // unset; sharing continues.
        try {
            JSONObject bizStatisticsJSON = new JSONObject(bizStatistics);
            mShareItem.qrUrl = bizStatisticsJSON.getString("mcnt");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mShareItem.title = webParams.optString("title");
        mShareItem.desc = webParams.optString("desc");
        mShareItem.autoShare = webParams.optBoolean("showWbDesc");
        mShareItem.content = webParams.optString("dialogTitle", "");
        int mIsLocalImg = webParams.optInt("isLocalImg", 0);
        String mImgUrl;
        if (mIsLocalImg == 1) { // H5是否传递本地图片
            // With isLocalImg 1, the image is a fresh snapshot of the web view written as
            // captureTemp.jpg in the chrome client's cache dir, and imgUrl is that path; without a
            // panel or chrome client imgUrl becomes null.
            if (webViewPanel != null && webViewPanel.getWebChromeClient() != null) {
                File cacheDir = webViewPanel.getWebChromeClient().cacheDir;
                File parcelFileDescriptorPath = new File(cacheDir, "captureTemp.jpg");
                mImgUrl = parcelFileDescriptorPath.getAbsolutePath();
                Bitmap cache = null;
                WebView webview;
                if ((webview = webViewPanel.getWebview()) != null) {
                    // The bitmap uses the web view's current width and height, so it holds what is
                    // drawn right now; with no web view, cache stays null and that null goes to
                    // saveBitmapAsJpeg.
                    cache = Bitmap.createBitmap(webview.getWidth(), webview.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(cache);
                    webview.draw(canvas);
                }
                DeviceUtils.saveBitmapAsJpeg(mImgUrl, cache);
            } else {
                mImgUrl = null;
            }
        } else {
            mImgUrl = webParams.optString("imgUrl");
        }
        mShareItem.imgUrl = mImgUrl;
        String imgBase64Str = webParams.optString("imgBase64Str");

        if (!StringUtils.isEmpty(imgBase64Str)) {
            // A data URL such as "data:image/png;base64,AAAA" keeps only "AAAA", the part after
            // the first comma; a string with no comma is decoded as it is.
            if (imgBase64Str.contains(",")) {
                imgBase64Str = imgBase64Str.split(",", -1)[1];
            }
            try {
                mShareItem.thumbnailData = Base64.decode(imgBase64Str, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // A non-empty gifUrl moves the rest to a worker thread, because the GIF has to be
        // downloaded before the item is complete.
        if (!StringUtils.isEmpty(webParams.optString("gifUrl"))) {
            Runnable saveTempGif = new GifShareTask(this, activity, webParams, mShareItem, jsCallback, webViewPanel);
            ThreadUtils2.execute(saveTempGif, "saveTempGif");
        } else {

            mShareItem.shareType = webParams.optInt("shareType", 1);
            mShareItem.mpBundle = WebBridge.buildMiniProgramBundle(bridge, webParams);
            // Exactly one shareArray entry selects that platform; otherwise the whole array is
            // parsed into a platform list.
            if (webParams.optJSONArray("shareArray") != null && webParams.optJSONArray("shareArray").length() == 1) {
                mShareItem.platform = webParams.optJSONArray("shareArray").optString(0);
            } else {
                mShareItem.lastSharePlatformList = WebBridge.parseSharePlatforms(bridge, webParams.optJSONArray("shareArray"));
            }

            mShareItem.shareResultListener = new ShareBean.TripleStringCallback() {
                @Override
                public void onResult(int shareResult, String platform, String resultExJson) {

                    // Example: shareResult 1 gives status 1, shareResult 3 gives 2, and 0, 2 or
                    // any other value gives 0; the reply carries the platform as "type".
                    int result = 0;
                    if (shareResult == 1) {
                        result = 1;
                    } else if (shareResult == 3) {
                        result = 2;
                    }
                    jsCallback.sendResult(bridge.buildResult(DeviceUtils.buildJson(
                            Collections.singletonList("type"),
                            Collections.singletonList(platform)
                    ), result), true);
                }
            };
            // The item has to be on the panel before share is called, because share receives only
            // the panel and the key.
            webViewPanel.setWebViewShareItem(mShareItem);
            WebViewUtil.share(webViewPanel, WEB_BRIDGE_UNDEFINED);
        }
    }
}
