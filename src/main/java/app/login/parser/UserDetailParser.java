package app.login.parser;

import app.passport.core.authcheck.JsonHelper;
import app.passport.proxy.AbstractVipParser;
import agent.response.LoginState;
import passport.login.PassportConfig;
import com.iqiyi.passportsdk.model.UserInfo;
import org.json.JSONObject;

public class UserDetailParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject jSONObject) {
		// Results are written to shared login state; the return value holds only code and msg.
		LoginState loginState = LoginState.Holder.INSTANCE;
	
		UserInfo.LoginResponse response = new UserInfo.LoginResponse();
		
		
		if (jSONObject != null) {
				String code = getString(jSONObject, "code");
				String msg = getString(jSONObject, "msg");
				
				response.code = code;
				response.msg = msg;
				
				JSONObject data = JsonHelper.optJsonObject(jSONObject, "data");
				// A null code throws NullPointerException at this switch.
				switch(code){
					case "P00801":
						if(data != null){
							loginState.setTempLoginToken(JsonHelper.optJsonStringOrDefault(data, "token", ""), true);
							loginState.phone = JsonHelper.optJsonStringOrDefault(data, "phone", "");
							loginState.areaCode = JsonHelper.optJsonStringOrDefault(data, "area_code", "");
						}

						break;


					case "P00803":
						if(data != null){
							loginState.setTempLoginToken(JsonHelper.optJsonStringOrDefault(data, "token", ""), true);
							loginState.email = JsonHelper.optJsonStringOrDefault(data, "email", "");
						}

						break;


					case "P00807":
						if (data != null) {

							PassportConfig.Holder.INSTANCE.registerToken = JsonHelper.optJsonStringOrDefault(data, "token", "");
						}

						break;


					case "P01118":
						if (data != null) {
							loginState.processToken = JsonHelper.optJsonStringOrDefault(data, "token", "");
						}

						break;


					case "P02040":
						JsonHelper.parseMergeBean(data, "", "");
						break;


					case "A00000":
						UserInfo.LoginResponse user = new UserInfo.LoginResponse();

						user.setUserId(getString(data, "uid"));
						user.uname = getString(data, "uname");
						user.cookie_qencry = getString(data, "cookie_qencry");
						user.loginState = getString(data, "login_state");
						user.icon = getString(data, "icon");
						user.accountType = getString(data, "accountType"); // 标记账号类型

						// A missing email is left unset instead of taking the getString default.
						if(data != null && data.has("email")){
							user.email = getString(data, "email");
						}

						// A Vip object is attached even when "qiyi_vip_info" is absent, with its
						// fields left unset.
						UserInfo.Vip vip = new UserInfo.Vip();
						JSONObject optJsonObject = JsonHelper.optJsonObject(data, "qiyi_vip_info");
						
						if(optJsonObject != null){
							vip.level = getString(optJsonObject, "level");
							vip.status = getString(optJsonObject, "status");
							vip.payType = getString(optJsonObject, "pay_type");
							vip.name = JsonHelper.optJsonStringOrDefault(optJsonObject, "name", "");
							vip.vType = getString(optJsonObject, "v_type");
							vip.type = getString(optJsonObject, "type");
							vip.deadline = JsonHelper.optJsonStringOrDefault(optJsonObject, "deadline", "");
							// The "surplus" field is stored as validUntil.
							vip.validUntil = JsonHelper.optJsonStringOrDefault(optJsonObject, "surplus", "");
							vip.channel = JsonHelper.optJsonStringOrDefault(optJsonObject, "channel", "");
							vip.autoRenew = JsonHelper.optJsonStringOrDefault(optJsonObject, "autoRenew", "");
						}


						user.vip = vip;
						// Unlike the other parsers, the guid fields are read without a null check
						// on the object.
						JSONObject optJsonObject2 = JsonHelper.optJsonObject(data, "guid");
						user.bind_type = getString(optJsonObject2, "bind_type");
						user.privilege_content = getString(optJsonObject2, "privilege_content");
						user.accept_notice = getString(optJsonObject2, "accept_notice");
						user.choose_content = getString(optJsonObject2, "choose_content");

						loginState.setTempLoginToken(null, true);
						loginState.phone = null;
						loginState.areaCode = null;
						loginState.loginResponse = user;

						break;

				}

		}

        return response;
    }
}
