/*
 * Builds a fresh LoginResponse from a VIP-only response, setting code, msg and the VIP holders
 * from a top-level data array, with no user fields.
 */
package passport.sdk.parser;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.passport.proxy.AbstractVipParser;

public class SimpleLoginResponseParser extends AbstractVipParser {

    @Override
    public Object parse(JSONObject response) {
        UserInfo.LoginResponse result;

        // Unlike LoginResponseParser, this never starts from the logged-in user's response, and
        // all four VIP holders are new objects.
        result = new UserInfo.LoginResponse();
        UserInfo.Vip vip = new UserInfo.Vip();
        UserInfo.TennisVip tennisVip = new UserInfo.TennisVip();
        UserInfo.FunVip funVip = new UserInfo.FunVip();
        UserInfo.SportVip sportVip = new UserInfo.SportVip();
        result.vip = vip;
        result.tennisVip = tennisVip;
        result.funVip = funVip;
        result.sportVip = sportVip;

        String code = getString(response, "code");
        // The message comes from the "message" key, not "msg".
        String msg = getString(response, "message");
        JSONArray vipList = PassportHelper.optJsonArray(response, "data");

        result.code = code;
        result.msg = msg;

        parseVipList(vipList, result);
        return result;
    }

}
