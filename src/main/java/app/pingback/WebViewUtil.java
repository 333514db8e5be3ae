/*
 * Static helpers for the WebView container. They share the current page (using a preset item, a
 * page image found by injected JavaScript, or a favicon fallback) and decide whether a URL is
 * blacklisted or on an allowed host. They also redirect play-page URLs to an in-app player intent
 * and serve a bundled bridge script with the app version filled in. Switches come from preferences
 * and a config reader. Favicon sharing passes the panel and title through ShareArgs to a loader
 * thread. The rest are small string and WebView utilities.
 */
package app.pingback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.widget.TextView;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.debuglog.DebugLog;
import app.lite.ui.PassportUtils;
import framework.core.android.ui.account.page.ExceptionUtils;
import app.common.text.util.BundleFactory;
import app.util5.StringUtils;
import app.util.version.VersionCache;
import app.webview.bridge.JsBridgeCallbackMarker;
import app.webview.bridge.WebViewShareItem;
import app.webview.bridge.helper.BridgeHelper;
import app.webview.bridge.helper.FaviconUtil;
import web.helper.FaviconLoader;
import webview.dialog.support.WebShareAction;
import app.webview.download.WebDependentDelegate;
import app.storage.ConfigReader;

public class WebViewUtil {


    /**
     * Acts only inside a QYWebContainer, whose isGettingShareData flag turns requests away while
     * one is in progress; the flag is set here before the loader thread starts.
     */
    public static void shareFavicon(final QYWebviewCorePanel panel, final String shareTitle) {
        Activity activity = panel.hostActivity;
        if (!(activity instanceof QYWebContainer)) {
            return;
        }
        final QYWebContainer qyWebContainer = (QYWebContainer) activity;
        if (qyWebContainer.isGettingShareData) {
            DebugLog.verbose("QYWebviewBusinessUtil", "IsGettingShareData, ignore the request");
            return;
        }
        qyWebContainer.isGettingShareData = true;
        // Double-checked creation of the shared FaviconUtil under the class lock.
        if (FaviconUtil.instance == null) {
            synchronized (FaviconUtil.class) {
                if (FaviconUtil.instance == null) {
                    FaviconUtil.instance = new FaviconUtil();
                }
            }
        }
        FaviconUtil instance = FaviconUtil.instance;
        final String url = panel.getCurrentUrl();
        // The loader reads the panel and title back from the callback to show the share panel.
        ShareArgs args = new ShareArgs();
        args.panel = panel;
        args.shareTitle = shareTitle;
        // url and callback are set on the shared instance before the thread starts, so they are
        // visible to the loader when it runs.
        instance.url = url;
        instance.callback = args;
        new Thread(new FaviconLoader(instance), "GetFaviconUtil").start();
    }

    /**
     * Returns whether the URL (without its query) is in the native API blacklist.
     */
    public static boolean isBlacklisted(String url) {
        // Without a web delegate no URL counts as blacklisted.
        if (WebDependentDelegate.instance.webDelegate == null) {
            return false;
        }
        JSONArray blacklist = null;
        try {
            // The preference value wins; only when it is empty does the condition assign the
            // config reader's value to config and try that instead.
            String config = PassportUtils.getPrefString(QyContext.getAppContext(), "_NC_NATIVE_API_BLACK_LIST", "", "webview_sp");
            if (!StringUtils.isEmpty(config)
                    || !StringUtils.isEmpty(config = ConfigReader.readString(QyContext.getAppContext(), "_NC_NATIVE_API_BLACK_LIST", ""))) {
                // A JSON parse failure is printed and leaves blacklist null, so the method returns
                // false.
                blacklist = new JSONObject(config).optJSONArray("blacklist");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (blacklist != null && url != null) {
            String shortUrl = url.contains("?") ? url.substring(0, url.indexOf("?")) : url;
            for (int i = 0; i < blacklist.length(); i++) {
                String domain = blacklist.optString(i);
                if (TextUtils.equals(shortUrl, domain)) {
                    // currentURL is blackListed
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    /**
     * Host suffixes accepted by isIqiyiHost. Each one starts with a dot, so a host that equals a
     * bare suffix domain with no subdomain in front does not match.
     */
    public static final List<String> allowedDomains = Collections.unmodifiableList(Arrays.asList(
            ".iqiyi.com",
            ".pps.tv",
            ".iqibai.com",
            ".qiyi.domain",
            ".online.qiyi.qae"
    ));

    /**
     * True only for an http or https URL whose parsed host ends with one of allowedDomains; an
     * empty URL, a URL without a host or any other scheme gives false.
     */
    public static boolean isIqiyiHost(String url) {
        if (!StringUtils.isEmpty(url) && Uri.parse(url) != null && !StringUtils.isEmpty(Uri.parse(url).getHost())) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                return false;
            }
            for (String allowedDomain : allowedDomains) {
                if (Uri.parse(url).getHost().endsWith(allowedDomain)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only after starting the player activity; every other path returns false.
     */
    public static boolean tryOpenNativePlayer(QYWebviewCorePanel panel, String url) {
        WebDependentDelegate instance = WebDependentDelegate.instance;
        // Conversion needs the panel's filterToNativePlayer flag, a web delegate and the
        // preference value exactly "1".
        boolean filterToPlayer = panel.filterToNativePlayer;
        boolean needConvert = false;
        if (filterToPlayer && instance.webDelegate != null) {
            DebugLog.verboseFormatted("QYWebDependentDelegateImp", "value",
                    BundleFactory.newStringBuilder("")
                            .append(PassportUtils.getPrefString(QyContext.getAppContext(), "_NC_WEB_CONVERT_NATIVE_VIDEO", "", "webview_sp"))
                            .toString());
            needConvert = TextUtils.equals("1",
                    PassportUtils.getPrefString(QyContext.getAppContext(), "_NC_WEB_CONVERT_NATIVE_VIDEO", "", "webview_sp"));
        }
        if (needConvert && isIqiyiHost(url)) {
            Uri parse;
            boolean shouldIntercept;
            // 播放页地址（非分享链接）才转到原生播放器
            if (!StringUtils.isEmpty(url) && (parse = Uri.parse(url)) != null && parse.getHost() != null
                    && parse.getHost().lastIndexOf("iqiyi.com") != -1
                    && (parse.getQueryParameterNames() == null
                    || !parse.getQueryParameterNames().contains("uid")
                    || !parse.getQueryParameterNames().contains("shareId")
                    || !parse.getQueryParameterNames().contains("shareType"))
                    && parse.getPath() != null
                    && (parse.getPath().startsWith("/v_") || parse.getPath().startsWith("/w_")
                    || parse.getPath().startsWith("/V_") || parse.getPath().startsWith("/W_"))) {
                // access=0 in the query opts a play page out; any other value, or no access
                // parameter, keeps the redirect.
                shouldIntercept = !"0".equals(parse.getQueryParameter("access"));
            } else {
                shouldIntercept = false;
            }
            if (shouldIntercept) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // The form of the player URI depends on the host app's package name; the page URL
                // is carried URI-encoded in h5_url.
                if ("tv.pps.mobile".equals(panel.hostActivity.getPackageName())) {
                    intent.setData(Uri.parse("iqiyi://tv.pps.mobile/playernew?from_sub_type=25&to=3&h5_url=" + Uri.encode(url) + "&check_rc=1"));
                } else {
                    intent.setData(Uri.parse("iqiyi://mobile/player?from_sub_type=25&to=3&h5_url=" + Uri.encode(url) + "&check_rc=1"));
                }

                if (panel.hostActivity instanceof QYWebContainer && !TextUtils.isEmpty(panel.getPlaysource())) {
                    intent.putExtra("playsource", panel.getPlaysource());
                }

                // The intent is limited to the app's own package and checked with resolveActivity
                // first, so when nothing handles it the method returns false instead of throwing
                // ActivityNotFoundException.
                intent.setPackage(panel.hostActivity.getPackageName());
                if (intent.resolveActivity(panel.hostActivity.getPackageManager()) != null) {
                    panel.hostActivity.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a replacement response only while injection is enabled and the URL matches one of the
     * two bridge script paths; every other URL, and any IOException, gives null.
     */
    public static WebResourceResponse interceptJs(QYWebviewCorePanel panel, String url) {
        WebResourceResponse response = null;
        if (url != null) {
            BridgeHelper.context = panel.hostActivity.getApplicationContext();
            BridgeHelper helper = BridgeHelper.Holder.INSTANCE;
            DebugLog.verboseFormatted("CommonWebViewHelper", helper.injectEnabled);

            if (helper.injectEnabled && (url.contains("statics-web.iqiyi.com/common/jssdk/iqiyiJsBridge") || url.contains("static.iqiyi.com/js/common/iqiyiJsBridge"))) {
                try {
                    String filePath = "webview.js";
                    // The bundled asset is read in full; its {{{APP_VER}}} placeholder is then
                    // replaced by the version code.
                    InputStream inputStream = panel.hostActivity.getAssets().open(filePath);
                    String script = readStream(inputStream);
                    Context applicationContext = panel.hostActivity.getApplicationContext();
                    String packageName = applicationContext.getPackageName();
                    VersionCache.Entry cache = VersionCache.cache;
                    int versionCode = 0;
                    // A cached version code is used when caching is allowed and the cached value
                    // is non-zero; otherwise PackageManager is asked, and a non-zero answer is
                    // cached when caching is allowed.
                    if (VersionCache.isCacheable(applicationContext, packageName) && (versionCode = cache.versionCode) != 0) {
                        // 使用缓存的版本号
                    } else {
                        // versionCode is always 0 on entry here, so a failed lookup puts "0" into
                        // the script.
                        try {
                            PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(packageName, 0);
                            if (packageInfo != null) {
                                if (VersionCache.isCacheable(applicationContext, packageName) && (versionCode = packageInfo.versionCode) != 0) {
                                    cache.versionCode = versionCode;
                                }
                                versionCode = packageInfo.versionCode;
                            }

                        } catch (PackageManager.NameNotFoundException e) {
                            ExceptionUtils.reportThrowable(e);
                        } catch (RuntimeException ignored) {
                        }
                    }
                    String value = script.replace("{{{APP_VER}}}", String.valueOf(versionCode));
                    // Encoded as UTF-8 to match the charset declared on the response.
                    byte[] byteArray = value.getBytes(StandardCharsets.UTF_8);

                    InputStream scriptStream = new ByteArrayInputStream(byteArray);
                    response = new WebResourceResponse("application/x-javascript", "utf-8", scriptStream);
                    HashMap<String, String> map = new HashMap<String, String>();
                    // Wildcard CORS headers let pages from any origin use the script and read its
                    // Content-Length header.
                    map.put("Access-Control-Allow-Origin", "*");
                    map.put("access-control-allow-headers", "*");
                    map.put("access-control-expose-headers", "Content-Length");
                    response.setResponseHeaders(map);
                } catch (IOException exception) {
                    DebugLog.error("QYWebviewBusinessUtil", "intercept fail");
                }
            }
        }
        return response;
    }

    /**
     * Shares the current page. Without a preset share item it builds one from the page title and
     * URL and tries to add the first visible image of at least 120 by 120 pixels before sharing.
     * With a preset item it shares that item directly. Nothing is shared when there is no share
     * window.
     */
    public static void share(final QYWebviewCorePanel panel, final String shareTitle) {
        if (panel == null) {
            return;
        }

        if (panel.getWebViewShareItem() == null && panel.getSharePopWindow() != null) {
            final WebViewShareItem shareItem = new WebViewShareItem();
            Activity activity = panel.hostActivity;
            String title;
            if (activity != null) {
                TextView titleView;
                // Title sources in order: the container's navigation title view, then the
                // WebView's document title, else null.
                if (activity instanceof QYWebContainer && (titleView = ((QYWebContainer) activity).nav.titleView) != null) {
                    title = titleView.getText().toString();
                } else if (panel.getWebview() != null) {
                    title = panel.getWebview().getTitle();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
            shareItem.title = title;
            shareItem.link = panel.getURL();
            if (panel.getWebview() != null) {
                // Defines getImagesStyle in the page. It returns the src of the first img whose
                // inline style lacks display:none and whose rendered size is at least 120x120, or
                // an empty string.
                panel.getWebview().loadUrl("javascript:function getImagesStyle(){var objs = document.getElementsByTagName(\"img\");var imgStyle = '';var imgWidth = '';var imgHeight = '';var finalImg = '';for(var i=0;i<objs.length;i++){imgStyle = objs[i].style.cssText;imgWidth = objs[i].offsetWidth;imgHeight = objs[i].offsetHeight;if(imgStyle.indexOf(\"display:none\") == -1){if(imgWidth >= 120 && imgHeight >= 120){finalImg = objs[i].src;break;}}};return finalImg;};");
            }
            try {
                // A null WebView throws here and lands in the catch, which falls back to the
                // favicon share path.
                panel.getWebview().evaluateJavascript("getImagesStyle()", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object value) {
                        String imageSrc = (String) value;
                        // The share window is checked again because this callback runs later than
                        // the request.
                        if (panel.getSharePopWindow() != null && shareItem != null) {
                            if (!StringUtils.isEmpty(imageSrc)) {
                                // evaluateJavascript delivers the result JSON-encoded, so a string
                                // arrives wrapped in double quotes. Stripping them leaves the bare
                                // URL, while "\"\"" becomes empty and leaves imgUrl unset.
                                imageSrc = imageSrc.replace("\"", "").replace("'", "");
                                if (!StringUtils.isEmpty(imageSrc)) {
                                    shareItem.imgUrl = imageSrc;
                                }
                            }
                            DebugLog.verboseFormatted("QYWebviewBusinessUtil", "value = ", imageSrc);
                            JsBridgeCallbackMarker sharePopWindow = panel.getSharePopWindow();
                            ((WebShareAction) sharePopWindow).share(shareItem, shareTitle);
                        } else {
                            DebugLog.verbose("QYWebviewBusinessUtil", "getImagesStyle onReceiveValue  mSharePopWindow is null");
                        }
                    }
                });
            } catch (Throwable e) {
                shareFavicon(panel, shareTitle);
                ExceptionUtils.reportThrowable(e);
            }
        } else if (panel.getSharePopWindow() != null) {
            JsBridgeCallbackMarker sharePopWindow = panel.getSharePopWindow();
            WebViewShareItem webViewShareItem = panel.getWebViewShareItem();
            ((WebShareAction) sharePopWindow).share(webViewShareItem, shareTitle);
        } else {
            DebugLog.verbose("QYWebviewBusinessUtil", "mSharePopWindow is null");
        }
    }

    /**
     * Carries the panel and share title to the favicon path, where it is registered as the
     * FaviconUtil callback.
     */
    public static class ShareArgs implements FaviconUtil.FaviconCallback {
        public QYWebviewCorePanel panel;
        public String shareTitle;
    }

    /**
     * 读取输入流的全部内容，读取后关闭输入流
     */
    public static String readStream(InputStream inputStream) {
        // Lines are rejoined with '\n', so CRLF input comes back as LF and any non-empty output
        // ends in a newline. The reader uses the platform default charset, and on a read error the
        // text gathered so far is returned.
        BufferedReader bufferedReader = null;
        StringBuilder sb = new StringBuilder();
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String data;
            while ((data = bufferedReader.readLine()) != null) {
                sb.append(data).append('\n');
            }
        } catch (IOException e) {
            DebugLog.errorThrowable("QYWebviewBusinessUtil", e);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                DebugLog.errorThrowable("QYWebviewBusinessUtil", e);
            }
        }
        return sb.toString();
    }

    public static String trimHtml(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }

        if (url.contains("html")) {
            return url.substring(0, url.indexOf("html") + 4);
        }

        return url;
    }

    /**
     * Each title gets a trailing comma, so [a, b] gives "a,b,". A result longer than two
     * characters then goes through BundleFactory.substring, and the outcome is capped at 300
     * characters.
     */
    public static String joinList(List<String> titles) {
        StringBuilder titleBuilder = new StringBuilder();
        for (String str : titles) {
            titleBuilder.append(str).append(",");
        }
        String result = titleBuilder.toString();
        if (result.length() > 2) result = BundleFactory.substring(result, -1, 0);
        result = truncate300(result);
        return result;
    }

    /**
     * 截取前 300 个字符
     */
    public static String truncate300(String originStr) {
        // Null or empty input returns "", and strings of 300 characters or fewer come back
        // unchanged.
        if (StringUtils.isEmpty(originStr)) {
            return "";
        }
        int index = 300;
        if (originStr.length() > index) {
            return originStr.substring(0, index);
        }
        return originStr;
    }

    // 字符串转整数,转换失败返回: 0
    public static long parseLongSafe(String digit) {
        // Long.parseLong also throws NumberFormatException for null, so null, "12a" and
        // out-of-range input such as "9223372036854775808" all return 0, the same as a real "0".
        long result = 0;
        try {
            result = Long.parseLong(digit);
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
            result = 0;
        }
        return result;
    }

    public static void removeJsInterface(QYWebviewCorePanel panel, String name) {
        // Without a WebView the call does nothing.
        if (panel.getWebview() != null) {
            panel.getWebview().removeJavascriptInterface(name);
        }
    }
}
