/*
 * Completes third-party login against the passport service. saveAuthToken posts the provider's
 * token data, and its listener either resubmits on P01119 or passes the code to handleLoginCode.
 * handleLoginCode finishes the login on A00000 or routes every other code to one LoginListener
 * method. The shared LoginState singleton carries the login type, the security phone and the
 * response whose cookie completes the login. Source 29 skips the HTTP request and goes through
 * PassportUtils instead.
 */
package app.lite.model;

import android.text.TextUtils;

import com.iqiyi.passportsdk.model.UserInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.authcheck.PassportHelper;
import app.passport.util.HttpRequest;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.login.parser.AuthResponseParser;
import app.passport.lite.net.PassportRequestQueue;
import agent.response.LoginState;
import app.authcheck.PsdkUtils;
import passport.pingback.PassportStatistics;

public class ThirdPartyLoginHelper
{

    // Dispatches a passport response code to the matching listener callback.
    public static void handleLoginCode(int type, String code, String msg, LoginListener listener)
    {
        LoginState state = LoginState.Holder.INSTANCE;
        // The converted type string is used only by the A00000 login call.
        String loginType = PsdkUtils.getThirdPartyLoginType(type);

        switch (code)
        {
            case "A00000":
            {
                // Login uses the cookie already held in the shared LoginState response, not
                // anything in msg. ProfileFillCallback then copies profile fields and calls
                // onFinish.
                PassportHelper.loginInternal(state.loginResponse.cookie_qencry, true, loginType, false, new ProfileFillCallback(listener));
                return;
            }
            case "P00180":
            case "P00182":
                // These two codes and the default branch send a failure pingback tagged with "Ty"
                // plus the code, for example "TyP00180". The other routed codes send no pingback
                // here.
                PassportStatistics.sendFailPingback("Ty" + code);
                listener.onError(code, msg);
                return;
            case "P00801":
                // For P00801 the message text is stored as the security phone before the listener
                // is told to cancel.
                state.securityPhone = msg;
                listener.onCancel();
                return;
            case "P00803":
                listener.onSwitch();
                return;
            case "P00807":
                listener.onClose();
                return;
            case "P00908":
                listener.onNotify(msg);
                return;
            case "P00950":
            case "P00951":
                listener.onResult(code, msg);
                return;
            case "P01118":
                listener.onStatus(code, msg);
                return;
            default:
                PassportStatistics.sendFailPingback("Ty" + code);
                listener.onFailure(code, msg);
        }
    }

    public static void saveAuthToken(final int source, final String ouid, final String ouname, final String atoken, final String expire, final String icon, final LoginListener listener)
    {
        // onRetry fires on every call, including the resubmission after a P01119 response.
        listener.onRetry();
        // Source 29 hands atoken and the listener to PassportUtils and sends no request from here.
        if (source == 29)
        {
            PassportUtils.requestWeixinLogin(atoken, listener);
            return;
        }
        String loginType = PsdkUtils.getThirdPartyLoginType(source);
        LoginState.Holder.INSTANCE.thirdLoginType = loginType;
        final AuthResponseParser parser = new AuthResponseParser();
        HttpRequest<UserInfo.LoginResponse> request = new HttpRequest<>();
        request.url = "https://passport.iqiyi.com/apis/thirdparty/save_auth_token.action";
        request.method = 1;
        Map<String, String> params = new HashMap<>();
        params.put("source", "" + source);
        params.put("ouid", ouid);
        params.put("atoken", atoken);
        params.put("ouname", ouname);
        params.put("expire", expire);
        params.put("verifyPhone", "1");
        params.put("is_reg_confirm", "1");

        Objects.requireNonNull(PassportHelper.getClientConfig());
        params.put("union_app", "090");
        // icon is sent only when it is non-empty; a null or empty value omits the key.
        if (!TextUtils.isEmpty(icon))
        {
            params.put("icon", icon);
        }
        params.put("envinfo", "");
        params.put("sports_account_merge", "1");
        // Signing runs once every parameter, including the optional icon, is in the map.
        PassportUtils.signParams(params);
        request.params = params;
        request.parser = parser;
        request.connectTimeout = 1;
        request.secure = true;
        request.listener = new ResponseListener() {
            @Override
            public void onSuccess(Object obj) {
                final UserInfo.LoginResponse response = (UserInfo.LoginResponse) obj;
                // P01119 restarts saveAuthToken with identical arguments, which calls onRetry
                // again and sends a new request. Any other code goes to handleLoginCode with this
                // source.
                if ("P01119".equals(response.code)) {
                    ThirdPartyLoginHelper.saveAuthToken(source, ouid, ouname, atoken, expire, icon, listener);
                } else {
                    ThirdPartyLoginHelper.handleLoginCode(source, response.code, response.msg, listener);
                }
            }

            @Override
            public void onFailed(Object obj) {
                // Transport errors never reach handleLoginCode; the listener gets onFailure with
                // empty code and message.
                PassportHelper.reportError("", obj, "save_auth_token.action");
                listener.onFailure("", "");
            }
        };
        ((PassportRequestQueue) PassportHelper.getRequestQueue()).sendRequestWithRetry(request, null);
    }
}
