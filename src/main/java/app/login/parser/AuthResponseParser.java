/*
 * Parses an auth-token JSON reply into a LoginResponse that carries only code and msg, and records
 * the code in PingbackState under "save_auth_token". Depending on the code, it also updates shared
 * state. On "A00000" it builds a full LoginResponse from data.userinfo and data.guid and puts it
 * in LoginState. Other codes store verify info, the register token, a temporary token, the process
 * token, or merge data.
 */
package app.login.parser;

import app.passport.core.authcheck.JsonHelper;
import app.passport.proxy.AbstractVipParser;
import agent.response.LoginState;
import passport.login.PassportConfig;
import passport.pingback.PingbackState;
import psdk.verify.LoginSecondVerifyBean;
import psdk.verify.VerifyBeanHolder;
import com.iqiyi.passportsdk.model.UserInfo;
import org.json.JSONObject;

public class AuthResponseParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject json) {
		LoginState loginState = LoginState.Holder.INSTANCE;
        // Only code and msg are set on this object; user details go to a separate object stored in
        // LoginState.
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();

        String code = getString(json, "code");
        String msg = getString(json, "msg");

        response.code = code;
        response.msg = msg;

        PingbackState.instance.setErrorCode(code, msg, "save_auth_token");

        JSONObject data = JsonHelper.optJsonObject(json, "data");
        switch(code){
			case "A00000":
                JSONObject userInfo = JsonHelper.optJsonObject(data, "userinfo");
                JSONObject guid = JsonHelper.optJsonObject(data, "guid");

                UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();

                loginResponse.setUserId(getString(userInfo, "uid"));
                // The auth cookie is read from data itself, not from userinfo.
                loginResponse.cookie_qencry = getString(data, "authcookie");
                loginResponse.uname = getString(userInfo, "uname");
                loginResponse.phone = getString(userInfo, "phone");

                if(guid != null){
					loginResponse.privilege_content = getString(guid, "privilege_content");
					loginResponse.choose_content = getString(guid, "choose_content");
					loginResponse.accept_notice = getString(guid, "accept_notice");
					loginResponse.bind_type = getString(guid, "bind_type");
                }

				// Clears the temporary token, phone and area code before storing the logged-in
				// response.
				loginState.setTempLoginToken(null, true);
				loginState.phone = null;
				loginState.areaCode = null;
				loginState.loginResponse = loginResponse;

				break;


			case "P00950":
			case "P00951":
				boolean flag;
				if (!"P00950".equals(code) && !"P00951".equals(code)) {
					flag = false;
				} else {
					flag = true;
				}

				if (flag) {
					String uid = JsonHelper.optJsonString(data, "uid");
					String uidEnc = JsonHelper.optJsonString(data, "uid_enc");
					String phone = JsonHelper.optJsonString(data, "phone");

					// Stores uid, uid_enc and phone from data in the static
					// VerifyBeanHolder.verifyBean, replacing any earlier bean.
					VerifyBeanHolder.verifyBean = new LoginSecondVerifyBean(uid, uidEnc, phone);

				}
				else{
					VerifyBeanHolder.verifyBean = null;
				}

				break;

			case "P00807":
				if (data != null) {
					// A missing token gives "" rather than null.
					String token = JsonHelper.optJsonStringOrDefault(data, "token", "");
					PassportConfig.Holder.INSTANCE.registerToken = token;
				}

				break;

			case "P00801":

				if (data != null) {
					// Stores the token with the phone and area code, each defaulting to "" when
					// absent; nothing changes when data is missing.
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


			case "P01118":
				if (data != null) {
					loginState.processToken = JsonHelper.optJsonStringOrDefault(data, "token", "");
				}

				break;

			case "P02040":
				// Passes data with two empty strings to parseMergeBean; its return value is not
				// kept.
				JsonHelper.parseMergeBean(data, "", "");
				break;

        }

        return response;
    }
}
