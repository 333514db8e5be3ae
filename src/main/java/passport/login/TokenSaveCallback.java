/*
 * Saves the qencry cookie value from a successful response: only code "A00000" with a non-empty
 * "data" string reaches saveCookieQencry on the LoginManager singleton, and failed requests are
 * ignored.
 */
package passport.login;

import app.passport.util.ResponseListener;

import org.json.JSONObject;

import app.util5.StringUtils;

public class TokenSaveCallback implements ResponseListener {

    public TokenSaveCallback(LoginManager manager) {
    }

    @Override
    public void onSuccess(Object result) {
        JSONObject response = (JSONObject) result;
        String code = response.optString("code");
        if ("A00000".equals(code)) {
            String qencry = response.optString("data");
            if (!StringUtils.isEmpty(qencry)) {
                LoginManager.getInstance().saveCookieQencry(qencry);
            }
        }

    }

    @Override
    public void onFailed(Object response) {

    }
}
