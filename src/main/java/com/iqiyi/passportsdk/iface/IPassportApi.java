/*
 * Declares the passport HTTP endpoints as an annotated interface whose methods hold no logic. Each
 * method carries its full endpoint URL in MethodName and a MethodId (0 or 1), and sometimes a
 * MethodCode (1 or 2). ParamName gives the parameter key for every argument, and the generic type
 * of the returned HttpRequest names the expected model: CheckEnvResult, UserInfo.LoginResponse,
 * PhoneInfo, UserBindInfo, PageConfig or a raw JSONObject. Several endpoints are declared twice on
 * the same URL: an older form taking authCode, and a New form taking hiddenPhone plus env_token.
 * @Keep keeps the interface and its annotated members from being stripped or renamed when the app
 * is shrunk.
 */
package com.iqiyi.passportsdk.iface;

import androidx.annotation.Keep;

import com.iqiyi.passportsdk.model.UserBindInfo;
import com.iqiyi.passportsdk.model.UserInfo;

import app.passport.model.CheckEnvResult;
import app.passport.model.PageConfig;
import app.passport.util.HttpRequest;
import d.a.k.phone.PhoneInfo;
import app.passport.proxy.annotation.MethodCode;
import app.passport.proxy.annotation.MethodId;
import app.passport.proxy.annotation.MethodName;
import app.passport.proxy.annotation.ParamName;

import org.json.JSONObject;

/**
 * 新增接口,请写在该类,并且使用注解标记id和url
 */
@Keep
public interface IPassportApi {

    //===============================注册登录相关===============================
    @MethodId(1)
    @MethodName("https://verify.account.example/apis/eye/env_check.action")
    HttpRequest<CheckEnvResult> checkEnvironment(@ParamName("authcookie") String authcookie,
                                                 @ParamName("api_version") String apiVersion,
                                                 @ParamName("cellphoneNumber") String cellphoneNumber,
                                                 @ParamName("hiddenPhone") String hiddenPhone,
                                                 @ParamName("serviceID") int serviceID,
                                                 @ParamName("areaCode") String areaCode,
                                                 @ParamName("ts") long ts,
                                                 @ParamName("requestType") int requestType,
                                                 @ParamName("agentType") String agentType,
                                                 @ParamName("deviceId") String deviceId);
    /**
     * Uses the same ten parameters, keys and MethodId as checkEnvironment above, but targets a
     * different host with the same eye/env_check path. Keep the two signatures in step, so that a
     * caller can send the identical argument set to either host by changing only the method it
     * calls.
     */
    @MethodId(1)
    @MethodName("https://verifybk.account.example/apis/eye/env_check.action")
    HttpRequest<CheckEnvResult> checkEnvironmentRetry(@ParamName("authcookie") String authcookie,
                                                      @ParamName("api_version") String apiVersion,
                                                      @ParamName("cellphoneNumber") String cellphoneNumber,
                                                      @ParamName("hiddenPhone") String hiddenPhone,
                                                      @ParamName("serviceID") int serviceID,
                                                      @ParamName("areaCode") String areaCode,
                                                      @ParamName("ts") long ts,
                                                      @ParamName("requestType") int requestType,
                                                      @ParamName("agentType") String agentType,
                                                      @ParamName("deviceId") String deviceId);
    /**
     * Unlike checkEnvironment, this one carries MethodCode(2), and its keys differ in spelling.
     * The device key here is lower-case qc005, while the login calls use QC005. ts is a String
     * rather than a long, and the Java parameter api_version keeps its snake_case name. Copy keys
     * exactly when editing, because only the ParamName string names the parameter.
     */
    @MethodCode(2)
    @MethodId(1)
    @MethodName("https://verify.account.example/apis/eye/accesstoken/refresh.action")
    HttpRequest<JSONObject> envCheckRefreshToken(@ParamName("accessToken") String accessToken,
                                                 @ParamName("authcookie") String authcookie,
                                                 @ParamName("operator") String operator,
                                                 @ParamName("qc005") String qc005,
                                                 @ParamName("requestType") int requestType,
                                                 @ParamName("agentType") String agentType,
                                                 @ParamName("deviceId") String deviceId,
                                                 @ParamName("envinfo") String envinfo,
                                                 @ParamName("ts") String ts,
                                                 @ParamName("api_version") String api_version,
                                                 @ParamName("appId") String appId);


    /**
     * Sends reg_confirm_token alongside the plain token. serviceId is an int here, while
     * checkUpSmsStatus, verifyLogin and bindPhoneNumber take serviceId as a String, so callers
     * convert per method.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/user_reg_confirm.action")
    HttpRequest<JSONObject> userRegisterConfirm(@ParamName("serviceId") int serviceId,
                                                @ParamName("api_version") String apiVersion,
                                                @ParamName("reg_confirm_token") String regConfirmToken,
                                                @ParamName("token") String token);

    /**
     * Older form of the switch_login call, with eight parameters: token, serviceId, area_code,
     * cellphoneNumber, authCode, QC005, requestType and authcookie. It returns the parsed
     * UserInfo.LoginResponse rather than a raw JSONObject.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/switch_login.action")
    HttpRequest<UserInfo.LoginResponse> switchLogin(@ParamName("token") String token,
                                                    @ParamName("serviceId") int serviceId,
                                                    @ParamName("area_code") String areaCode,
                                                    @ParamName("cellphoneNumber") String cellphoneNumber,
                                                    @ParamName("authCode") String authCode,
                                                    @ParamName("QC005") String qc005,
                                                    @ParamName("requestType") int requestType,
                                                    @ParamName("authcookie") String authcookie);

    /**
     * Same URL and MethodId as switchLogin, but authCode is replaced by hiddenPhone followed by
     * env_token, so the list grows from eight to nine. The leading four and trailing three keys
     * keep their order, so a caller moving between the forms must insert the two new values right
     * after cellphoneNumber.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/switch_login.action")
    HttpRequest<UserInfo.LoginResponse> switchLoginNew(@ParamName("token") String token,
                                                    @ParamName("serviceId") int serviceId,
                                                    @ParamName("area_code") String areaCode,
                                                    @ParamName("cellphoneNumber") String cellphoneNumber,
                                                    @ParamName("hiddenPhone") String hiddenPhone,
                                                    @ParamName("env_token") String envToken,
                                                    @ParamName("QC005") String qc005,
                                                    @ParamName("requestType") int requestType,
                                                    @ParamName("authcookie") String authcookie);


    /**
     * Has exactly switchLogin's eight parameters in the same order and differs only in the
     * bind_login path. Six of those parameters are Strings, so the compiler cannot catch two of
     * them passed in swapped positions.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/bind_login.action")
    HttpRequest<UserInfo.LoginResponse> bindLogin(@ParamName("token") String token,
                                                  @ParamName("serviceId") int serviceId,
                                                  @ParamName("area_code") String areaCode,
                                                  @ParamName("cellphoneNumber") String cellphoneNumber,
                                                  @ParamName("authCode") String authCode,
                                                  @ParamName("QC005") String qc005,
                                                  @ParamName("requestType") int requestType,
                                                  @ParamName("authcookie") String authcookie);

    /**
     * Pairs with bindLogin the way switchLoginNew pairs with switchLogin: the same URL, with
     * hiddenPhone and env_token placed where authCode was.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/bind_login.action")
    HttpRequest<UserInfo.LoginResponse> bindLoginNew(@ParamName("token") String token,
                                                  @ParamName("serviceId") int serviceId,
                                                  @ParamName("area_code") String areaCode,
                                                  @ParamName("cellphoneNumber") String cellphoneNumber,
                                                  @ParamName("hiddenPhone") String hiddenPhone,
                                                  @ParamName("env_token") String envToken,
                                                  @ParamName("QC005") String qc005,
                                                  @ParamName("requestType") int requestType,
                                                  @ParamName("authcookie") String authcookie);


    /**
     * A third method with the eight-parameter LoginResponse shape, aimed at the thirdparty_reg
     * path. As with bindLogin, only serviceId and requestType are ints, so the ParamName order is
     * the sole record of where each String goes.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/thirdparty_reg.action")
    HttpRequest<UserInfo.LoginResponse> thirdpartyReg(@ParamName("token") String token,
                                                      @ParamName("serviceId") int serviceId,
                                                      @ParamName("area_code") String areaCode,
                                                      @ParamName("cellphoneNumber") String cellphoneNumber,
                                                      @ParamName("authCode") String authCode,
                                                      @ParamName("QC005") String qc005,
                                                      @ParamName("requestType") int requestType,
                                                      @ParamName("authcookie") String authcookie);

    /**
     * New form for thirdparty_reg: nine parameters, with hiddenPhone and env_token between
     * cellphoneNumber and QC005.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/thirdparty_reg.action")
    HttpRequest<UserInfo.LoginResponse> thirdpartyRegNew(@ParamName("token") String token,
                                                      @ParamName("serviceId") int serviceId,
                                                      @ParamName("area_code") String areaCode,
                                                      @ParamName("cellphoneNumber") String cellphoneNumber,
                                                      @ParamName("hiddenPhone") String hiddenPhone,
                                                      @ParamName("env_token") String envToken,
                                                      @ParamName("QC005") String qc005,
                                                      @ParamName("requestType") int requestType,
                                                      @ParamName("authcookie") String authcookie);

    /**
     * Same eight-parameter shape again, but aimed at a phone path instead of a reglogin path, and
     * it still returns UserInfo.LoginResponse.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/phone/verify_account.action")
    HttpRequest<UserInfo.LoginResponse> verifyAccount(@ParamName("token") String token,
                                                      @ParamName("serviceId") int serviceId,
                                                      @ParamName("area_code") String areaCode,
                                                      @ParamName("cellphoneNumber") String cellphoneNumber,
                                                      @ParamName("authCode") String authCode,
                                                      @ParamName("QC005") String qc005,
                                                      @ParamName("requestType") int requestType,
                                                      @ParamName("authcookie") String authcookie);

    /**
     * The nine-parameter hiddenPhone/env_token counterpart of verifyAccount on the same URL. When
     * the verify_account parameters change, both declarations need the edit.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/phone/verify_account.action")
    HttpRequest<UserInfo.LoginResponse> verifyAccountNew(@ParamName("token") String token,
                                                      @ParamName("serviceId") int serviceId,
                                                      @ParamName("area_code") String areaCode,
                                                      @ParamName("cellphoneNumber") String cellphoneNumber,
                                                      @ParamName("hiddenPhone") String hiddenPhone,
                                                      @ParamName("env_token") String envToken,
                                                      @ParamName("QC005") String qc005,
                                                      @ParamName("requestType") int requestType,
                                                      @ParamName("authcookie") String authcookie);

    /**
     * Carries MethodCode(1) and, unlike the other LoginResponse methods, sends no token, serviceId
     * or QC005. It takes an email key and passwd, with checkExist, verifyPhone and
     * sports_account_merge passed as ints and env_token as a String.
     */
    @MethodCode(1)
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/mobile_login.action")
    HttpRequest<UserInfo.LoginResponse> pwdLogin(@ParamName("area_code") String areaCode,
                                                 @ParamName("email") String email,
                                                 @ParamName("passwd") String passwd,
                                                 @ParamName("checkExist") int checkExist,
                                                 @ParamName("fields") String fields,
                                                 @ParamName("verifyPhone") int verifyPhone,
                                                 @ParamName("env_token") String envToken,
                                                 @ParamName("sports_account_merge") int sportsAccountMerge);

    //===============================登录相关===============================

    @MethodId(1)
    @MethodName("https://passport.account.example/apis/qrcode/token_login_cancel.action ")
    HttpRequest<JSONObject> cancelAuthFromScan(@ParamName("agenttype") String agenttype,
                                               @ParamName("token") String token);

    /**
     * Sends process_id, phone, area_code and id_card_photo_url with the authcookie. All four
     * appeal/teenager calls take authcookie and a long timestamp, and three of them, this one
     * included, also take a process_id.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/appeal/teenager/audit_identity.action")
    HttpRequest<JSONObject> checkRealName(@ParamName("authcookie") String authcookie,
                                          @ParamName("process_id") String process_id,
                                          @ParamName("phone") String phone,
                                          @ParamName("area_code") String area_code,
                                          @ParamName("id_card_photo_url") String id_card_photo_url,
                                          @ParamName("timestamp") long timestamp);

    /**
     * Here requestType and serviceId are Strings, unlike the int versions in the login calls, so
     * callers pass them already formatted. The same five keys, in the same order, begin
     * getUpSmsInfo.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/phone/up_biz_status.action")
    HttpRequest<JSONObject> checkUpSmsStatus(@ParamName("requestType") String requestType,
                                             @ParamName("cellphoneNumber") String cellphoneNumber,
                                             @ParamName("area_code") String area_code,
                                             @ParamName("serviceId") String serviceId,
                                             @ParamName("token") String token);
    /**
     * Needs only the authcookie, and is typed to return a PhoneInfo model instead of a JSONObject.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/rec/multi_account.action")
    HttpRequest<PhoneInfo> isSatisfyMultiAccount(@ParamName("authcookie") String authcookie);

    /**
     * Extends checkUpSmsStatus's five keys with authcookie and uid_enc, aimed at up_biz_info
     * instead of up_biz_status.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/phone/up_biz_info.action")
    HttpRequest<JSONObject> getUpSmsInfo(@ParamName("requestType") String requestType,
                                         @ParamName("cellphoneNumber") String cellphoneNumber,
                                         @ParamName("area_code") String area_code,
                                         @ParamName("serviceId") String serviceId,
                                         @ParamName("token") String token,
                                         @ParamName("authcookie") String authcookie,
                                         @ParamName("uid_enc") String uid_enc);

    /**
     * Sends code together with isapp and union_app, all as Strings, plus the authcookie. Any flag
     * values therefore have to be formatted by the caller.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/thirdparty/weixin_info.action")
    HttpRequest<JSONObject> getWxInfoBySdkCode(@ParamName("authcookie") String authcookie,
                                               @ParamName("isapp") String isapp,
                                               @ParamName("union_app") String union_app,
                                               @ParamName("code") String code);


    /**
     * All eight arguments are Strings, including serviceId and requestType, and envinfo is the
     * last key. switchAccount and disableTip share this rec path family and also take envinfo.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/rec/verify_login.action")
    HttpRequest<JSONObject> verifyLogin(@ParamName("authcookie") String authcookie,
                                        @ParamName("token") String token,
                                        @ParamName("authCode") String authCode,
                                        @ParamName("area_code") String area_code,
                                        @ParamName("cellphoneNumber") String cellphoneNumber,
                                        @ParamName("serviceId") String serviceId,
                                        @ParamName("requestType") String requestType,
                                        @ParamName("envinfo") String envinfo);

    /**
     * One of three methods with MethodId(0) rather than 1; getBindInfo and bindPhoneNumber are the
     * others. It sends a new_device_login flag along with appVersion and a key named v, all as
     * Strings.
     */
    @MethodId(0)
    @MethodName("https://passport.account.example/apis/phone/token_login.action")
    HttpRequest<JSONObject> verifyNewDevice(@ParamName("requestType") String requestType,
                                            @ParamName("area_code") String areaCode,
                                            @ParamName("cellphoneNumber") String cellphoneNumber,
                                            @ParamName("authCode") String authCode,
                                            @ParamName("serviceId") String serviceId,
                                            @ParamName("new_device_login") String new_device_login,
                                            @ParamName("token") String token,
                                            @ParamName("fields") String fields,
                                            @ParamName("appVersion") String appVersion,
                                            @ParamName("v") String v);

    /**
     * 获取用户账户信息
     */
    //info.action
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/info.action?")
    HttpRequest<JSONObject> verifyStrangeLogin(@ParamName("fields") String fields,
                                               @ParamName("authcookie") String authcookie,
                                               @ParamName("serviceId") String serviceId,
                                               @ParamName("imei") String imei,
                                               @ParamName("mac") String mac);

    /**
     * Carries MethodCode(2), as do envCheckRefreshToken, getAuthcookieByMobileTokenNew and
     * verifyUserPhone. It sends atoken, QC005, envinfo and is_reg_confirm, all as Strings.
     */
    @MethodCode(2)
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/thirdparty/cmcc_silent_login.action")
    HttpRequest<JSONObject> getAuthcookieByMobileToken(@ParamName("atoken") String atoken,
                                                       @ParamName("QC005") String qc005,
                                                       @ParamName("envinfo") String envinfo,
                                                       @ParamName("is_reg_confirm") String is_reg_confirm);

    /**
     * Keeps MethodCode(2) but moves to the silent_login path and adds operator, appId and an int
     * sports_account_merge. Because operator sits second, is_reg_confirm moves from fourth place
     * in the older method to sixth here.
     */
    @MethodCode(2)
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/thirdparty/silent_login.action")
    HttpRequest<JSONObject> getAuthcookieByMobileTokenNew(@ParamName("atoken") String atoken,
                                                         @ParamName("operator") String operator,
                                                         @ParamName("QC005") String qc005,
                                                         @ParamName("envinfo") String envinfo,
                                                         @ParamName("appId") String appId,
                                                         @ParamName("is_reg_confirm") String is_reg_confirm,
                                                         @ParamName("sports_account_merge") int sportsAccountMerge);


    //===============================设置密码相关===============================

    @MethodId(0)
    @MethodName("https://passport.account.example/apis/user/bind_type.action?")
    HttpRequest<UserBindInfo> getBindInfo(@ParamName("authcookie") String authcookie);

    /**
     * The key here is password, while savePwd, chpasswd, findPasswd and modifyPasswordByCaptcha
     * use newpass, and pwdLogin and bindPhoneNumber use passwd. It also sends the imei and mac
     * device keys and envinfo.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/pages/secure/password/set_pwd.action")
    HttpRequest<JSONObject> setPassword(@ParamName("authcookie") String authcookie,
                                        @ParamName("password") String password,
                                        @ParamName("token") String token,
                                        @ParamName("imei") String imei,
                                        @ParamName("mac") String mac,
                                        @ParamName("envinfo") String envinfo);

    /**
     * Takes four Strings: authcookie, token, newpass and envinfo. modifyPasswordByCaptcha replaces
     * token with captchaToken and passportToken and drops envinfo.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/pages/secure/password/new_save_pwd.action")
    HttpRequest<JSONObject> savePwd(@ParamName("authcookie") String authcookie,
                                    @ParamName("token") String token,
                                    @ParamName("newpass") String newpass,
                                    @ParamName("envinfo") String envinfo);


    /**
     * Eleven parameters: the phone is given by hiddenPhone, area_code and cellphoneNumber together
     * with env_token, and requestType and serviceId are ints. The upper-case Java parameter QC005
     * maps to the same QC005 key the login calls use.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/pages/secure/password/chpasswd.action")
    HttpRequest<JSONObject> chpasswd(@ParamName("hiddenPhone") String hiddenPhone,
                                     @ParamName("authcookie") String authcookie,
                                     @ParamName("api_version") String apiVersion,
                                     @ParamName("env_token") String envToken,
                                     @ParamName("newpass") String newpass,
                                     @ParamName("area_code") String areaCode,
                                     @ParamName("cellphoneNumber") String cellphoneNumber,
                                     @ParamName("requestType") int requestType,
                                     @ParamName("serviceId") int serviceId,
                                     @ParamName("QC005") String QC005,
                                     @ParamName("envinfo") String envinfo);

    /**
     * Takes no authcookie or envinfo, unlike chpasswd. It starts with an account key followed by
     * hiddenPhone and env_token, keeps requestType and serviceId as ints, and ends with
     * api_version, for eight parameters in all.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/pages/secure/password/find_passwd.action")
    HttpRequest<JSONObject> findPasswd(@ParamName("account") String account,
                                       @ParamName("hiddenPhone") String hiddenPhone,
                                       @ParamName("env_token") String envToken,
                                       @ParamName("newpass") String newpass,
                                       @ParamName("requestType") int requestType,
                                       @ParamName("serviceId") int serviceId,
                                       @ParamName("QC005") String QC005,
                                       @ParamName("api_version") String apiVersion);

    /**
     * Has MethodId(0) and ten String parameters, including authCode and passwd. bindPhoneNumberNew
     * targets the same URL with MethodId(1), so the two forms differ in their annotations as well
     * as their arguments.
     */
    @MethodId(0)
    @MethodName("https://passport.account.example/apis/phone/direct_bind_phone.action")
    HttpRequest<JSONObject> bindPhoneNumber(@ParamName("area_code") String areaCode,
                                                  @ParamName("cellphoneNumber") String cellphoneNumber,
                                                  @ParamName("authcookie") String authcookie,
                                                  @ParamName("authCode") String authCode,
                                                  @ParamName("serviceId") String serviceId,
                                                  @ParamName("passwd") String passwd,
                                                  @ParamName("envinfo") String envinfo,
                                                  @ParamName("acceptNotice") String acceptNotice,
                                                  @ParamName("requestType") String requestType,
                                                  @ParamName("token") String token);

    /**
     * Takes eleven Strings. hiddenPhone is added after cellphoneNumber, and env_token takes the
     * slot that authCode had after authcookie, so every position from authcookie onward is one
     * later than in bindPhoneNumber.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/phone/direct_bind_phone.action")
    HttpRequest<JSONObject> bindPhoneNumberNew(@ParamName("area_code") String areaCode,
                                               @ParamName("cellphoneNumber") String cellphoneNumber,
                                               @ParamName("hiddenPhone") String hiddenPhone,
                                               @ParamName("authcookie") String authcookie,
                                               @ParamName("env_token") String envToken,
                                               @ParamName("serviceId") String serviceId,
                                               @ParamName("passwd") String passwd,
                                               @ParamName("envinfo") String envinfo,
                                               @ParamName("acceptNotice") String acceptNotice,
                                                @ParamName("requestType") String requestType,
                                                @ParamName("token") String token);
    /**
     * Ten parameters, leading with env_token and hiddenPhone and passing a session_id. Here
     * cellphoneNumber comes before area_code, the reverse of most calls, and both are Strings, so
     * a swap would still compile.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/phone/chphone.action")
    HttpRequest<JSONObject> setOrChangePhoneNum(@ParamName("env_token") String envToken,
                                                @ParamName("hiddenPhone") String hiddenPhone,
                                                @ParamName("authcookie") String authcookie,
                                                @ParamName("cellphoneNumber") String cellphoneNumber,
                                                @ParamName("area_code") String areaCode,
                                                @ParamName("session_id") String sessionId,
                                                @ParamName("QC005") String qc005,
                                                @ParamName("requestType") int requestType,
                                                @ParamName("serviceId") int serviceId,
                                                @ParamName("api_version") String apiVersion);


    /**
     * Sends only an id_no_suffix for the given process_id, with a long timestamp. verifyRealName
     * takes real_name and id_card in its place.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/appeal/teenager/verify_idno.action")
    HttpRequest<JSONObject> verifyIdentityTailNum(@ParamName("authcookie") String authcookie,
                                                  @ParamName("process_id") String processId,
                                                  @ParamName("id_no_suffix") String idNoSuffix,
                                                  @ParamName("timestamp") long timestamp);

    /**
     * Five parameters, with authcookie and process_id first and the long timestamp last, the same
     * frame as verifyIdentityTailNum but with real_name and id_card in the middle.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/appeal/teenager/verify_identity.action")
    HttpRequest<JSONObject> verifyRealName(@ParamName("authcookie") String authcookie,
                                           @ParamName("process_id") String processId,
                                           @ParamName("real_name") String realName,
                                           @ParamName("id_card") String idCard,
                                           @ParamName("timestamp") long timestamp);


    /**
     * Needs only the authcookie, and the result comes back as a raw JSONObject for the caller to
     * read.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/accmgt/check_acc.action")
    HttpRequest<JSONObject> getAccountNum(@ParamName("authcookie") String authcookie);


    /**
     * The int type comes first, ahead of the authcookie and email Strings.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/secure/send_verify_email.action")
    HttpRequest<JSONObject> sendVerifyEmail(@ParamName("type") int type,
                                            @ParamName("authcookie") String authcookie,
                                            @ParamName("email") String email);


    /**
     * Takes only authcookie and a long timestamp. It is the one appeal/teenager call without a
     * process_id.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/appeal/teenager/check.action")
    HttpRequest<JSONObject> queryAppealStatus(@ParamName("authcookie") String authcookie,
                                              @ParamName("timestamp") long timestamp);



    /**
     * First of four calls on ym_secret paths. This one needs only the authcookie, while the set,
     * validate and modify calls add a secret.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/has_ym_secret.action")
    HttpRequest<JSONObject> queryIfSetYouthPwd(@ParamName("authcookie") String authcookie);


    /**
     * Sends the secret with the authcookie and no token, unlike modifyYouthPwd.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/set_ym_secret.action")
    HttpRequest<JSONObject> setYouthPwd(@ParamName("authcookie") String authcookie,
                                        @ParamName("secret") String secret);


    /**
     * Same two keys, in the same order, as setYouthPwd but aimed at validate_ym_secret, so a call
     * moved between the two compiles unchanged.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/validate_ym_secret.action")
    HttpRequest<JSONObject> verifyYouthPwd(@ParamName("authcookie") String authcookie,
                                           @ParamName("secret") String secret);

    /**
     * The only ym_secret call that also sends a token, placed after the secret.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/modify_ym_secret.action")
    HttpRequest<JSONObject> modifyYouthPwd(@ParamName("authcookie") String authcookie,
                                           @ParamName("secret") String secret,
                                           @ParamName("token") String token);

    /**
     * Sends authcookie, token and envinfo. It is typed to return a raw JSONObject, not a
     * UserInfo.LoginResponse like switchLogin.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/rec/switch_account.action")
    HttpRequest<JSONObject> switchAccount(@ParamName("authcookie") String authcookie,
                                          @ParamName("token") String token,
                                          @ParamName("envinfo") String envinfo);

    /**
     * Carries MethodCode(2) and the hiddenPhone/env_token pair. The Java parameter env_token keeps
     * its snake_case name, and requestType and serviceId are ints here, unlike verifyLogin where
     * they are Strings.
     */
    @MethodCode(2)
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/phone/verify.action")
    HttpRequest<JSONObject> verifyUserPhone(@ParamName("token") String token,
                                            @ParamName("env_token") String env_token,
                                            @ParamName("hiddenPhone") String hiddenPhone,
                                            @ParamName("area_code") String areaCode,
                                            @ParamName("cellphoneNumber") String cellphoneNumber,
                                            @ParamName("requestType") int requestType,
                                            @ParamName("serviceId") int serviceId,
                                            @ParamName("QC005") String qc005,
                                            @ParamName("authcookie") String authcookie);

    /**
     * Takes two Strings, authcookie then envinfo, and nothing else.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/rec/disable_tips.action")
    HttpRequest<JSONObject> disableTip(@ParamName("authcookie") String authcookie,
                                       @ParamName("envinfo") String envinfo);


    /**
     * Sends the current authcookie with a second value under the tauthcookie key. Both are
     * Strings, so argument order is the only thing telling them apart.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/upgrade_authcookie.action")
    HttpRequest<JSONObject> upgradeAuthcookie(@ParamName("authcookie") String authcookie,
                                              @ParamName("tauthcookie") String tauthcookie);

    /**
     * First of five verifycenter calls on a host other than passport. Each begins with a long t,
     * but the order of deviceId, agentType, platform, token, secondToken, clientVersion and extend
     * varies between them, so check each signature rather than copying a neighbour's.
     */
    @MethodId(1)
    @MethodName("https://qcaptcha.account.example/api/outer/verifycenter/sendMail")
    HttpRequest<JSONObject> verifyCenterSendEmailCode(@ParamName("t") long t,
                                                      @ParamName("deviceId") String deviceId,
                                                      @ParamName("agentType") String agentType,
                                                      @ParamName("token") String token,
                                                      @ParamName("secondToken") String secondToken,
                                                      @ParamName("clientVersion") String clientVersion,
                                                      @ParamName("platform") String platform);

    /**
     * The only verifycenter call typed to return PageConfig. Here extend comes right after t,
     * ahead of deviceId, and there is no secondToken.
     */
    @MethodId(1)
    @MethodName("https://qcaptcha.account.example/api/outer/verifycenter/initpage")
    HttpRequest<PageConfig> verifyCenterInit(@ParamName("t") long t,
                                             @ParamName("extend") String extend,
                                             @ParamName("deviceId") String deviceId,
                                             @ParamName("agentType") String agentType,
                                             @ParamName("platform") String platform,
                                             @ParamName("token") String token,
                                             @ParamName("clientVersion") String clientVersion);

    /**
     * Has no secondToken; platform comes before token, and extend is last, for seven parameters.
     */
    @MethodId(1)
    @MethodName("https://qcaptcha.account.example/api/outer/verifycenter/sendSms")
    HttpRequest<JSONObject> verifyCenterSendSms(@ParamName("t") long t,
                                                @ParamName("deviceId") String deviceId,
                                                @ParamName("agentType") String agentType,
                                                @ParamName("platform") String platform,
                                                @ParamName("token") String token,
                                                @ParamName("clientVersion") String clientVersion,
                                                @ParamName("extend") String extend);

    /**
     * Compared with verifyCenterSendSms, this adds secondToken after token and moves platform
     * after clientVersion, keeping extend last, for eight parameters instead of seven.
     */
    @MethodId(1)
    @MethodName("https://qcaptcha.account.example/api/outer/verifycenter/sendSmsV2")
    HttpRequest<JSONObject> verifyCenterSendSmsV2(@ParamName("t") long t,
                                                  @ParamName("deviceId") String deviceId,
                                                  @ParamName("agentType") String agentType,
                                                  @ParamName("token") String token,
                                                  @ParamName("secondToken") String secondToken,
                                                  @ParamName("clientVersion") String clientVersion,
                                                  @ParamName("platform") String platform,
                                                  @ParamName("extend") String extend);

    /**
     * Nine parameters: uid and staticVerifyValue follow deviceId, token and secondToken both
     * appear, and clientVersion is last.
     */
    @MethodId(1)
    @MethodName("https://qcaptcha.account.example/api/outer/verifycenter/verify")
    HttpRequest<JSONObject> verifyCenterVerify(@ParamName("t") long t,
                                               @ParamName("deviceId") String deviceId,
                                               @ParamName("uid") String uid,
                                               @ParamName("staticVerifyValue") String staticVerifyValue,
                                               @ParamName("agentType") String agentType,
                                               @ParamName("platform") String platform,
                                               @ParamName("token") String token,
                                               @ParamName("secondToken") String secondToken,
                                               @ParamName("clientVersion") String clientVersion);

    /**
     * Sends the new password to new_save_pwd_by_captcha with both a captchaToken and a
     * passportToken. The Java name newPass maps to the newpass key.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/pages/secure/password/new_save_pwd_by_captcha.action")
    HttpRequest<JSONObject> modifyPasswordByCaptcha(@ParamName("authcookie") String authcookie,
                                                    @ParamName("captchaToken") String captchaToken,
                                                    @ParamName("passportToken") String passportToken,
                                                    @ParamName("newpass") String newPass);


    /**
     * Uses the same captchaToken/passportToken pair as modifyPasswordByCaptcha, placed after
     * area_code and cellphoneNumber in that order.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/phone/replace_phone_by_captcha.action")
    HttpRequest<JSONObject> replacePhoneByCaptcha(@ParamName("authcookie") String authcookie,
                                                  @ParamName("area_code") String areaCode,
                                                  @ParamName("cellphoneNumber") String cellphoneNumber,
                                                  @ParamName("captchaToken") String captchaToken,
                                                  @ParamName("passportToken") String passportToken);


    /**
     * Opens the reglogin/ks calls with authcookie and an authcode key spelled in lower case, while
     * the phone-login calls use authCode.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/ks/init.action")
    HttpRequest<JSONObject> preRegIqiyiKeystore(@ParamName("authcookie") String authcookie,
                                                @ParamName("authcode") String authcode);

    /**
     * Sends the pk and certchain strings with the authcookie to the ks/set path.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/ks/set.action")
    HttpRequest<JSONObject> regIqiyiKeystoreFinger(@ParamName("authcookie") String authcookie,
                                                   @ParamName("pk") String pk,
                                                   @ParamName("certchain") String certchain);


    /**
     * Takes the same two keys as the ks/init call, authcookie then authcode, but aims at
     * ks/turn_on.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/ks/turn_on.action")
    HttpRequest<JSONObject> turnOnLoginFinger(@ParamName("authcookie") String authcookie,
                                              @ParamName("authcode") String authcode);


    /**
     * Needs only the authcookie, the same one-argument signature as delFinger; the two differ only
     * in the ks/turn_off versus ks/del_key path.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/ks/turn_off.action")
    HttpRequest<JSONObject> turnOffSelfKeystoreFinger(@ParamName("authcookie") String authcookie);

    /**
     * A single-key ks call, so swapping it with the turn_off call would compile without any change
     * at the call site.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/ks/del_key.action")
    HttpRequest<JSONObject> delFinger(@ParamName("authcookie") String authcookie);

    /**
     * opt_key is both the Java name and the key, and it is the only argument. loginBySwitchToken
     * takes the same single key on the sso device_otp_login path.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/sso/del_device_otp.action")
    HttpRequest<JSONObject> deleteSwitchToken(@ParamName("opt_key") String opt_key);

    /**
     * Sends only opt_key and no authcookie.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/sso/device_otp_login.action")
    HttpRequest<JSONObject> loginBySwitchToken(@ParamName("opt_key") String opt_key);

    /**
     * timestamp is a String here, while the appeal/teenager calls take it as a long.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/uaf/policy.action")
    HttpRequest<JSONObject> queryServerFingerVerifyType(@ParamName("timestamp") String timestamp);


    /**
     * The int auth_type appears in every uaf call from here down to unset: status, reg_init, set,
     * request, response and unset. The policy call does not send it.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/uaf/status.action")
    HttpRequest<JSONObject> checkIfSetFingerAlready(@ParamName("authcookie") String authcookie,
                                                    @ParamName("auth_type") int auth_type);


    /**
     * Takes authcode and two ints, auth_type then biz_type. setLoginFinger takes the same two ints
     * but with uaf_resp between them.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/uaf/reg_init.action")
    HttpRequest<JSONObject> preSetFinger(@ParamName("authcookie") String authcookie,
                                         @ParamName("authcode") String authcode,
                                         @ParamName("auth_type") int auth_type,
                                         @ParamName("biz_type") int biz_type);


    /**
     * Here uaf_resp separates auth_type from biz_type, so the two ints sit in different positions
     * from preSetFinger.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/uaf/set.action")
    HttpRequest<JSONObject> setLoginFinger(@ParamName("authcookie") String authcookie,
                                           @ParamName("auth_type") int auth_type,
                                           @ParamName("uaf_resp") String uaf_resp,
                                           @ParamName("biz_type") int biz_type);


    /**
     * Takes uid first, then authcode and auth_type, with no authcookie.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/uaf/request.action")
    HttpRequest<JSONObject> requestFingerLogin(@ParamName("uid") String uid,
                                               @ParamName("authcode") String authcode,
                                               @ParamName("auth_type") int auth_type);


    /**
     * Reorders the keys of requestFingerLogin: authcode comes before uid here, both Strings,
     * followed by auth_type and uaf_resp.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/uaf/response.action")
    HttpRequest<JSONObject> confirmFingerLogin(@ParamName("authcode") String authcode,
                                               @ParamName("uid") String uid,
                                               @ParamName("auth_type") int auth_type,
                                               @ParamName("uaf_resp") String uaf_resp);

    /**
     * Takes authcookie and auth_type only, the same pair as the uaf status call.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/uaf/unset.action")
    HttpRequest<JSONObject> logoutFinger(@ParamName("authcookie") String authcookie,
                                         @ParamName("auth_type") int auth_type);

    /**
     * Takes only a uid, with no authcookie, on the ks/request path.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/ks/request.action")
    HttpRequest<JSONObject> preIqiyiKeystoreFingerLogin(@ParamName("uid") String uid);


    /**
     * Sends uid, response and authcode to ks/response. uid comes first here, whereas
     * confirmFingerLogin puts authcode first.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/reglogin/ks/response.action")
    HttpRequest<JSONObject> confirmIqiyiKeystoreingerLogin(@ParamName("uid") String uid,
                                                           @ParamName("response") String response,
                                                           @ParamName("authcode") String authcode);
    /**
     * Takes three String keys, new_device_auth, new_device_auth_phone and device_auth_uid, and
     * sends no token or authcookie.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/qrcode/gen_login_token.action")
    HttpRequest<JSONObject> qrGenLoginToken(@ParamName("new_device_auth") String newDeviceAuth,
                                            @ParamName("new_device_auth_phone") String newDeviceAuthPhone,
                                            @ParamName("device_auth_uid") String deviceAuthUid);


    /**
     * Carries MethodCode(1), as pwdLogin does, and sends only the token.
     */
    @MethodCode(1)
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/qrcode/is_token_login.action")
    HttpRequest<JSONObject> qrIsTokenLogin(@ParamName("token") String token);

    /**
     * Sends the token with the authcookie and a to_device_id. cancelAuthFromScan on the same
     * qrcode path family spells its agent key agenttype, not agentType as in the verifycenter
     * calls.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/qrcode/token_login_confirm.action")
    HttpRequest<JSONObject> qrTokenLoginConfirm(@ParamName("token") String token,
                                                @ParamName("authcookie") String authcookie,
                                                @ParamName("to_device_id") String to_device_id);
}
