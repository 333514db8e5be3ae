/*
 * Maps a passport JSON response to an ErrorCallback: "A00000" delivers the response's "data"
 * object to onSuccess, any other code delivers code and msg to onError, and a failed request calls
 * onException(null). Each call is skipped when the callback is null.
 */
package passport.login;

import app.account.flow.ErrorCallback;

import app.authcheck.AuthHelper;

import app.passport.util.ResponseListener;

import org.json.JSONObject;

public class LoginResultCallback implements ResponseListener {

    public final ErrorCallback callback;

    public LoginResultCallback(LoginManager mgr, ErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        String code = AuthHelper.optJsonString(response, "code");
        String message = AuthHelper.optJsonString(response, "msg");
        if("A00000".equals(code)){
            JSONObject params = AuthHelper.optJsonObject(response, "data");
            if(callback!=null){
                callback.onSuccess(params);
            }
        }else{
            if(callback!=null){
                callback.onError(code, message);
            }
        }

    }

    @Override
    public void onFailed(Object response) {
        if (callback != null) {
            // The failure payload is dropped; only the fact of failure reaches the callback.
            callback.onException(null);
        }
    }
}
