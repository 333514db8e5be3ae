/*
 * Builds a page id from the current url's host, the last qiyiActivityID query value and the id
 * QyContext.m returns. It encrypts the id with CipherCodec and sends it under id with result code
 * 1.
 */
package app.webbridge;

import android.app.Activity;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.debuglog.DebugLog;
import app.base.common.crypto.CipherCodec;

/**
 * Returns an encrypted id built from the page host, its activity id and the device id.
 */
public class PageIdHandler implements JsHandlerRegistry.Handler2 {

    public final WebBridge bridge;

    public PageIdHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        String url = panel.getURL();
        URL u = null; // url -> host
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            DebugLog.infoObject("QYWebViewCoreBridgerAgentCallbackImp", e);
        }
        String activityId = "";
        // A malformed url leaves u null, so the host part becomes empty while the regex below
        // still runs on the raw url string.
        String domain = (u != null && u.getHost() != null) ? u.getHost() : "";
        String qyid = QyContext.m(activity);
        // the last qiyiActivityID query value wins
        Matcher matcher = Pattern.compile("(\\?|&+)(qiyiActivityID)=([^&]*)").matcher(url);
        while (matcher.find()) {
            activityId = matcher.group(3);
        }
        // With no match the activity id part stays empty.
        String id = domain + activityId + qyid; // unique identify
        JSONObject json = new JSONObject();
        try {
            json.put("id", CipherCodec.encrypt(id));
            JSONObject result = bridge.buildResult(json, 1);
            callback.sendResult(result, true);
        } catch (JSONException e) {
            DebugLog.infoObject("QYWebViewCoreBridgerAgentCallbackImp", e);
        }
    }
}
