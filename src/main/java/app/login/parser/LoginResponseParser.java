/*
 * Parses a login reply into a LoginResponse holding code and msg, and copies some codes into
 * shared state. "A00000" stores in LoginState a response that carries only the auth cookie. Other
 * codes save the process token, the register token, or a temporary token with phone and area code
 * or email.
 */
package app.login.parser;

import app.passport.core.authcheck.JsonHelper;
import app.passport.proxy.AbstractVipParser;
import agent.response.LoginState;
import passport.login.PassportConfig;
import com.iqiyi.passportsdk.model.UserInfo;
import org.json.JSONObject;

public class LoginResponseParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject json) {
        LoginState loginState = LoginState.Holder.INSTANCE;
        // This object is returned even when json is null, with code and msg left unset.
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        if (json != null) {
            String code = JsonHelper.optJsonStringOrDefault(json, "code", null);
            String msg = JsonHelper.optJsonStringOrDefault(json, "msg", null);

            response.code = code;
            response.msg = msg;

			JSONObject data = JsonHelper.optJsonObject(json, "data");

			// A missing "code" gives null here, so an empty String is switched on
			// instead.
			switch(code == null ? "" : code){
				case "A00000":
					// A missing authcookie leaves cookie_qencry null, because the default here is
					// null.
					String authCookie = JsonHelper.optJsonStringOrDefault(data, "authcookie", null);

					UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
					loginResponse.cookie_qencry = authCookie;

					loginState.setTempLoginToken(null, true);
					loginState.phone = null;
					loginState.areaCode = null;
					loginState.loginResponse = loginResponse;

					break;

				case "P01118":
					if (data != null) {
						loginState.processToken = JsonHelper.optJsonStringOrDefault(data, "token", "");
					}

					break;

				case "P00807":
					if (data != null) {
						PassportConfig.Holder.INSTANCE.registerToken = JsonHelper.optJsonStringOrDefault(data, "token", "");
					}

					break;

				case "P00801":
					if (data != null) {
						// Token, phone and area code each default to "", and nothing changes when
						// data is absent.
						loginState.setTempLoginToken(JsonHelper.optJsonStringOrDefault(data, "token", ""), true);
						loginState.phone = JsonHelper.optJsonStringOrDefault(data, "phone", "");
						loginState.areaCode = JsonHelper.optJsonStringOrDefault(data, "area_code", "");
					}

					break;

				case "P00803":
					if (data != null) {
						loginState.setTempLoginToken(JsonHelper.optJsonStringOrDefault(data, "token", ""), true);
						loginState.email = JsonHelper.optJsonStringOrDefault(data, "email", "");
					}
					break;
			}
        }
        return response;
    }
}
