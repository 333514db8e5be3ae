/*
 * Parses a login or account-switch response into a UserInfo.LoginResponse and updates shared state
 * on the way: the second-verify holder, the PassportConfig VIP info, per-user editable-field flags
 * and the icon and nickname auditing flags. When a user is logged in, the current login response
 * is updated instead of a new one, so fields absent here keep earlier values. Error codes return
 * early with only code, msg and top-level data fields set. Only A00000 goes on to read user info,
 * optional sections and the VIP list through parseVipList.
 */
package passport.sdk.parser;

import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import app.util5.StringUtils;
import app.passport.model.CheckEnvResult;
import passport.login.PassportConfig;
import app.passport.proxy.AbstractVipParser;
import psdk.verify.LoginSecondVerifyBean;
import psdk.verify.VerifyBeanHolder;

public class LoginResponseParser extends AbstractVipParser<UserInfo.LoginResponse> {
    // 0--login, 1--switch users
    public int mode;
    /**
     * extraKey and extraValue are used only for code P02040, where they go to parseMergeBean; the
     * one-argument constructor leaves them null.
     */
    public String extraKey;
    public String extraValue;

    public LoginResponseParser(int mode) {
        this.mode = mode;
    }

    public LoginResponseParser(int mode, String key, String value) {
        this.mode = mode;
        extraKey = key;
        extraValue = value;
    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject response) {
        UserInfo.LoginResponse result;
        // only the code is logged, the response carries tokens and cookies
        PassportUtils.logPassport("AbsParser-->", "code=" + getString(response, "code"));
        // Starting from the current user's login response means only the fields set below are
        // fresh; anything not overwritten still belongs to that response.
        if (PassportUtils.isLoggedIn()) {
            result = PassportUtils.copyUserInfo().getLoginResponse();
        } else {
            result = new UserInfo.LoginResponse();
        }

        String code = getString(response, "code");
        JSONObject data = PassportHelper.optJsonObject(response, "data");
        result.msg = PassportHelper.optJsonStringOrDefault(response, "msg", "");
        result.code = code;
        result.isDegrade = PassportHelper.optJsonBoolean(data, "degrade", false);//降级标志
        // The four VIP holders are created when missing, so every returned result has non-null
        // vip, tennisVip, funVip and sportVip.
        if (result.vip == null) {
            result.vip = new UserInfo.Vip();
        }
        if (result.tennisVip == null) {
            result.tennisVip = new UserInfo.TennisVip();
        }
        if (result.funVip == null) {
            result.funVip = new UserInfo.FunVip();
        }
        //体育会员
        if (result.sportVip == null) {
            result.sportVip = new UserInfo.SportVip();
        }
        // Only a plain login touches the verify holder. P00950 and P00951 mean a second
        // verification is needed, so uid, uid_enc and phone are kept for that step; any other code
        // clears a stale bean.
        if (mode == 0) {
            boolean isSecurityVerify = "P00950".equals(code) || "P00951".equals(code);
            if (!isSecurityVerify) {
                VerifyBeanHolder.verifyBean = null;
            } else {
                String uid = PassportHelper.optJsonString(data, "uid");
                String uid_enc = PassportHelper.optJsonString(data, "uid_enc");
                String phone = PassportHelper.optJsonString(data, "phone");
                VerifyBeanHolder.verifyBean = new LoginSecondVerifyBean(uid, uid_enc, phone);
            }
        }
        // When data is missing, no token, device or user field is touched and the result carries
        // only code, msg and the degrade flag.
        if (data != null) {
            result.token = PassportHelper.optJsonStringOrDefault(data, "token", "");
            result.newdevice_phone = PassportHelper.optJsonStringOrDefault(data, "phone", "");
            result.newdevice_area_code = PassportHelper.optJsonStringOrDefault(data, "area_code", "");
            result.newDeviceBindPhone = PassportHelper.optJsonBoolean(data, "guide_to_bind_phone", false);
            result.need_up_msg = PassportHelper.optJsonBoolean(data, "need_up_msg", false);
            result.recommend_qrcode = PassportHelper.optJsonBoolean(data, "recommend_qrcode", false);
            result.master_device = PassportHelper.optJsonStringOrDefault(data, "master_device", "");
            result.isNeedCode = PassportHelper.optJsonIntOrDefault(data, "needcode", 0);
            result.imgtype = getInt(data, "imgtype");
            // P02040 hands data to parseMergeBean with the extra key and value, then returns
            // without reading user info.
            if ("P02040".equals(code)) {
                PassportHelper.parseMergeBean(data, extraKey, extraValue);
                return result;
            } else if ("P00223".equals(code)) {
                JSONObject authData = PassportHelper.optJsonObject(data, "data");
                if (authData != null) {
                    CheckEnvResult vipInfo = new CheckEnvResult();
                    vipInfo.level = authData.optInt("level");
                    vipInfo.token = authData.optString("token");
                    vipInfo.authType = authData.optInt("auth_type");
                    PassportConfig.Holder.INSTANCE.vipInfo = vipInfo;
                }
                return result;
            } else if (!"A00000".equals(code)) {
                // other errors:
                return result;
            }
            // For a user switch the user fields live under data.login_userinfo. Without that
            // object the method returns null instead of a partial result.
            if (mode == 1) {
                data = PassportHelper.optJsonObject(data, "login_userinfo"); // 换账号的时候，需要拿 login_userinfo 里面的值。
                if (data == null) {
                    return null;
                }
            }
            JSONObject userinfo = PassportHelper.optJsonObject(data, "userinfo");
            JSONObject guid = PassportHelper.optJsonObject(data, "guid");
            JSONObject updateItems = PassportHelper.optJsonObject(data, "update_items");
            JSONArray vipList = PassportHelper.optJsonArray(data, "vip_list");
            JSONObject regInfo = PassportHelper.optJsonObject(data, "reginfo");

            JSONObject iconPendant = PassportHelper.optJsonObject(data, "icon_pendant");
            JSONObject sportsInfo = PassportHelper.optJsonObject(data, "sportsinfo");
            if (sportsInfo != null) {
                result.sportUid = getString(sportsInfo, "xuid");
            }

            if (guid != null) {
                result.privilege_content = getString(guid, "privilege_content");
                result.choose_content = getString(guid, "choose_content");
                result.accept_notice = getString(guid, "accept_notice");
                result.bind_type = getString(guid, "bind_type");
            }

            result.insecure_account = getInt(data, "insecure_account");
            result.cookie_qencry = getString(data, "authcookie");
            String uid = getString(userinfo, "uid");
            result.setUserId(uid);
            result.uname = getString(userinfo, "nickname");
            result.phone = getString(userinfo, "phone");
            result.area_code = getString(userinfo, "area_code");
            result.email = getString(userinfo, "email");
            result.icon = getString(userinfo, "icon");
            String _accountType = getString(userinfo, "account_type");
            String _accountType2 = getString(userinfo, "accountType");
            // The account type comes from account_type and falls back to accountType when that is
            // empty.
            result.accountType = StringUtils.isEmpty(_accountType) ? _accountType2 : _accountType;
            result.email = getString(userinfo, "email");
            result.edu = getString(userinfo, "edu");
            result.birthday = getString(userinfo, "birthday");
            result.self_intro = getString(userinfo, "self_intro");
            result.gender = getString(userinfo, "gender");
            result.province = getString(userinfo, "province");
            result.city = getString(userinfo, "city");
            result.real_name = getString(userinfo, "real_name");
            result.work = getString(userinfo, "work");
            result.activated = getString(userinfo, "activated");
            result.jointime = PassportHelper.optJsonLongOrDefault(userinfo, "jointime", 0L);//加入时间
            if (regInfo != null) {
                result.ptid = getString(regInfo, "ptid");
                result.agenttype = getString(regInfo, "agenttype");
            }

            //头像挂件资源
            if (iconPendant == null) {
                // A missing pendant is stored as an empty string rather than null; otherwise the
                // whole pendant object is kept as JSON text.
                result.pendantInfo = "";
            } else {
                result.pendantInfo = String.valueOf(iconPendant);
            }
            // Each editable flag is saved in the preferences file for this uid. Missing keys read
            // as false, except CITY and PROVINCE, which default to true.
            if (updateItems != null) {
                boolean isNicknameEditable = updateItems.optBoolean("NICK");
                boolean isGenderEditable = updateItems.optBoolean("GENDER");
                boolean isIconEditable = updateItems.optBoolean("ICON");
                boolean isSelfIntroEditable = updateItems.optBoolean("SELF_INTRO");
                boolean isBirthdayEditable = updateItems.optBoolean("BIRTHDAY");
                boolean isHometownEditable = updateItems.optBoolean("CITY", true);
                boolean isResidenceEditable = updateItems.optBoolean("PROVINCE", true);

                PassportHelper.putBooleanSetting("NICK", isNicknameEditable, PassportHelper.getSpNameForUser(uid));
                PassportHelper.putBooleanSetting("ICON", isIconEditable, PassportHelper.getSpNameForUser(uid));
                PassportHelper.putBooleanSetting("GENDER", isGenderEditable, PassportHelper.getSpNameForUser(uid));
                PassportHelper.putBooleanSetting("BIRTHDAY", isBirthdayEditable, PassportHelper.getSpNameForUser(uid));
                PassportHelper.putBooleanSetting("SELF_INTRO", isSelfIntroEditable, PassportHelper.getSpNameForUser(uid));
                PassportHelper.putBooleanSetting("CITY", isHometownEditable, PassportHelper.getSpNameForUser(uid));
                PassportHelper.putBooleanSetting("PROVINCE", isResidenceEditable, PassportHelper.getSpNameForUser(uid));
            }

            // Both auditing flags are reset to false first and then set only for ICON or NICKNAME
            // entries, so flags from an earlier login do not carry over. Other entries are
            // ignored.
            JSONArray auditing = PassportHelper.optJsonArray(data, "auditing");
            PassportHelper.setIconAuditing(false);
            PassportUtils.putBooleanSetting("key_nickname_auditing", false, "com.iqiyi.passportsdk.SharedPreferences");
            if (auditing != null) {
                for (int i = 0; i < auditing.length(); i++) {
                    String item = auditing.optString(i);
                    if ("ICON".equals(item)) {
                        PassportHelper.setIconAuditing(true);
                    } else if ("NICKNAME".equals(item)) {
                        PassportUtils.putBooleanSetting("key_nickname_auditing", true, "com.iqiyi.passportsdk.SharedPreferences");
                    }
                }
            }

            // This runs only for A00000 with data present, after all user fields are set.
            parseVipList(vipList, result);
        }
        return result;
    }

    /**
     * A parser for a plain login (mode 0).
     */
    public LoginResponseParser() {
        // Delegates with mode 0, so verify-bean handling applies and login_userinfo is not used.
        this(0);
    }
}
