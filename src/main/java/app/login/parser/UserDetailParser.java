/*
 * Parses a user-detail reply into a LoginResponse carrying code and msg. For "A00000" it builds a
 * full user with VIP info and guide fields and puts it in LoginState, not in the returned object.
 * The other codes save a temporary token with phone or email, the register token or the process
 * token, or pass data to parseMergeBean. A null json returns an empty response.
 */
package app.login.parser;

import app.passport.core.authcheck.JsonHelper;
import app.passport.proxy.AbstractVipParser;
import agent.response.LoginState;
import passport.login.PassportConfig;
import com.iqiyi.passportsdk.model.UserInfo;
import org.json.JSONObject;

public class UserDetailParser extends AbstractVipParser {
    @Override
    public Object parse(JSONObject json) {
		LoginState loginState = LoginState.Holder.INSTANCE;
	
		UserInfo.LoginResponse response = new UserInfo.LoginResponse();
		
		
		if (json != null) {
				String code = getString(json, "code");
				String msg = getString(json, "msg");
				
				response.code = code;
				response.msg = msg;
				
				JSONObject data = JsonHelper.optJsonObject(json, "data");
				switch(code){
					case "P00801":
						if(data != null){
							// Token, phone and area code default to "" and are written only when
							// data is present.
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
						// Passes data with two empty strings; the result is discarded.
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

						// email is assigned only when data has the key, so an absent email keeps
						// the object's default.
						if(data != null && data.has("email")){
							user.email = getString(data, "email");
						}

						// The Vip is attached even when qiyi_vip_info is missing, and then it
						// keeps its default fields.
						UserInfo.Vip vip = new UserInfo.Vip();
						JSONObject vipInfo = JsonHelper.optJsonObject(data, "qiyi_vip_info");
						
						if(vipInfo != null){
							vip.level = getString(vipInfo, "level");
							vip.status = getString(vipInfo, "status");
							vip.payType = getString(vipInfo, "pay_type");
							vip.name = JsonHelper.optJsonStringOrDefault(vipInfo, "name", "");
							vip.vType = getString(vipInfo, "v_type");
							vip.type = getString(vipInfo, "type");
							vip.deadline = JsonHelper.optJsonStringOrDefault(vipInfo, "deadline", "");
							// The "surplus" key fills validUntil. name, deadline, surplus, channel
							// and autoRenew default to "", while the other fields come through
							// getString.
							vip.validUntil = JsonHelper.optJsonStringOrDefault(vipInfo, "surplus", "");
							vip.channel = JsonHelper.optJsonStringOrDefault(vipInfo, "channel", "");
							vip.autoRenew = JsonHelper.optJsonStringOrDefault(vipInfo, "autoRenew", "");
						}


						user.vip = vip;
						JSONObject guid = JsonHelper.optJsonObject(data, "guid");
						user.bind_type = getString(guid, "bind_type");
						user.privilege_content = getString(guid, "privilege_content");
						user.accept_notice = getString(guid, "accept_notice");
						user.choose_content = getString(guid, "choose_content");

						// Clears the temporary token, phone and area code before storing the user
						// as the current login response.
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
