/*
 * Receives calls from page JavaScript through invoke, which takes a JSON string holding func,
 * callback_handle and arguments. It records the function on the current page's PageInfo, mirrors
 * the call to the debugging JsBridge while its connecting flag is set, and logs it. It then
 * applies the container access check and runs every JsHandlerRegistry handler registered for func,
 * each with a JsCallback bound to the handle. Nothing is dispatched when the input does not parse,
 * func is empty or no handler is registered.
 */
package app.web.timing;

import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.lite.ui.PassportUtils;
import app.util5.StringUtils;
import app.jsbridge.registry.ActionRegistry;

import app.webview.download.WebDependentDelegate;
import app.webview.download.WebDelegate;
import app.pingback.WebViewUtil;
import webview.calendar.PageInfo;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

public class JsBridge {
    /**
     * Log tag passed to DebugLog.
     */
    public static String TAG = "m";
    public Context context = null;
    public QYWebviewCore webviewCore = null;

    /**
     * A null context is rejected with an exception; a null core is accepted and makes invoke
     * return without doing anything.
     */
    public JsBridge(Context con, QYWebviewCore core) throws Exception {
        context = con;
        webviewCore = core;
        if (context == null
                ) {
            throw new Exception("null arguments!!!");
        }
    }

    /**
     * WebView calls this from page JavaScript on a thread of its own, not on the UI thread.
     */
    @JavascriptInterface
    public void invoke(String param) {
        WebDependentDelegate dependent = WebDependentDelegate.instance;
        if (param != null && webviewCore != null) {
            JSONObject json = null;
            // Unparseable input leaves json null, so func stays null, the handle stays 0 and
            // arguments stays null; only the debug mirror and the log then run.
            try {
                json = new JSONObject(param);
            } catch (JSONException e) {
                
            }
            String func = null;
            JSONObject arguments = null;
            int callback_handle = 0;
            if (json != null) {
                // optString yields an empty string for a missing key, so func is non-null whenever
                // json parsed.
                func = json.optString("func");
                QYWebviewCorePanel panel = webviewCore.panel;
                if (panel != null) {
                    // The PageInfo is looked up by the panel's current page URL, and each
                    // non-empty function name the page calls is added to its api.
                    PageInfo pageInfo = dependent.getPageInfo(panel.getCurrentPagerUrl());
                    if (!StringUtils.isEmpty(func) && pageInfo != null) {
                        pageInfo.api.add(func);
                    }
                   
                }
                // optInt gives 0 for a missing or non-numeric handle; optJSONObject gives null
                // when arguments is absent or is not an object.
                callback_handle = json.optInt("callback_handle");
                arguments = json.optJSONObject("arguments");
            }
            // String.valueOf turns null arguments into the text "null" for the debug record and
            // the log.
            String argumentsValue = String.valueOf(arguments);
            app.jsbridge.JsBridge debugger = app.jsbridge.JsBridge.InstanceHolder.instance;
            if (debugger.connecting) {
                // Sends one name/type/value record built from func, the handle and the arguments
                // text. The debugger's timeoutMillis is passed and then incremented on the shared
                // instance.
                debugger.sendResult("webPageInfo",
                        new JSONArray()
                                .put(DeviceUtils.buildJson(Arrays.asList(new String[]{"name", "type", "value"}),
                                        Arrays.asList(new Serializable[]{func, Integer.valueOf(callback_handle), argumentsValue})))
                                .toString(),
                        debugger.timeoutMillis++);
            }

            DebugLog.debugFormatted(TAG, "func =", func, ", callback_handle = ", callback_handle, ", arguments",
                    String.valueOf(arguments));

            // An empty func stops here, so a message without a func is never dispatched.
            if (func != null && func.length() > 0) {
                // Pages hosted in QYWebContainer may only call registered functions or host-whitelisted APIs.
                if (webviewCore != null && webviewCore.panel != null
                        && webviewCore.panel.hostActivity != null
                        && webviewCore.panel.hostActivity instanceof QYWebContainer
                        && !webviewCore.panel.needsJsInjection() && !webviewCore.panel.getWebViewConfiguration().isShouldAddJs) {

                    // A function in ActionRegistry passes without the host whitelist being read.
                    boolean isJSFuncRegistered = false;
                    if (json != null) {
                        String jsFuncName = json.optString("func");
                        if (ActionRegistry.registeredActions.contains(jsFuncName)) {
                            isJSFuncRegistered = true;
                        }
                    }
                    if (!isJSFuncRegistered) {
                        boolean isHostApiAvaliable = false;
                        // The whitelist is keyed by the host of panel.url, not by the current page
                        // URL used for PageInfo above.
                        String url = webviewCore.panel.url;
                        List<String> hostList = WebViewUtil.allowedDomains;
                        WebDelegate webDelegate = dependent.webDelegate;
                        // Unless a WebDelegate is installed and both the URL and func are
                        // non-empty, the whitelist is not read and the call is dropped.
                        if (webDelegate != null
                                && !StringUtils.isEmpty(url) && !StringUtils.isEmpty(func)) {
                            // The preference holds a JSON object that maps a host to an array of
                            // allowed function names. Example: {"h":["share"]} with a page on host
                            // h lets "share" through and drops "pay".
                            String strHostApiWhiteList = PassportUtils.getStringPreferenceInFile(
                                    QyContext.getAppContext(), "HOST_API_WHITE_LIST_ANDROID", "",
                                    "webview_sp");
                            String[] arrayHostApi = null;
                            JSONArray array;
                            if (!StringUtils.isEmpty(strHostApiWhiteList)) {
                                try {
                                    JSONObject hostApiWhiteList = new JSONObject(strHostApiWhiteList);
                                    array = hostApiWhiteList.optJSONArray(Uri.parse(url).getHost());
                                    if (array != null && array.length() != 0) {
                                        arrayHostApi = new String[array.length()];
                                        for (int i = 0; i < array.length(); i++) {
                                            arrayHostApi[i] = array.getString(i);
                                        }
                                    }
                                } catch (JSONException e2) {
                                    // A malformed whitelist counts as empty, so the call is
                                    // dropped.
                                    arrayHostApi = null;
                                }
                            }
                            if (arrayHostApi != null && arrayHostApi.length > 0) {
                                int len = arrayHostApi.length;
                                int i = 0;
                                while (i < len) {
                                    if (func.equals(arrayHostApi[i])) {
                                        isHostApiAvaliable = true;
                                        break;
                                    } else {
                                        i++;
                                    }
                                }
                            }
                        }
                        // A blocked call returns silently, and the page's callback handle gets no
                        // answer.
                        if (!isHostApiAvaliable) {
                            return;
                        }
                    }
                }
                // Each handler registered for func receives the host activity, the panel, the
                // arguments (null when absent) and one shared JsCallback carrying the handle; if
                // no handler set exists, nothing is called.
                JsHandlerRegistry registry = JsHandlerRegistry.getInstance();
                Set<JsHandlerRegistry.Handler2> set = registry.handlers.get(func);
                if (set != null && webviewCore.panel != null) {
                    JsCallback cb = new JsCallback(webviewCore, callback_handle, func);
                    for (JsHandlerRegistry.Handler2 handler : set) {
                        QYWebviewCorePanel mPanel = webviewCore.panel;
                        handler.handle(mPanel.hostActivity, mPanel, arguments, cb);
                    }
                }

            }
        }
    }
}
