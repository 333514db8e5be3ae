/*
 * Declares account-service HTTP requests as a bodiless interface; each of its 19 methods returns
 * an HttpRequest typed by its expected result. The endpoint is given by @MethodName, each argument
 * is tagged with its request parameter name through @ParamName, and every method carries @MethodId
 * 0 or 1. Most results are JSONObject; getAreaCode, info and updateInfoUserReach declare a map of
 * Region lists, a LoginResponse and a plain String. @Keep stops code shrinking from removing or
 * renaming the interface and its annotations.
 */
package com.iqiyi.psdk.base.iface;

import androidx.annotation.Keep;

import com.iqiyi.passportsdk.bean.Region;
import com.iqiyi.passportsdk.model.UserInfo;

import app.passport.proxy.annotation.MethodCode;
import app.passport.proxy.annotation.MethodId;
import app.passport.proxy.annotation.ParamName;
import app.passport.proxy.annotation.MethodName;
import app.passport.util.HttpRequest;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Keep
public interface IPBAPI {
    @MethodId(1)
    @MethodName("https://accounts.example/apis/sso/x_auth.action")
    HttpRequest<JSONObject> exchangeSportXauthCookie(@ParamName("authcookie") String authcookie);

    @MethodId(1)
    @MethodName("https://accounts.example/apis/sso/otp_apps.action")
    HttpRequest<JSONObject> queryAuthAppList(@ParamName("authcookie") String authcookie);

    /**
     * status is sent as an int together with the target name, using the same authcookie as
     * queryAuthAppList.
     */
    @MethodId(1)
    @MethodName("https://accounts.example/apis/sso/update_otp_app.action")
    HttpRequest<JSONObject> updateAppAuthStatus(@ParamName("authcookie") String authcookie, @ParamName("target") String target, @ParamName("status") int status);

    /**
     * The only method whose single parameter is the SDK agent type, with no authcookie.
     */
    @MethodId(0)
    @MethodName("https://accounts.example/apis/toggle/list/PassSDK")
    HttpRequest<JSONObject> getMobileLoginAppKey(@ParamName("sdk_agenttype") String sdkAgentType);

    @MethodId(1)
    @MethodName("https://accounts.example/apis/reglogin/renew_authcookie.action")
    HttpRequest<JSONObject> renewAuthcookie(@ParamName("authcookie") String authcookie, @ParamName("envinfo") String envinfo, @ParamName("o_device_id") String oDeviceId, @ParamName("iqid") String iqid);

    /**
     * with_login_cookie is the only boolean parameter in the interface.
     */
    @MethodId(1)
    @MethodName("https://accounts.example/apis/user/sso/gen_auth.action")
    HttpRequest<JSONObject> requestAuthcookie2ForOther(@ParamName("authcookie") String authcookie, @ParamName("envinfo") String envinfo, @ParamName("to_agenttype") String toAgentType, @ParamName("to_device_id") String toDeviceId, @ParamName("with_login_cookie") boolean withLoginCookie);

    @MethodId(1)
    @MethodName("https://accounts.example/apis/reglogin/upgrade_authcookie.action")
    HttpRequest<JSONObject> upgradeAuthcookie(@ParamName("authcookie") String authcookie, @ParamName("tauthcookie") String tauthcookie);

    /**
     * The three int arguments are sent as the smart, local and use_case parameters; the response
     * is declared as a map from string keys to lists of Region.
     */
    @MethodId(0)
    @MethodName("https://accounts.example/apis/phone/get_support_areacode.action")
    HttpRequest<Map<String, List<Region>>> getAreaCode(@ParamName("smart") int smart, @ParamName("local") int local, @ParamName("use_case") int useCase);

    @MethodId(0)
    @MethodName("https://accounts.example/apis/user/info.action")
    HttpRequest<JSONObject> authTask(@ParamName("authcookie") String authcookie, @ParamName("fields") String fields);

    @MethodId(1)
    @MethodName("https://accounts.example/apis/user/check_account.action")
    HttpRequest<JSONObject> checkAccount(@ParamName("area_code") String areaCode, @ParamName("account") String account, @ParamName("is_reg_confirm") String isRegConfirm, @ParamName("sports_account_merge") int sportsAccountMerge);

    /**
     * requestType is an int here but a String in verifySmsCode, so callers pass different types
     * for the same parameter name.
     */
    @MethodId(1)
    @MethodName("https://accounts.example/apis/phone/secure_send_cellphone_authcode.action")
    HttpRequest<JSONObject> getSmsCodeWithVcode(@ParamName("requestType") int requestType, @ParamName("cellphoneNumber") String cellphoneNumber, @ParamName("area_code") String areaCode, @ParamName("serviceId") String serviceId, @ParamName("authcookie") String authcookie, @ParamName("env_token") String envToken, @ParamName("token") String token);

    @MethodId(0)
    @MethodName("https://accounts.example/apis/phone/new_verify_cellphone_authcode.action")
    HttpRequest<JSONObject> verifySmsCode(@ParamName("area_code") String areaCode, @ParamName("authCode") String authCode, @ParamName("cellphoneNumber") String cellphoneNumber, @ParamName("requestType") String requestType, @ParamName("authcookie") String authcookie, @ParamName("serviceId") String serviceId, @ParamName("token") String token);

    @MethodId(1)
    @MethodName("https://accounts.example/apis/phone/send_by_auth.action")
    HttpRequest<JSONObject> getSmsCodeNoPhone(@ParamName("requestType") int requestType, @ParamName("area_code") String areaCode, @ParamName("serviceId") String serviceId, @ParamName("authcookie") String authcookie, @ParamName("env_token") String envToken, @ParamName("token") String token, @ParamName("verify") String verify);

    @MethodCode(1)
    @MethodId(1)
    @MethodName("https://accounts.example/apis/reglogin/cellphone_authcode_login.action")
    HttpRequest<JSONObject> smsLoginOrRegister(@ParamName("area_code") String areaCode, @ParamName("cellphoneNumber") String cellphoneNumber, @ParamName("authCode") String authCode, @ParamName("requestType") int requestType, @ParamName("serviceId") int serviceId, @ParamName("imei") String imei, @ParamName("mac") String mac, @ParamName("envinfo") String envinfo, @ParamName("uid_enc") String uidEnc);

    @MethodId(1)
    @MethodName("https://accounts.example/apis/reglogin/sports_token_login.action")
    HttpRequest<JSONObject> sportMergeLogin(@ParamName("merge_confirm_token") String mergeConfirmToken, @ParamName("loginType") int loginType, @ParamName("serviceId") int serviceId, @ParamName("requestType") int requestType, @ParamName("authCode") String authCode, @ParamName("cellphoneNumber") String cellphoneNumber, @ParamName("area_code") String areaCode);

    /**
     * The version argument is sent under the short parameter name v; the result is declared as
     * UserInfo.LoginResponse, not a JSONObject.
     */
    @MethodId(1)
    @MethodName("https://accounts.example/apis/profile/info.action")
    HttpRequest<UserInfo.LoginResponse> info(@ParamName("authcookie") String authcookie, @ParamName("business") int business, @ParamName("mac") String mac, @ParamName("imei") String imei, @ParamName("verifyPhone") int verifyPhone, @ParamName("fields") String fields, @ParamName("appVersion") String appVersion, @ParamName("v") String version);

    @MethodId(1)
    @MethodName("https://accounts.example/apis/user/logout.action")
    HttpRequest<JSONObject> logout(@ParamName("authcookie") String authcookie, @ParamName("opt_type") String optType);

    @MethodCode(1)
    @MethodId(1)
    @MethodName("https://accounts.example/apis/user/update_info.action")
    HttpRequest<String> updateInfoUserReach(@ParamName("authcookie") String authcookie, @ParamName("user_reachable") int userReachable);

    /**
     * Takes only the authcookie, like queryAuthAppList.
     */
    @MethodId(1)
    @MethodName("https://accounts.example/apis/user/verify_status.action")
    HttpRequest<JSONObject> queryVerificationState(@ParamName("authcookie") String authcookie);
}
