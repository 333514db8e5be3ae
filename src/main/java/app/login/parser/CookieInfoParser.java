package app.login.parser;

import app.passport.core.authcheck.JsonHelper;
import app.passport.proxy.AbstractVipParser;
import agent.response.LoginState;
import com.iqiyi.passportsdk.model.UserInfo;
import org.json.JSONObject;

/**
 * Returns the response code string; the filled response object is kept only in loginState.
 */
public class CookieInfoParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject jSONObject) {
		String code = null;
        if (jSONObject != null) {
			UserInfo.LoginResponse response = new UserInfo.LoginResponse();
					
			code = getString(jSONObject, "code");
            JSONObject optJsonObject = JsonHelper.optJsonObject(jSONObject, "data");
			// Read before the code check, so imgtype is taken from error responses as well.
			response.imgtype = getInt(optJsonObject, "imgtype");
			
			if ("A00000".equals(code)) {
				JSONObject optJsonObject2 = JsonHelper.optJsonObject(optJsonObject, "cookie_qencry");
				JSONObject optJsonObject3 = JsonHelper.optJsonObject(optJsonObject, "userinfo");
				JSONObject optJsonObject4 = JsonHelper.optJsonObject(optJsonObject, "guidResult");

				// This endpoint uses "nickname" and "phoneno", unlike the "uname" and "phone" keys
				// used in AuthResponseParser.
				response.setUserId(getString(optJsonObject3, "uid"));
				response.cookie_qencry = getString(optJsonObject2, "value");
				response.uname = getString(optJsonObject3, "nickname");
				response.phone = getString(optJsonObject3, "phoneno");

				if(optJsonObject4 != null){
					response.privilege_content = getString(optJsonObject4, "privilege_content");
					response.choose_content = getString(optJsonObject4, "choose_content");
					response.accept_notice = getString(optJsonObject4, "accept_notice");
					response.bind_type = getString(optJsonObject4, "bind_type");
				}

				LoginState loginState = LoginState.Holder.INSTANCE;
				loginState.setTempLoginToken(null, true);
				loginState.phone = null;
				loginState.areaCode = null;
				// Unlike the other parsers, the object stored in state here is the same one this
				// method fills.
				loginState.loginResponse = response;
			}

		}
        return code;
    }
}
