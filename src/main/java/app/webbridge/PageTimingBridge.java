/*
 * Records page-load timings reported by the page into a shared per-page map on
 * WebDependentDelegate.instance. The map is keyed by the panel's current URL after
 * WebViewUtil.trimHtml. No reply is ever sent to the page. Nothing is stored when params, the
 * panel or its URL is missing.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.pingback.WebViewUtil;
import app.util5.StringUtils;
import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.webview.download.WebDependentDelegate;
import webview.calendar.PageInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class PageTimingBridge implements JsHandlerRegistry.Handler2 {
    /**
     * The host is not kept, because this handler uses no host state.
     */
    public PageTimingBridge(WebBridge host) {
    }

    @Override // app.web.timing.JsHandlerRegistry.Handler2
    public void handle(Activity activity, QYWebviewCorePanel webView, JSONObject params, JsCallback callBack) {
        PageInfo webInfo;
        if (params != null) {
            // A missing timing key defaults to 0, so a partial report overwrites that page's
            // earlier value with 0.
            long whiteScreenTime = params.optLong("white_screen", 0);
            long firstScreenTime = params.optLong("first_screen", 0);
            long interactableTime = params.optLong("interactable", 0);
            long completeTime = params.optLong("load_complete", 0);
            if (webView != null) {
                String url = webView.getCurrentPagerUrl();
                WebDependentDelegate instance = WebDependentDelegate.instance;
                if (StringUtils.isEmpty(url)) {
                    webInfo = null;
                } else {
                    // The map is created lazily on first use and then shared by every page.
                    if (instance.pageInfoMap == null) {
                        instance.pageInfoMap = new HashMap<>();
                    }
                    // Pages whose URLs trim to the same key share one PageInfo, and the first
                    // report for a key creates it.
                    String pageKey = WebViewUtil.trimHtml(url);
                    HashMap<String, PageInfo> hashMap = instance.pageInfoMap;
                    if (!hashMap.containsKey(pageKey)) {
                        PageInfo newInfo = new PageInfo();
                        newInfo.pageKey = pageKey;
                        hashMap.put(pageKey, newInfo);
                    }
                    webInfo = hashMap.get(pageKey);
                }
                if (webInfo != null) {
                    // Three timings are stored as decimal strings, so 350 becomes "350", while
                    // firstScreen stays a long.
                    webInfo.whitm = whiteScreenTime + "";
                    webInfo.firstScreen = firstScreenTime;
                    webInfo.ititm = interactableTime + "";
                    webInfo.loadtm = completeTime + "";
                }
            }
        }
    }
}
