/*
 * Declares the account-device endpoints as methods that each return an HttpRequest. MethodName
 * holds the endpoint and ParamName gives the request parameter name for each argument.
 * MdeviceApiNew gets an implementation through PassportHelper.getService, sets a parser and
 * listener on the returned request, and queues it. Each call carries the encrypted auth cookie.
 * Calls that change a device also carry an SMS request type, a serviceId, and an area code,
 * encoded phone and code from a prior SMS step.
 */
package com.iqiyi.passportsdk.mdevice;

import androidx.annotation.Keep;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import app.passport.proxy.annotation.MethodId;
import app.passport.proxy.annotation.ParamName;
import app.passport.proxy.annotation.MethodName;
import app.passport.util.HttpRequest;

import org.json.JSONObject;

@Keep
public interface IMdeviceApi {


    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/account_mdevice_info.action")
    HttpRequest<MdeviceInfo> getMdeviceInfo(@ParamName("authcookie") String cookie);


    /**
     * MdeviceApiNew.getMdeviceInfo pairs this request with a DeviceInfoParser to produce the
     * MdeviceInfoNew result.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/ppdevice/account_device_info.action")
    HttpRequest<MdeviceInfoNew> getMdeviceInfoNew(@ParamName("authcookie") String cookie);


    /**
     * MdeviceApiNew.deleteDevice passes serviceId 1 and requestType 29
     * (SMS_REQUEST_TYPE_DELETE_TRUST). The cellphone number has already been through
     * StringUtils.encodePhone, and the phone token is sent in authCode.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/del_trust_device.action")
    HttpRequest<JSONObject> deleteDeviceNew(@ParamName("serviceId") int serviceId,
                                            @ParamName("requestType") int requestType,
                                            @ParamName("authcookie") String cookie,
                                            @ParamName("del_device_id") String del_device_id,
                                            @ParamName("area_code") String area_code,
                                            @ParamName("cellphoneNumber") String cellphoneNumber,
                                            @ParamName("authCode") String authCode);

    /**
     * The ParamName values differ from the Java names here: token is sent as env_token, new_phone
     * as hiddenPhone and authCode as QC005. Unlike the other methods, serviceId is a String.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/set_master_device.action")
    HttpRequest<JSONObject> setOrChangeMainDevice(@ParamName("env_token") String token,
                                                  @ParamName("hiddenPhone") String new_phone,
                                                  @ParamName("QC005") String authCode,
                                                  @ParamName("authcookie") String cookie,
                                                  @ParamName("requestType") int requestType,
                                                  @ParamName("serviceId") String serviceId);

    /**
     * The argument order differs from setMdeviceNew: authCode comes before area_code here, and an
     * extra envinfo value is sent.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/set_mdevice.action")
    HttpRequest<JSONObject> setMdevice(@ParamName("authcookie") String cookie,
                                       @ParamName("requestType") int requestType,
                                       @ParamName("serviceId") int serviceId,
                                       @ParamName("authCode") String authCode,
                                       @ParamName("area_code") String area_code,
                                       @ParamName("cellphoneNumber") String cellphoneNumber,
                                       @ParamName("envinfo") String envinfo);

    /**
     * MdeviceApiNew.setMdevice calls this with serviceId 1 and the caller's requestType. Here
     * area_code precedes authCode, so a positional mix-up with setMdevice would swap those two
     * values.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/ppdevice/set_mdevice.action")
    HttpRequest<JSONObject> setMdeviceNew(@ParamName("authcookie") String cookie,
                                          @ParamName("requestType") int requestType,
                                          @ParamName("serviceId") int serviceId,
                                          @ParamName("area_code") String area_code,
                                          @ParamName("authCode") String authCode,
                                          @ParamName("cellphoneNumber") String cellphoneNumber);


    /**
     * Takes the same parameters, in the same order, as setMdeviceNew. Only the endpoint differs.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/ppdevice/unbind_mdevice.action")
    HttpRequest<JSONObject> unbindMdeviceNew(@ParamName("authcookie") String cookie,
                                             @ParamName("requestType") int requestType,
                                             @ParamName("serviceId") int serviceId,
                                             @ParamName("area_code") String area_code,
                                             @ParamName("authCode") String authCode,
                                             @ParamName("cellphoneNumber") String cellphoneNumber);

    /**
     * MdeviceApiNew.getOnlineDeviceDetail always passes 1 for show_playing_device.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/ppdevice/get_online_detail.action")
    HttpRequest<OnlineDeviceInfoNew> getOnlineDetail(@ParamName("authcookie") String cookie,
                                                     @ParamName("q_device_id") String deviceId,
                                                     @ParamName("show_playing_device") int show_playing
    );

    /**
     * Its only argument is the cookie. MdeviceApiNew parses the response with
     * OnlineDeviceInfoParser.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/ppdevice/get_online_device.action")
    HttpRequest<OnlineDeviceInfoNew> getOnlineDevice(@ParamName("authcookie") String cookie);

    /**
     * No parser is attached by the caller, so the listener gets the raw JSONObject.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/ppdevice/get_online_for_trust.action")
    HttpRequest<JSONObject> getOnlineTrust(@ParamName("authcookie") String cookie);

    /**
     * Returns the same model type as the online-device calls and is parsed the same way.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/list_trust_device.action")
    HttpRequest<OnlineDeviceInfoNew> getTrustDeviceNew(@ParamName("authcookie") String cookie);

    /**
     * The device id goes out as add_device_id, the same parameter name addTrustDevice uses.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/ppdevice/init_trust_device.action")
    HttpRequest<JSONObject> initTrustDevice(@ParamName("authcookie") String cookie,
                                            @ParamName("add_device_id") String currentDeviceId
    );

    /**
     * MdeviceApiNew.kickDevice passes serviceId 1 and requestType 28. It sends the kick token in
     * authCode and the kicked device's agent type as an int.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/kick_device.action")
    HttpRequest<JSONObject> kickDevice(@ParamName("serviceId") int serviceId,
                                       @ParamName("requestType") int requestType,
                                       @ParamName("authcookie") String cookie,
                                       @ParamName("kick_device_id") String kick_device_id,
                                       @ParamName("kick_agenttype") int kick_agenttype,
                                       @ParamName("area_code") String area_code,
                                       @ParamName("cellphoneNumber") String cellphoneNumber,
                                       @ParamName("authCode") String authCode
    );


    /**
     * The agent type is a String here, whereas kickDevice takes it as an int.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/ppdevice/add_trust_device.action")
    HttpRequest<JSONObject> addTrustDevice(@ParamName("authcookie") String cookie,
                                           @ParamName("add_device_id") String deviceId,
                                           @ParamName("add_agenttype") String deviceType
    );

    /**
     * Only the cookie is sent, and the caller's listener gets the raw JSON.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/close_device_protect.action")
    HttpRequest<JSONObject> closeDeviceProtectNew(@ParamName("authcookie") String cookie
    );


    /**
     * MdeviceApiNew.openDeviceProtect branches on the response code, A00000 or P00920, rather than
     * handing the JSON back to a listener.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/ppdevice/open_device_protect.action")
    HttpRequest<JSONObject> openDeviceProtect(@ParamName("authcookie") String cookie
    );


    /**
     * Only the cookie is sent, and the response is returned as raw JSON.
     */
    @MethodId(1)
    @MethodName("https://passport.account.example/apis/user/device_protect_status.action")
    HttpRequest<JSONObject> getDeviceProtectStatus(@ParamName("authcookie") String cookie
    );


}
