package app.passport.core.parser.json;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.passport.proxy.AbstractVipParser;

/**
 * Reads the VIP service's answer (vip_info): its code and message and, on success, the list of
 * the user's VIP memberships under "data", into the VIP slots of a LoginResponse.
 */
public class VipInfoParser extends AbstractVipParser<UserInfo.LoginResponse> {
    @Override
    public UserInfo.LoginResponse parse(JSONObject root) {
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.code = getString(root, "code");
        response.msg = getString(root, "msg");
        if (!"A00000".equals(response.code)) {
            return null;
        }
        parseVipList(PassportHelper.optJsonArray(root, "data"), response);
        return response;
    }
}
