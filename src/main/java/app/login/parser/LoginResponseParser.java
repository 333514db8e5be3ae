package app.login.parser;

import app.passport.core.authcheck.JsonHelper;
import app.passport.proxy.AbstractVipParser;
import agent.response.LoginState;
import passport.login.PassportConfig;
import com.iqiyi.passportsdk.model.UserInfo;
import org.json.JSONObject;

public class LoginResponseParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject jSONObject) {
        // Results of the parse are written into this shared state object, as well as returned.
        LoginState loginState = LoginState.Holder.INSTANCE;
        // The returned object carries only code and msg; parsed login fields go to loginState
        // instead.
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        if (jSONObject != null) {
            String optJsonString = JsonHelper.optJsonStringOrDefault(jSONObject, "code", null);
            String optJsonString2 = JsonHelper.optJsonStringOrDefault(jSONObject, "msg", null);

            response.code = optJsonString;
            response.msg = optJsonString2;

			JSONObject optJsonObject = JsonHelper.optJsonObject(jSONObject, "data");

			// A missing "code" gives null here, so an empty String is switched on
			// instead.
			switch(optJsonString == null ? "" : optJsonString){
				case "A00000":
					String optJsonString3 = JsonHelper.optJsonStringOrDefault(optJsonObject, "authcookie", null);

					// This object, not the returned one, becomes the current login response and
					// holds only the auth cookie.
					UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
					loginResponse.cookie_qencry = optJsonString3;

					// Success clears the temporary token, phone and area code left over from an
					// earlier step.
					loginState.setTempLoginToken(null, true);
					loginState.phone = null;
					loginState.areaCode = null;
					loginState.loginResponse = loginResponse;

					break;

				case "P01118":
					if (optJsonObject != null) {
						loginState.processToken = JsonHelper.optJsonStringOrDefault(optJsonObject, "token", "");
					}

					break;

				case "P00807":
					if (optJsonObject != null) {
						PassportConfig.Holder.INSTANCE.registerToken = JsonHelper.optJsonStringOrDefault(optJsonObject, "token", "");
					}

					break;

				// This code and P00803 keep a token for a later step together with the phone or
				// email it refers to.
				case "P00801":
					if (optJsonObject != null) {
						loginState.setTempLoginToken(JsonHelper.optJsonStringOrDefault(optJsonObject, "token", ""), true);
						loginState.phone = JsonHelper.optJsonStringOrDefault(optJsonObject, "phone", "");
						loginState.areaCode = JsonHelper.optJsonStringOrDefault(optJsonObject, "area_code", "");
					}

					break;

				case "P00803":
					if (optJsonObject != null) {
						loginState.setTempLoginToken(JsonHelper.optJsonStringOrDefault(optJsonObject, "token", ""), true);
						loginState.email = JsonHelper.optJsonStringOrDefault(optJsonObject, "email", "");
					}
					break;
			}
        }
        return response;
    }
}
