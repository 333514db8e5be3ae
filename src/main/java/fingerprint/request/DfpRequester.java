/*
 * Starts a fingerprint request to the sign endpoint of the currently selected server, gated by
 * static throttling state shared by every instance. A request is refused while another is in
 * flight, once the count passes the retry limit, or before the retry interval since the last
 * attempt has elapsed; refusals go to the callback's onFailed. An accepted request bumps the
 * counter, prepares shared parameters, initialises the native layer, and hands a
 * DfpRequestListener to CoroutineUtils.sendRequest, whose handlers clear the in-flight flag.
 */
package fingerprint.request;

import android.content.Context;

import com.velreren.Protect;
import com.velreren.security.fingerprint.action.Callback;
import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import app.common.util.CoroutineUtils;

import fingerprint.server.DfpServerUrl;

/**
 * 指纹请求器
 */
public class DfpRequester {

    /**
     * 请求次数
     */
    public static int requestCount = 0;
    /**
     * 上次请求时间（时间戳，单位：ms）
     */
    public static long lastRequestTime = 0L;
    /**
     * 是否正在获取指纹
     */
    public static volatile Boolean requesting = Boolean.FALSE;

    public void requestDfp(Context context, Callback<String> callback) {

        // Fast path without the lock; the check repeats inside it because two threads can both
        // pass here.
        if (requesting) {
            notifyFailure(callback, "正在请求中... 请勿重复请求");
            return;
        }
        synchronized (this) {
            if (requesting) {
                notifyFailure(callback, "正在请求中... 请勿重复请求");
                return;
            }
            requesting = Boolean.TRUE;
            //判断请求次数
            int request_retry_limit = CoroutineUtils.dfpConfig == null ? 3 : CoroutineUtils.dfpConfig.getRequest_retry_limit();
            // With the default limit 3, counts 0 to 3 pass, so four requests are allowed; this
            // class never resets requestCount.
            if (requestCount > request_retry_limit) {
                requesting = Boolean.FALSE;
                notifyFailure(callback, "请求次数过多，请稍后再试");
                return;
            }

            //判断上次请求时间
            long currentTime = System.currentTimeMillis();
            // Config value is in seconds and becomes ms; the default 600000 ms is ten minutes.
            // Example: last request at 1000000, a call at 1500000 is refused because 1600000
            // exceeds it.
            long request_retry_interval = CoroutineUtils.dfpConfig == null ? 600000L : CoroutineUtils.dfpConfig.getRequest_retry_interval() * 1000;
            if (lastRequestTime + request_retry_interval > currentTime) {
                requesting = Boolean.FALSE;
                notifyFailure(callback, "请求间隔过短，请稍后再试");
                return;
            }
            // Counted and stamped before sending, so failed requests also use up the limit and
            // restart the interval.
            requestCount++;
            lastRequestTime = currentTime;

            CoroutineUtils.prepare();

            //初始化native
            try {
                FpDebugLog.log("初始化native云配");
                FpDebugLog.log("Finger:RequestDFP---->", "retFromNative: " + Protect.getDFInterface6(CoroutineUtils.dfpParam));
            } catch (Throwable throwable) {
                // Native init failures are only logged; the request is still sent.
                FpDebugLog.log(throwable.getMessage());
            }

            FpDebugLog.log("调用requestDFP");
            DfpRequestListener listener = new DfpRequestListener(this, context, callback);
            // requesting stays TRUE until the listener's onSuccess or onError runs.
            CoroutineUtils.sendRequest(DfpServerUrl.buildSignUrl(DfpServerUrl.currentServer.getServerUrl()), context, false, false, listener, 0);
        }
    }

    /**
     * Without a callback the message is only logged.
     */
    public final void notifyFailure(Callback<String> callback, String message) {
        if (callback != null) {
            callback.onFailed(message);
        } else {
            FpDebugLog.log(message);
        }
    }
}
