/*
 * Declares account HTTP calls as annotated interface methods: MethodName holds each endpoint URL,
 * each ParamName names the request field its argument fills, and the return type sets the form the
 * response comes back in (JSONObject, String or AgentResult). Calling a method only yields an
 * HttpRequest, and the layer that reads these annotations decides how it is sent. Most calls
 * authenticate with an authcookie field; the two openapi calls pass client credentials instead.
 */
package org.velreren.android.video.ui.account.extraapi;

import androidx.annotation.Keep;

import app.passport.proxy.annotation.MethodCode;
import app.passport.proxy.annotation.MethodId;
import app.passport.proxy.annotation.MethodName;
import app.passport.proxy.annotation.ParamName;
import agent.response.AgentResponseParser;
import app.passport.util.HttpRequest;

import org.json.JSONObject;

/**
 * Keep stops a build shrinker from removing or renaming the interface and its members, since the
 * annotations and names carry the request description.
 */
@Keep
public interface IPassportExtraApi {
    /**
     * Only the two openapi calls, this one and refreshTokenForLotteryH5Page, carry MethodId 0;
     * every passport endpoint here uses MethodId 1.
     */
    @MethodId(0)
    @MethodName("https://openapi.vendor.example/api/qipa/authorize")
    HttpRequest<JSONObject> authForLotteryH5Page(@ParamName("client_id") String clientId, @ParamName("client_secret") String clientSecret, @ParamName("uid") String uid, @ParamName("authtoken") String authToken);

    /**
     * Whatever the name says, this request goes to setting_conf.action, and like getSnsBindInfo it
     * sends the auth cookie alone.
     */
    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/user/setting_conf.action")
    HttpRequest<JSONObject> getCityList(@ParamName("authcookie") String authCookie);

    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/thirdparty/bind_info.action")
    HttpRequest<JSONObject> getSnsBindInfo(@ParamName("authcookie") String authCookie);

    /**
     * The contacts arrive as one string field, so the caller serializes the list before calling.
     */
    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/user/import_contacts.action")
    HttpRequest<JSONObject> importContacts(@ParamName("authcookie") String authCookie, @ParamName("contacts") String contacts);

    /**
     * type is the only int parameter in the interface; the request sends the new icon, the
     * original icon and the pendant together.
     */
    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/user/modify_icon.action")
    @MethodCode(1)
    HttpRequest<JSONObject> modify_icon(@ParamName("authcookie") String authCookie, @ParamName("icon") String icon, @ParamName("original_icon") String originalIcon, @ParamName("type") int type, @ParamName("pendant") String pendant);

    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/ext/get_nick_rec.action")
    @MethodCode(1)
    HttpRequest<JSONObject> nickRec(@ParamName("authcookie") String authCookie, @ParamName("nickname") String nickname);

    /**
     * ott_token_bind and qrTokenLogin take the same four fields in the same order; they differ
     * only in endpoint and in result type.
     */
    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/partner/ott_token_bind.action")
    HttpRequest<JSONObject> ott_token_bind(@ParamName("token") String token, @ParamName("authcookie") String authCookie, @ParamName("version") String version, @ParamName("envinfo") String envInfo);

    /**
     * The result is parsed into AgentResponseParser.AgentResult instead of being returned as raw
     * JSON.
     */
    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/qrcode/token_login.action")
    HttpRequest<AgentResponseParser.AgentResult> qrTokenLogin(@ParamName("token") String token, @ParamName("authcookie") String authCookie, @ParamName("version") String version, @ParamName("envinfo") String envInfo);

    /**
     * The only call with no parameters, so it sends no auth cookie, unlike pendant_conf below.
     */
    @MethodId(1)
    @MethodName("https://passport.vendor.example/ext/icon/pendant_list.action")
    HttpRequest<JSONObject> queryPendantList();

    @MethodId(1)
    @MethodName("https://passport.vendor.example/ext/icon/pendant_conf.action")
    HttpRequest<JSONObject> queryPendantParams(@ParamName("authcookie") String authCookie);

    /**
     * Exchanges a refresh token at the OAuth2 token endpoint; grant_type comes from the caller
     * rather than being fixed here.
     */
    @MethodId(0)
    @MethodName("https://openapi.vendor.example/api/oauth2/token")
    HttpRequest<JSONObject> refreshTokenForLotteryH5Page(@ParamName("client_id") String clientId, @ParamName("client_secret") String clientSecret, @ParamName("grant_type") String grantType, @ParamName("refresh_token") String refreshToken);

    /**
     * Flags such as is_direct here and isapp in thirdExtInfo are typed String, so callers pass
     * their text form.
     */
    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/phone/replace_phone.action")
    HttpRequest<JSONObject> replacePhone(@ParamName("authcookie") String authCookie, @ParamName("authCode") String authCode, @ParamName("area_code") String areaCode, @ParamName("cellphoneNumber") String cellphoneNumber, @ParamName("serviceId") String serviceId, @ParamName("token") String token, @ParamName("is_direct") String isDirect, @ParamName("envinfo") String envInfo);

    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/thirdparty/doBind.action")
    HttpRequest<JSONObject> snsBind(@ParamName("authcookie") String authCookie, @ParamName("source") String source, @ParamName("ouid") String ouid, @ParamName("atoken") String atoken, @ParamName("expire") String expire, @ParamName("code") String code, @ParamName("union_app") String unionApp);

    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/thirdparty/unbind_third.action")
    HttpRequest<JSONObject> snsUnBind(@ParamName("authcookie") String authCookie, @ParamName("type") String type);

    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/thirdparty/third_ext_info.action")
    HttpRequest<JSONObject> thirdExtInfo(@ParamName("authcookie") String authCookie, @ParamName("source") String source, @ParamName("isapp") String isApp, @ParamName("ouid") String ouid, @ParamName("atoken") String atoken, @ParamName("code") String code, @ParamName("union_app") String unionApp);

    /**
     * updateInfo and updateInfoPaopao post the same seven fields to the same update_info endpoint
     * and differ only in result type, a String here and a JSONObject there.
     */
    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/user/update_info.action")
    @MethodCode(1)
    HttpRequest<String> updateInfo(@ParamName("authcookie") String authCookie, @ParamName("nickname") String nickname, @ParamName("gender") String gender, @ParamName("birthday") String birthday, @ParamName("province") String province, @ParamName("city") String city, @ParamName("self_intro") String selfIntro);

    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/user/update_info.action")
    @MethodCode(1)
    HttpRequest<JSONObject> updateInfoPaopao(@ParamName("authcookie") String authCookie, @ParamName("nickname") String nickname, @ParamName("gender") String gender, @ParamName("birthday") String birthday, @ParamName("province") String province, @ParamName("city") String city, @ParamName("self_intro") String selfIntro);

    /**
     * Shares several fields with replacePhone, but in a different order, so arguments must be
     * matched by position against this signature.
     */
    @MethodId(1)
    @MethodName("https://passport.vendor.example/apis/phone/third_do.action")
    HttpRequest<JSONObject> verifyAndBind(@ParamName("authcookie") String authCookie, @ParamName("type") String type, @ParamName("cellphoneNumber") String cellphoneNumber, @ParamName("requestType") String requestType, @ParamName("serviceId") String serviceId, @ParamName("area_code") String areaCode, @ParamName("authCode") String authCode, @ParamName("token") String token);
}
