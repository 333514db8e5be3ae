/*
 * Parses a cookie-info reply and returns only its code string, or null when json is null. On
 * "A00000" it builds a LoginResponse from data.userinfo, data.cookie_qencry.value and
 * data.guidResult. It stores that response in LoginState and clears the temporary token, phone and
 * area code.
 */
package app.login.parser;

import app.passport.core.authcheck.JsonHelper;
import app.passport.proxy.AbstractVipParser;
import agent.response.LoginState;
import com.iqiyi.passportsdk.model.UserInfo;
import org.json.JSONObject;

public class CookieInfoParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject json) {
		String code = null;
        if (json != null) {
			UserInfo.LoginResponse response = new UserInfo.LoginResponse();
					
			code = getString(json, "code");
            JSONObject data = JsonHelper.optJsonObject(json, "data");
			// imgtype is read before the code check, but the response holding it is kept only when
			// the code is "A00000".
			response.imgtype = getInt(data, "imgtype");
			
			if ("A00000".equals(code)) {
				JSONObject cookieQencry = JsonHelper.optJsonObject(data, "cookie_qencry");
				JSONObject userInfo = JsonHelper.optJsonObject(data, "userinfo");
				JSONObject guidResult = JsonHelper.optJsonObject(data, "guidResult");

				response.setUserId(getString(userInfo, "uid"));
				response.cookie_qencry = getString(cookieQencry, "value");
				// This reply uses the field names nickname and phoneno, where the other parsers
				// use uname and phone.
				response.uname = getString(userInfo, "nickname");
				response.phone = getString(userInfo, "phoneno");

				if(guidResult != null){
					response.privilege_content = getString(guidResult, "privilege_content");
					response.choose_content = getString(guidResult, "choose_content");
					response.accept_notice = getString(guidResult, "accept_notice");
					response.bind_type = getString(guidResult, "bind_type");
				}

				LoginState loginState = LoginState.Holder.INSTANCE;
				loginState.setTempLoginToken(null, true);
				loginState.phone = null;
				loginState.areaCode = null;
				loginState.loginResponse = response;
			}

		}
        return code;
    }
}
