/*
 * Turns the JSON reply of a generate_opt request into a TokenCallback result: the opt_key on
 * success, onNetError for any other reply or a failed request.
 */
package app.zalvofen;

import android.text.TextUtils;

import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;
import zalvofen.callback.TokenCallback;

public final class GenerateOptCallback implements ResponseListener {

    public final TokenCallback callback;

    public GenerateOptCallback(TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(Object exception) {
        callback.onNetError();
    }

    @Override
    public void onSuccess(Object s) {
        JSONObject jsonObject = (JSONObject) s;
        PassportHelper.logPassport("QYZalvofen: ", "generate_opt result code is : " + jsonObject.optString("code"));
        // Success needs three things together: code "A00000", a data object, and a non-empty
        // opt_key. If any is missing, control falls through to onNetError below. For example,
        // {"code":"A00000","data":{}} gives an empty opt_key and so reports onNetError.
        if ("A00000".equals(jsonObject.optString("code"))) {
            JSONObject dataJson = jsonObject.optJSONObject("data");
            if (dataJson != null) {
                String opt_key = dataJson.optString("opt_key");
                String expire = dataJson.optString("expire");
                if (!TextUtils.isEmpty(opt_key)) {
                    callback.onToken(opt_key);
                    return;
                }
            }
        }
        callback.onNetError();
    }
}
