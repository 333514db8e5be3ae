/*
 * Decides, for each URL a web panel is about to open, whether to act on it in native code, and
 * prepares page data for sharing. shouldOverrideUrl first lets whitelisted paths through. It then
 * handles in-app scheme commands for login, registration, user refresh, support calls and similar,
 * and turns wtai and tel links into dialer intents through dialTel. onPageStarted runs scripts
 * that pass the page title, description, image and share data to page-side objects. onPageFavicon
 * stores a cleaned share URL in TextHolder.text.
 */
package app.webbridge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

import app.util5.StringUtils;
import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.download.webview.WebViewDownloadUtils;
import app.pingback.TextHolder;
import app.pingback.WebViewUtil;
import app.ui.widgets.ToastHelper;
import app.common.text.util.BundleFactory;
import app.webview.chrome.DefaultPanelListener;

@Deprecated
public class CustomWebViewClient extends DefaultPanelListener {

    /** 用于存放web跳转app的正常白名单 */
    public Set<String> whitelist;


    /**
     * Returns true on every branch that acts on or swallows the URL and false otherwise. The steps
     * run in order, so the whitelist test outranks every scheme check below it.
     */
    @Override
    public boolean shouldOverrideUrl(QYWebviewCorePanel panel, WebView webView, String targetUrl) {
        if (panel == null) {
            return false;
        }
        if (targetUrl.startsWith("iqiyi://mobile")) {
            return false;
        }
        Uri mUri = Uri.parse(targetUrl);
        String protocol = mUri.getScheme();

        //初始化白名单
        if (whitelist == null) {
            // Filled once, on the first call, and reused by every later call on this object.
            whitelist = new HashSet<>();
            whitelist.add("ticket");
            whitelist.add("movieticketcoupon");
            whitelist.add("show");
            whitelist.add("reader");
            whitelist.add("mall");
            whitelist.add("game");
            whitelist.add("appstore");
            whitelist.add("ugc");
            whitelist.add("comic");
            whitelist.add("payment");
        }

        String pathRegisterBusiness = "register_business";
        boolean isRegisterBusiness = false;
        boolean isInWhitelist;

        List<String> pathList = mUri.getPathSegments();
        if (pathList != null) {
            // Exactly two segments with register_business first also count as whitelisted:
            // /register_business/x passes, but /register_business/x/y does not.
            if (pathList.size() == 2 && TextUtils.equals(pathRegisterBusiness,
                                                          pathList.get(0))) {
                isRegisterBusiness = true;
            }
        }

        // Only the last segment is compared, so any scheme and host pass when the path ends in a
        // listed word; for example, .../shop/mall returns false.
        isInWhitelist = whitelist.contains(mUri.getLastPathSegment()) || isRegisterBusiness;


        // 白名单内的链接不拦截
        if (isInWhitelist) {
            return false;
        }

        // WEBVIEW 拦截到小窗链接后作回退处理
        if ("iqiyi-phone".equals(protocol) && targetUrl.contains("backToPlayer")) {
            if (panel.hostActivity != null) {
                panel.hostActivity.finish();
            }
            return true;
        }

        // Commands under this scheme are matched by substring on the lowercased URL. indexOf > 0
        // always holds for a match here, because it sits after the scheme prefix. Order matters:
        // auth_login is tested before login, which it contains, and a URL naming several commands
        // takes the first match.
        if ("iqiyi".equals(protocol)) {
            DebugLog.infoObject("CustomWebViewClientImp", "doWebViewBtnAction");
            String webBtn = mUri.toString();

            if (!StringUtils.isEmpty(webBtn)) {

                // 第三方登录并自动登录
                if (webBtn.toLowerCase().indexOf("auth_login") > 0) {
                    // only a page of the app's own hosts may set the login and load a page this way
                    if (!WebViewUtil.isIqiyiHost(webView.getUrl())) {
                        return true;
                    }
                    // When logged in, the authcookie value goes to the passport module as action
                    // 304. In either case a non-empty url parameter is then loaded in this
                    // WebView.
                    String authcookie = mUri.getQueryParameter("authcookie");
                    if (WebViewDownloadUtils.isLoggedIn()) {
                        ICommunication dataAccessManager = ModuleManager.getInstance()
                                                                        .getPassportModule();
                        PassportExBean passportEx = PassportExBean.obtainWithAction(304);
                        passportEx.putArg("arg0", authcookie);
                        dataAccessManager.sendDataToModule(passportEx);
                    }
                    String loadUrl = mUri.getQueryParameter("url");
                    if (!StringUtils.isEmpty(loadUrl)) {
                        webView.loadUrl(loadUrl);
                    }
                }
                // 登陆
                else if (webBtn.toLowerCase().indexOf("login") > 0) {
                    // If already logged in, returns false. Otherwise the fixed login URI is
                    // launched only if some activity resolves it, and the URL is consumed.
                    if (WebViewDownloadUtils.isLoggedIn()) {
                        return false;
                    }
                    else {
                        mUri = Uri.parse("iqiyi-phone://com.velreren.video/res?pid=7");
                        Intent loginIntent = new Intent(Intent.ACTION_VIEW, mUri);
                        if (loginIntent.resolveActivity(panel.hostActivity.getPackageManager()) != null) {
                            panel.hostActivity.startActivity(loginIntent);
                        }
                    }

                }
                // 注册
                else if (webBtn.toLowerCase().indexOf("register") > 0) {
                    // Builds a passport action named after the host package, asks it to open
                    // registration through the actionid and registerid extras, then finishes the
                    // host.
                    Intent intent = new Intent();
                    intent.setAction(
                            BundleFactory.startBuilder("com.iqiyi.intent.action.passport.").append(
                                    panel.hostActivity.getPackageName()).toString());
                    intent.putExtra("actionid", 4);
                    intent.putExtra("registerid", 1);
                    panel.hostActivity.startActivity(intent);
                    panel.hostActivity.finish();
                }
                // 刷新
                else if (webBtn.toLowerCase().indexOf("update") > 0 || webBtn.toLowerCase()
                                                                                  .indexOf(
                                                                                          "refresh_userinfo") > 0) {
                    // Reads the current uid through passport action 102 and requests action 200
                    // for it, with LoginCallback holding this client and the panel for the reply.
                    String uid = (String) ModuleManager.getInstance().getPassportModule()
                                                       .getDataFromModule(PassportExBean.obtainWithAction(102));
                    LoginCallback loginCallback = new LoginCallback(this, panel);
                    ICommunication dataAccessManager = ModuleManager.getInstance()
                                                                    .getPassportModule();
                    PassportExBean passportEx = PassportExBean.obtainWithAction(200);
                    passportEx.putArg("arg0", uid);
                    dataAccessManager.sendDataToModule(passportEx, loginCallback);
                }
                // 客服
                else if (webBtn.toLowerCase().indexOf("service") > 0) {
                    // Opens the dialer with a fixed support number through dialTel.
                    dialTel(panel, Uri.parse("tel:4005550100"));
                }
                // 分享
                else if (webBtn.toLowerCase().indexOf("share") > 0) {
                    // 只拦截，不做处理
                }
                // installrecommend，指定应用下载
                else if (webBtn.toLowerCase().indexOf("installrecommend") > 0) {
                    // app_id is parsed with -1 as the default, and -1 skips the block. With a link
                    // and an id, the block shows a toast when no network is active, and the URL is
                    // consumed either way.
                    String chName = mUri.getQueryParameter("ad_name");
                    String url = mUri.getQueryParameter("ad_link");
                    int notifyId = DeviceUtils.toIntOr(mUri.getQueryParameter("app_id"), -1);
                    DebugLog.infoArgs("CustomWebViewClientImp", "chName: ", chName);
                    DebugLog.infoArgs("CustomWebViewClientImp", "url: ", url);
                    DebugLog.infoArgs("CustomWebViewClientImp", "notifyId: ", notifyId);
                    if (!StringUtils.isEmpty(url) && notifyId != -1) {

                        StringUtils.isEmpty(chName);

                        NetworkInfo info = DeviceUtils.getActiveNetworkInfo(panel.hostActivity);
                        if (info == null) {
                            ToastHelper.show(panel.hostActivity, "亲，网络有点问题，过会儿再试试吧");

                        }
                    }
                }
                else {
                    // Any other command returns false, and so does an empty URL string below.
                    return false;
                }
                return true;
            }
            return false;
        }

        /* iqiyi-phone 协议且非外部跳转时直接拦截 */
        if (protocol.equals("iqiyi-phone")) {
            // With external=1 the URL falls through, and since it is neither wtai nor tel it ends
            // with false.
            if (!mUri.toString().toLowerCase().contains("external=1")) {
                return true;
            }
        }

        if (protocol.equals("wtai")) {
            String paramStr = targetUrl.substring(targetUrl.indexOf(";") + 1);
            Uri telUri = Uri.parse(BundleFactory.startBuilder("tel:").append(paramStr).toString());
            dialTel(panel, telUri);
            return true;
        }
        else if (protocol.equals("tel")) {
            // Opens the dialer, not a direct call, in a new task. Without a matching activity it
            // only logs, and it still returns true.
            Intent telIntent = new Intent(Intent.ACTION_DIAL, mUri);
            telIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (telIntent.resolveActivity(panel.hostActivity.getPackageManager()) != null) {
                panel.hostActivity.startActivity(telIntent);
            }
            else {
                DebugLog.debugFormatted("CustomWebViewClientImp",
                                        "there is no activity to match the intent:", telIntent.toString());
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(QYWebviewCorePanel panel, WebView webView, String url) {
        // Each script wraps its call in try/catch, so a missing page object, element or global
        // becomes a silent no-op. The four loads are issued one after another on every page start.
        if (webView != null) {
            String sJsTitle =
                    "javascript:try{window.qiyi.getHtmlTitle(document.title);}catch(e){}";
            String sJsDesc =
                    "javascript:try{window.qiyi.getHtmlDesc(document.getElementById('desc').content);}catch(e){}";
            String sJsImg =
                    "javascript:try{window.qiyi.getHtmlImg(document.getElementById('wx').src);}catch(e){}";
            String sJsFull = "javascript:try{window.WebviewShare.getShareData(JSON.stringify(" +
                    "{\"data\":data," +
                    "\"share_android\":share_android" + ".toString()}" + "))}catch(e){}";

            webView.loadUrl(sJsTitle);
            webView.loadUrl(sJsDesc);
            webView.loadUrl(sJsImg);
            webView.loadUrl(sJsFull);
        }
    }

    @Override
    public void onPageFavicon(QYWebviewCorePanel panel, WebView webView, String url, Bitmap bitmap) {
        // Removes these query keys before the URL is stored. replaceAll matches key=value up to
        // the next '&', and depending on the check it either drops the pair or leaves key= with an
        // empty value.
        final String[] mKeyArray = {"ua", "platform", "version", "md5", "ov"};
        if (!StringUtils.isEmpty(url)) {
            for (String webVersionParamStr : mKeyArray) {
                if (StringUtils.isEmpty("")) {
                    url = url.replaceAll("(" + webVersionParamStr + "=[^&]*)", "");
                }
                else {
                    url = url.replaceAll(
                            BundleFactory.join3("(", webVersionParamStr, "=[^&]*)"),
                            webVersionParamStr + "=");
                }
            }
        }
        // An empty URL skips the loop but is not null, so below it becomes just '?' plus the share
        // pair.
        if (url == null) {
            return;
        }
        // Adds the share pair after '&' when the query already has content, directly after a
        // trailing '?' or '&', and after a new '?' when there is no query at all.
        if (url.contains("?")) {
            if (url.endsWith("?")) {
                url = BundleFactory.join2(url,
                                      "share=iqiyi");
            }
            else if (url.endsWith("&")) {
                url = BundleFactory.join2(url,
                                      "share=iqiyi");
            }
            else {
                url = BundleFactory.appendAll(new StringBuilder(), url,
                                                        "&", "share=iqiyi");
            }
        }
        else {
            url = BundleFactory.appendAll(new StringBuilder(), url,
                                                    "?", "share=iqiyi");
        }
        // The result goes to the static TextHolder.text and overwrites whatever URL was stored
        // there before.
        TextHolder.text = url;
    }

    /**
     * Starts a dial intent for telUri in a new task. panel.hostActivity must be non-null, and when
     * no activity resolves the intent this method only logs instead of letting startActivity
     * throw.
     */
    public final void dialTel(QYWebviewCorePanel panel, Uri telUri) {
        DebugLog.debugFormatted("CustomWebViewClientImp", "tel uri:", telUri.toString());
        Intent dialUpIntent = new Intent("android.intent.action.DIAL", telUri);
        dialUpIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (dialUpIntent.resolveActivity(panel.hostActivity.getPackageManager()) != null) {
            panel.hostActivity.startActivity(dialUpIntent);
        }
        else {
            DebugLog.debugFormatted("CustomWebViewClientImp",
                                    "there is no activity to match the intent:", dialUpIntent.toString());
        }
    }
}
