/*
 * Splits a cookie response by its code: "A00000" sends the response's Set-Cookie header list to
 * the wrapped callback's onSuccess, and any other code sends the response message to onError. A
 * failed request sends onError with an empty message.
 */
package passport.login;

import app.account.flow.ResultCallback;

import app.authcheck.AuthHelper;


import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CookieResponseCallback extends app.passport.util.ResultCallback<Object, Object> {

    public final ResultCallback callback;

    public CookieResponseCallback(LoginManager manager, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(Object result, Object headerMap) {
        JSONObject data = (JSONObject) result;
        Map headers = (Map) headerMap;
        String code = AuthHelper.optJsonString(data, "code");
        if ("A00000".equals(code)) {
            // The list is null when the header is absent; CookieAcquireCallback's onSuccess turns
            // a null or empty list into an error.
            final List cookies = (List) headers.get("Set-Cookie");
            this.callback.onSuccess(cookies);
        } else {
            String msg = AuthHelper.optJsonString(data, "msg");
            this.callback.onError(msg);
        }
    }

    @Override
    public void onFailed(Object object) {
        this.callback.onError("");
    }
}
