/*
 * Turns passport HttpRequest objects into net.jalvovia requests, enqueues them and routes each
 * answer back to the request's listener. A response body goes through an inline parser: it reads
 * the body as JSON, logs it, reports a non-"A00000" code as an error pingback except for the msg
 * hosts, then hands the JSON to the request's own parser. On failure it reports an error pingback.
 * When no ip was given and the retry setting allows, it resends the same request once through a
 * stored fallback ip before the listener hears of it. Building the call edits the HttpRequest
 * itself (params, headers, tag, connectTimeout), so a resend starts from those edited fields.
 */
package app.passport.proxy;

import android.net.Uri;
import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import app.passport.util.HttpRequest;
import app.passport.util.PassthroughParser;
import app.passport.util.RequestMarker;
import app.passport.util.ResultCallback;
import app.trace.TraceManager;
import app.util5.StringUtils;

import net.jalvovia.Marker;
import net.jalvovia.RequestBody;
import net.jalvovia.SimpleListener;
import net.jalvovia.form.MultipartParams;
import net.jalvovia.parser.AbstractResponseParser;
import app.passport.core.queue.HttpRequestQueue;
import app.passport.lite.net.PassportRequestQueue;
import app.passport.module.network.RequestQueue;
import net.jalvovia.Request;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.video.module.icommunication.ModuleManager;

public class PassportHttpProxy implements RequestMarker, RequestQueue, HttpRequestQueue, PassportRequestQueue {

    /**
     * Puts the text under the "log" key of an action 315 bean for the passport module; the parse
     * path and the final failure path both send the request text here.
     */
    public final void sendLogPingback(String msg) {
        PassportExBean data = PassportExBean.obtainWithAction(315);
        data.extras = new Bundle();
        data.extras.putString("log", msg);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(data);
    }

    //监控埋点
    public final void sendErrorPingback(String uri, String fc, String sc, String ec, String emsg) {
        // Packs the five values under keys of the same names into an action 316 bean; in this
        // class fc is always empty, and sc is "200" after a parsed answer or the exception message
        // after a failure.
        PassportExBean data = PassportExBean.obtainWithAction(316);
        data.extras = new Bundle();
        data.extras.putString("uri", uri);
        data.extras.putString("fc", fc);
        data.extras.putString("sc", sc);
        data.extras.putString("ec", ec);
        data.extras.putString("emsg", emsg);
        ModuleManager.getInstance().getPassportModule().sendDataToModule(data);
    }

    /**
     * A null ip leaves the failure path free to try the stored fallback ip.
     */
    @Override
    public void sendRequest(final HttpRequest request) {
        sendRequestWithRetry(request, null);
    }

    /**
     * A non-empty ip installs the RetryCallback interceptor and rules out the fallback resend on
     * failure.
     */
    @Override
    public void sendRequest(HttpRequest request, String ip) {
        sendRequestWithRetry(request, ip);
    }

    /**
     * Builds and enqueues one call; onFailure may pass the same request object back in, so
     * whatever this pass removed from params (encrypt_str, qd_sf) returns on the next pass through
     * tag and headers instead.
     */
    @Override
    public final void sendRequestWithRetry(final HttpRequest rawRequest, final String ip) {
        final HttpRequest<?> request = rawRequest;
        final AbstractResponseParser parser = new AbstractResponseParser() {
            @Override
            public Object parseField(String field, String filePath) {
                JSONObject msg;
                // A body that is not JSON becomes an empty object, so its code reads as "" and,
                // unless the host is a msg host, an error pingback with an empty code follows.
                try {
                    msg = new JSONObject(field);
                } catch (JSONException e) {
                    PassportUtils.reportException(e);
                    msg = new JSONObject();
                }

                // %n is the platform line separator, so the answer follows the request text on its
                // own line.
                sendLogPingback(request.toString() + String.format("%nr_ok= %s", msg.toString()));
                PassportHelper.logPassport("PBHttpProxy", "response msg is : " + msg);
                if (StringUtils.isEmpty(request.url)) {
                    PassportHelper.logPassport("PBHttpProxy", "request error, passport request url is null");
                }
                // msg.qy.net 与 msg.71.com 的请求不做异常上报 (nor the pingback host that PassportStatistics sends to:
                // an abnormal pingback that fails would report itself again, without end)
                if (StringUtils.isEmpty(request.url) || (!request.url.contains("msg.qy.net")
                        && !request.url.contains("msg.71.com") && !request.url.contains("msg.pingback.example"))) {
                    String code = msg.optString("code");
                    String msgTxt = msg.optString("msg");
                    if (!"A00000".equals(code)) {
                        PassportHelper.logPassport("abnormalPingback", "code is not A00000");
                        sendErrorPingback(request.url, "", "200", code, StringUtils.isEmpty(request.url) ? "passport request url is null, request error msg is : " + msgTxt : msgTxt);
                    }
                }

                // The default parser is stored on the request, so a resend of the same request
                // reuses it.
                if (null == request.parser) {
                    request.parser = new PassthroughParser(request);
                }
                return request.parser.parse(msg);
            }
        };

        // The empty braces make an anonymous subclass, so its generic superclass keeps the Object
        // type argument that the reflection below reads.
        Request.Builder<Object> builder = new Request.Builder<Object>() {
        };

        if (TraceManager.traceSwitch) {
            builder.tag = new Marker() {
            };
        }
        // GET 请求：将 URL 中的 qd_sf 参数移到 pass-sign 请求头
        String url = request.url;
        // Only method 0 is rewritten here, though any method other than 1 is sent as GET below.
        if (!StringUtils.isEmpty(url) && request.method == 0) {
            Uri uri = Uri.parse(url);
            // A host of exactly msg.qy.net keeps qd_sf in its URL and gets no pass-sign header.
            if (!"msg.qy.net".equals(uri.getHost())) {
                String qdSf = uri.getQueryParameter("qd_sf");
                if (!StringUtils.isEmpty(qdSf)) {
                    builder.header("pass-sign", qdSf);
                    int idx = url.lastIndexOf("&qd_sf=");
                    if (idx >= 0) {
                        url = url.substring(0, idx);
                    }
                }
            }

        }


        builder.method = request.method == 1 ? Request.Method.POST : Request.Method.GET;
        builder.url = url;

        Type superClassType = builder.getClass().getGenericSuperclass();
        if (superClassType instanceof ParameterizedType) {
            Type[] typeParams = ((ParameterizedType) superClassType).getActualTypeArguments();

            if (null != typeParams && typeParams.length > 0) {
                builder.responseType = typeParams[0];
                // responseClass is set only for a plain Class; a parameterized type leaves it
                // unset and only responseType carries it.
                // Object (this builder's type) names no class, so the answer goes through the
                // parser below rather than being handed on as text.
                if (typeParams[0] instanceof Class && typeParams[0] != Object.class) {
                    try {
                        builder.responseClass = (Class) typeParams[0];
                    } catch (Exception e1) {
                        builder.responseClass = null;
                    }
                }
            }
        }
        builder.parser = parser;
        if (request.retryOnFailure) {
            builder.shouldCache = true;
        }
        builder.followRedirects = !request.secure;
        // Only positive timeouts are copied, so 0 keeps the client defaults; the fallback resend
        // zeroes connectTimeout so that this branch is skipped.
        if (request.connectTimeout > 0) {
            builder.retryDelay = request.connectTimeout;
        }
        if (request.readTimeout > 0) {
            builder.readTimeout = request.readTimeout;
            builder.retryCount = request.readTimeout;
            builder.connectTimeout = request.readTimeout;
        }

        // Null values are dropped; File values become file entries named by the map key and the
        // file's own name, and any other value is sent as its toString() text.
        if (null != request.body) {
            MultipartParams multipartParams = new MultipartParams();
            for (Map.Entry<String, Object> entry : request.body.entrySet()) {
                if (null == entry.getValue()) {
                    continue;
                }
                if (entry.getValue() instanceof File) {
                    File f = (File) entry.getValue();
                    String key = entry.getKey();
                    String filename = f.getName();
                    if (null == multipartParams.files) {
                        multipartParams.files = new ArrayList<>();
                    }
                    multipartParams.files.add(new MultipartParams.FileEntry(key, filename, f));
                } else {
                    String key = entry.getKey();
                    String value = entry.getValue().toString();
                    if (null == multipartParams.params) {
                        multipartParams.params = new HashMap<>();
                    }
                    multipartParams.params.put(key, value);
                }
            }
            RequestBody<MultipartParams> body = new RequestBody(multipartParams, "application/x-www-form-urlencoded", RequestBody.ContentType.POST_FILE_BODY);
            builder.body = body;
        }

        // On a resend these headers already include the pass-sign token moved out of params on the
        // first pass.
        if (null != request.headers) {
            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                builder.header(key, value);
            }
        }

        //判断是否是json
        if (!StringUtils.isEmpty(request.tag)) {
            // A non-empty tag replaces any body built from the map above; JSON is chosen only for
            // a contentType of exactly "application/json", otherwise form text.
            RequestBody requestBody;
            if ("application/json".equals(request.contentType)) {
                requestBody = new RequestBody(request.tag, "application/json", RequestBody.ContentType.JSON_BODY);
            } else {
                requestBody = new RequestBody(request.tag, "application/x-www-form-urlencoded", RequestBody.ContentType.STRING_BODY);
            }
            builder.body = requestBody;
        }

        if (null != request.params) {
            // A non-empty encrypt_str replaces any earlier body, is copied into tag and removed
            // from params, so a resend rebuilds the same body through the tag branch instead.
            String encryptedString = request.params.get("encrypt_str");
            if (!StringUtils.isEmpty(encryptedString)) {
                String contentType = request.contentType;
                RequestBody requestBody;
                requestBody = new RequestBody(encryptedString, "application/x-www-form-urlencoded", RequestBody.ContentType.STRING_BODY);
                if (!StringUtils.isEmpty(contentType) && "application/json".equals(contentType)) {
                    requestBody = new RequestBody(encryptedString, "application/json", RequestBody.ContentType.JSON_BODY);
                }
                request.tag = encryptedString;
                builder.body = requestBody;
                request.params.remove("encrypt_str");
            }

            String passToken = request.params.get("qd_sf");
            if (!StringUtils.isEmpty(passToken)) {
                // The token is added to the request's headers map, so a retry sends it along with
                // the caller headers.
                if (null == request.headers) {
                    request.headers = new HashMap<>();
                }
                request.headers.put("pass-sign", passToken);
                builder.header("pass-sign", passToken);
                // 不需要qd_sf 作为param传给服务器
                request.params.remove("qd_sf");
            }

            // Runs after both removals, so encrypt_str and qd_sf are never sent as ordinary
            // params.
            for (Map.Entry<String, String> entry : request.params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                builder.param(key, value);
            }

        }

        // Only a call made with an ip, including the fallback resend, gets a RetryCallback built
        // from this proxy and that ip.
        if (!StringUtils.isEmpty(ip)) {
            builder.interceptor = new RetryCallback(this, ip);
        }
        PassportHelper.logPassport("PBHttpProxy", "url is : " + request.url);
        builder.build().enqueue(new SimpleListener<Object>() {

            @Override
            public void onResponse(Object response, Map<String, List<String>> map) {

                // A null response is routed to onFailure(null), so it is reported, may trigger the
                // fallback resend and reaches the listener as onFailed(null).
                if (null != response) {
                    if (null != request.listener) {
                        // A ResultCallback listener receives the response headers along with the
                        // object; any other listener gets only the object through onSuccess.
                        if (request.listener instanceof ResultCallback) {
                            ((ResultCallback) request.listener).handle(response, map);
                        } else {
                            request.listener.onSuccess(response);
                        }
                    }

                } else {
                    onFailure(null);
                }
            }

            @Override
            public void onFailure(Exception e) {
                if (StringUtils.isEmpty(request.url)) {
                    PassportHelper.logPassport("PBHttpProxy", "response error, passport response url is null");
                }
                // msg.qy.net 与 msg.71.com 的请求不做异常上报 (nor the pingback host that PassportStatistics sends to:
                // an abnormal pingback that fails would report itself again, without end)
                if (StringUtils.isEmpty(request.url) || (!request.url.contains("msg.qy.net")
                        && !request.url.contains("msg.71.com") && !request.url.contains("msg.pingback.example"))) {
                    PassportHelper.logPassport("abnormalPingback", "onErrorResponse");
                    // e is null when onResponse got a null response; both fields are then empty
                    // strings.
                    String msgTxt = e != null ? e.getMessage() : "";
                    String error = e != null ? e.toString() : "";
                    sendErrorPingback(request.url, "", msgTxt, "", StringUtils.isEmpty(request.url) ? "passport response url is null, response erros msg is : " + error : error);
                }

                //部分请求需要自定义重试域名的情况，否则使用降级重试
                boolean isRetry = StringUtils.isEmpty(ip) && PassportHelper.getBooleanSetting("SP_KEY_PASSPORT_RETRY", true, "default_sharePreference");
                if (isRetry) {
                    //降级机制的重试
                    String  retryIp = PassportHelper.getStringSetting("KEY_DNS_IP", "", "com.iqiyi.passportsdk.SharedPreferences");
                    // An empty stored ip skips the resend, and the failure goes straight to the
                    // listener.
                    if (!StringUtils.isEmpty(retryIp)) {
                        PassportHelper.logPassport("PBHttpProxy", String.format("retry ip is %1$s and url is %2$s", retryIp, request.url));
                        //降级域名中，使用网络请求时超时的时间应该为默认值 即：ConnectTimeOut = 0
                        request.connectTimeout = 0;
                        sendRequestWithRetry(request, retryIp);
                        // Returning here leaves the listener, the SSL log and the r_err pingback
                        // to the resend's own outcome.
                        return;
                    }
                }
                if (null != request.listener) {
                    request.listener.onFailed(e);
                }
                if (null != e) {
                    // An SSL error only adds a log line; the listener has already been told.
                    if (e.toString().contains("SSL") || e.toString().contains("ssl")) {
                        PassportHelper.logPassport("PBHttpProxy", "网络异常");
                    }
                }
                // The r_err pingback is sent only for a failure that is not resent, after the
                // listener is told.
                sendLogPingback(request.toString() + String.format("%nr_err= %s", null != e ? e.toString() : "onErrorResponse"));
            }
        });
    }

}
