/*
 * Runs the two requests of a scan login. requestQrLogin asks the server about a scanned token and,
 * on "A00000", stores the parsed result in DeviceSession; confirmQrLogin later reads the device id
 * from that stored result, so calling it first sends an empty device id. The static ready flag and
 * lastFailTime are shared by all requests and updated from the response callbacks.
 */
package agent.response;

import org.velreren.android.video.ui.account.extraapi.IPassportExtraApi;
import org.velreren.video.module.icommunication.Callback;

import d.a.k.account.DeviceSession;
import app.passport.callback.VoidCallbackAdapter;
import app.passport.module.network.RequestQueue;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import passport.module.PassportApiHelper;
import app.authcheck.PassportHelper;
import psdk.core.account.common.PassportUtils;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

import org.json.JSONObject;

/**
 * 扫码登录辅助工具
 *
 */
public class QrLoginHelper {
    /**
     * Set back to true after every requestQrLogin response, success or failure.
     */
    public static boolean ready = true;
    /**
     * Wall-clock millis of the latest "P00908" reply or failed requestQrLogin.
     */
    public static long lastFailTime;

    /**
     * 请求扫码状态
     */
    public static void requestQrLogin(final String token, final Callback<String> callback) {
        // callback is used without a null check here, so it must be non-null.
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                AgentResponseParser.AgentResult agentResult = (AgentResponseParser.AgentResult) o;
                if (agentResult != null && "A00000".equals(agentResult.code)) {
                    DeviceSession.Holder.INSTANCE.state = agentResult;
                    callback.onSuccess(null);
                } else if (agentResult != null && "P00908".equals(agentResult.code)) {
                    // "P00908" counts as success for the caller, which receives the server message
                    // instead of null, yet is timed like a failure.
                    callback.onSuccess(agentResult.message);
                    lastFailTime = System.currentTimeMillis();
                } else {
                    // Other codes, and a null result, reuse onFailed with the message or null;
                    // that call also sets ready, then the line below sets it again.
                    onFailed(agentResult != null ? agentResult.message : null);
                }
                ready = true;
            }

            @Override
            public void onFailed(Object o) {
                callback.onFail(o);
                lastFailTime = System.currentTimeMillis();
                ready = true;
            }
        };
        HttpRequest<AgentResponseParser.AgentResult> request = PassportHelper.getService(IPassportExtraApi.class)
                .qrTokenLogin(token, PassportUtils.getCookieQencry(), StringUtils.getDeviceTag(PassportHelper.getAppContext()), "");
        request.readTimeout = 2000;
        // The parser turns the body into the AgentResult the listener casts to.
        request.parser = new AgentResponseParser();
        request.listener = listener;
        ((RequestQueue) PassportHelper.getRequestQueue()).sendRequestWithRetry(request, null);
    }

    public static void confirmQrLogin(String token, final Callback callback) {
        String deviceId = "";
        // Stays empty until a requestQrLogin reply with "A00000" has stored a session state.
        if (DeviceSession.Holder.INSTANCE.state != null) {
            deviceId = DeviceSession.Holder.INSTANCE.state.deviceId;
        }
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onSuccess(Object o) {
                PassportStatistics.sendAltActPingback("accguard_scan_suc");
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(Object o) {
                if (callback != null) {
                    callback.onFail(o);
                }
            }
        };
        HttpRequest<JSONObject> request = PassportApiHelper.getPassportApi().qrTokenLoginConfirm(token, PassportUtils.getCookieQencry(), deviceId);
        request.listener = new VoidCallbackAdapter(listener, "", "", "");
        ((RequestQueue) PassportHelper.getRequestQueue()).sendRequestWithRetry(request, null);
    }

    public static int getAuthorizationAction(String token) {
        int action = 0;
        // An empty token gives 0 without parsing or logging.
        if (!StringUtils.isEmpty(token)) {
            action = StringUtils.parseActionCode(token);
            PassportHelper.logPassport("ScanOpt", "getAuthorizationCallAction : " + action);
        }
        return action;
    }
}
