/*
 * Static entry points for account device management: reading device info, listing online and
 * trusted devices, kicking or deleting devices, toggling device protection, and setting or
 * unbinding the main device. Most methods share one path. They get an IMdeviceApi from
 * PassportHelper.getService and build a request with the encrypted cookie from
 * PassportUtils.getCookieQencry. They optionally set a parser and the caller's listener, then
 * queue the request with sendRequestWithRetry. Phone numbers pass through StringUtils.encodePhone
 * before they are sent. getSmsCode goes through the general passport API instead, and
 * openDeviceProtect updates a dialog directly rather than reporting to a listener.
 */
package com.iqiyi.passportsdk.mdevice;

import androidx.annotation.Keep;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.model.MdeviceInfoNew;
import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfoNew;

import d.a.k.account.AccountSink;
import d.a.k.account.parser.DeviceInfoParser;
import d.a.k.account.parser.OnlineDeviceInfoParser;
import app.passport.json.JsonUtils;
import app.passport.model.CheckEnvResult;
import app.passport.util.HttpRequest;
import app.passport.util.ResponseListener;
import framework.core.ui.widget.ToastUtils;
import app.authcheck.PassportHelper;
import app.bravavio.ui.DialogHolder;
import app.bravavio.ui.PrimaryDeviceFragment;
import app.lite.ui.PassportUtils;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.pingback.SwitchLoginHelper;
import passport.login.PassportConfig;

import org.json.JSONObject;

@Keep
public class MdeviceApiNew {
    /**
     * These are SMS request type codes. kickDevice sends SMS_REQUEST_TYPE_KICK (28) and
     * deleteDevice sends SMS_REQUEST_TYPE_DELETE_TRUST (29).
     */
    public static final int SMS_REQUEST_TYPE_MODIFY = 25;
    public static final int SMS_REQUEST_TYPE_ADD = 24;
    public static final int SMS_REQUEST_TYPE_KICK = 28;
    public static final int SMS_REQUEST_TYPE_DELETE = 52;
    public static final int SMS_REQUEST_TYPE_DELETE_TRUST = 29;

    /**
     * Only static methods are offered, so no instance is ever created.
     */
    private MdeviceApiNew() {
    }

    /**
     * DeviceInfoParser converts the response into MdeviceInfoNew before the listener sees it.
     * Every method in this class passes null as the second argument of sendRequestWithRetry.
     */
    public static void getMdeviceInfo(ResponseListener<MdeviceInfoNew> listener) {
        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        HttpRequest<MdeviceInfoNew> request = mdeviceApi.getMdeviceInfoNew(PassportUtils.getCookieQencry());
        request.parser = new DeviceInfoParser();
        request.listener = listener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * Requests an SMS code for the given request type. Before forwarding the response, it may
     * record an environment-check result in the shared PassportConfig state.
     */
    public static void getSmsCode(final int requestType, String phone, String areaCode,
                                  String vcode,
                                  final ResponseListener<JSONObject> listener) {
        // This is the stored account phone when PassportConfig has one, and an empty string
        // otherwise. It is sent on both request paths.
        String phone_number = "";
        if (PassportConfig.Holder.INSTANCE.hasPhone()) {
            phone_number = PassportConfig.Holder.INSTANCE.phone;
        }

        // The encoded phone is used only in the else branch, where it is also RSA-encrypted.
        phone = StringUtils.encodePhone(phone);

        HttpRequest<JSONObject> jsonObjectHttpRequest;
        // When no-phone SMS is enabled and switch login is off, the request carries the cookie
        // instead of the typed phone, so the phone argument has no effect on that path.
        if (PassportHelper.isNoPhoneSmsEnabled() && !SwitchLoginHelper.switchEnabled) {
            String cookieQencry = PassportUtils.getCookieQencry();
            jsonObjectHttpRequest = PassportHelper.getPassportApi().
                    getSmsCodeNoPhone(requestType, areaCode, "1",
                            cookieQencry, vcode, phone_number, "0");
        } else {
            jsonObjectHttpRequest = PassportHelper.getPassportApi().
                    getSmsCodeWithVcode(requestType, PassportHelper.rsaEncrypt(phone),
                            areaCode,
                            "1", "", vcode, phone_number);
        }
        jsonObjectHttpRequest.listener = new ResponseListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject res) {
                // On P00223, the nested data.data object is read. If present, its level, token and
                // auth_type are stored as a CheckEnvResult in
                // PassportConfig.Holder.INSTANCE.vipInfo before the caller is notified.
                String code = res.optString("code");
                if ("P00223".equals(code)) {
                    JSONObject data = JsonUtils.optJsonObject(res, "data");
                    data = JsonUtils.optJsonObject(data, "data");
                    if (data != null) {
                        CheckEnvResult checkEnvResult = new CheckEnvResult();
                        checkEnvResult.level = data.optInt("level");
                        checkEnvResult.token = data.optString("token");
                        checkEnvResult.authType = data.optInt("auth_type");
                        PassportConfig.Holder.INSTANCE.vipInfo = checkEnvResult;
                    }
                }
                // The caller gets the same response on every success, whether or not vipInfo was
                // updated.
                listener.onSuccess(res);
            }

            @Override
            public void onFailed(Object res) {
                listener.onFailed(res);
            }
        };
        PassportHelper.getRequestQueue().sendRequestWithRetry(jsonObjectHttpRequest, null);
    }

    /**
     * phone_token is sent in the server's authCode parameter, and serviceId is fixed at 1.
     */
    public static void deleteDevice(final String deviceId, String phone_token, final String cellphoneNumber, String area_code, final ResponseListener<JSONObject> listener) {
        String encodePhone = StringUtils.encodePhone(cellphoneNumber);
        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        HttpRequest<JSONObject> jsonObjectHttpRequest = mdeviceApi.deleteDeviceNew(
                1, SMS_REQUEST_TYPE_DELETE_TRUST, PassportUtils.getCookieQencry(), deviceId, area_code, encodePhone, phone_token);
        jsonObjectHttpRequest.listener = listener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(jsonObjectHttpRequest, null);
    }

    public static void getOnlineDeviceDetail(final String deviceId, final ResponseListener<OnlineDeviceInfoNew> listener) {
        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        // The trailing 1 fills show_playing_device.
        HttpRequest<OnlineDeviceInfoNew> request = mdeviceApi.getOnlineDetail(PassportUtils.getCookieQencry(), deviceId, 1);
        request.parser = new OnlineDeviceInfoParser();
        request.listener = listener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);

    }


    /**
     * Uses the same parser as getOnlineDeviceDetail, but sends the cookie only.
     */
    public static void getOnlineDevice(final ResponseListener<OnlineDeviceInfoNew> listener) {

        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        HttpRequest<OnlineDeviceInfoNew> request = mdeviceApi.getOnlineDevice(PassportUtils.getCookieQencry());
        request.parser = new OnlineDeviceInfoParser();
        request.listener = listener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);

    }

    /**
     * No parser is set, so the listener receives the raw JSONObject.
     */
    public static void getOnlineTrust(final ResponseListener<JSONObject> listener) {
        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        HttpRequest<JSONObject> request = mdeviceApi.getOnlineTrust(PassportUtils.getCookieQencry());
        request.listener = listener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }


    /**
     * Trusted devices come back in the same OnlineDeviceInfoNew shape as the online lists.
     */
    public static void getTrustDevice(final ResponseListener<OnlineDeviceInfoNew> listener) {

        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        HttpRequest<OnlineDeviceInfoNew> request = mdeviceApi.getTrustDeviceNew(PassportUtils.getCookieQencry());
        request.parser = new OnlineDeviceInfoParser();
        request.listener = listener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);

    }

    /**
     * deviceToken is sent as add_device_id.
     */
    public static void initTrustDevice(String deviceToken, final ResponseListener<JSONObject> listener) {
        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        HttpRequest<JSONObject> jsonObjectHttpRequest = mdeviceApi.initTrustDevice(PassportUtils.getCookieQencry(), deviceToken);
        jsonObjectHttpRequest.listener = listener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(jsonObjectHttpRequest, null);
    }

    /**
     * kickToken is sent in the authCode parameter, and requestType is fixed at 28.
     */
    public static void kickDevice(final String deviceId, int kickAgenttype,
                                  final String kickToken,
                                  final String phone, String areaCode,
                                  final ResponseListener<JSONObject> listener) {
        String encodePhone = StringUtils.encodePhone(phone);
        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        HttpRequest<JSONObject> jsonObjectHttpRequest = mdeviceApi.kickDevice(
                1, SMS_REQUEST_TYPE_KICK, PassportUtils.getCookieQencry(), deviceId, kickAgenttype, areaCode, encodePhone, kickToken);
        jsonObjectHttpRequest.listener = listener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(jsonObjectHttpRequest, null);

    }

    /**
     * agentType is sent as add_agenttype, and the listener gets the raw response.
     */
    public static void addTrustDevice(String deviceId, String agentType, ResponseListener<JSONObject> listener) {
        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        HttpRequest<JSONObject> jsonObjectHttpRequest = mdeviceApi.addTrustDevice(PassportUtils.getCookieQencry(), deviceId, agentType);
        jsonObjectHttpRequest.listener = listener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(jsonObjectHttpRequest, null);

    }

    /**
     * Sends the cookie only, and the listener receives the raw JSON.
     */
    public static void closeDeviceProtect(ResponseListener<JSONObject> listener) {
        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        HttpRequest<JSONObject> jsonObjectHttpRequest = mdeviceApi.closeDeviceProtectNew(PassportUtils.getCookieQencry());
        jsonObjectHttpRequest.listener = listener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(jsonObjectHttpRequest, null);
    }

    /**
     * sink must be a DialogHolder because every callback casts it; any other AccountSink makes the
     * callback throw ClassCastException. Each UI branch acts only while dialog.isAdded() holds,
     * and ends by dismissing the host's loading state.
     */
    public static void openDeviceProtect(final AccountSink sink) {
        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        HttpRequest<JSONObject> request = mdeviceApi.openDeviceProtect(PassportUtils.getCookieQencry());

        ResponseListener<JSONObject> responseListener = new ResponseListener<JSONObject>() {

            @Override
            public void onSuccess(JSONObject jsonObject) {
                String code = jsonObject.optString("code");


                // On A00000, the dialog's deviceInfo is marked trust-enabled if present, a
                // pingback is sent, the trusted list is refreshed and loading is dismissed.
                if ("A00000".equals(code)) {
                    if (((DialogHolder) sink).dialog.isAdded()) {
                        if (((DialogHolder) sink).dialog.deviceInfo != null) {
                            ((DialogHolder) sink).dialog.deviceInfo.setTrustEnabled(true);
                        }
                        PassportStatistics.sendAltActPingback("devlock-addsus");
                        ((DialogHolder) sink).dialog.refreshTrustDevices();
                        ((DialogHolder) sink).dialog.host.dismissLoading();
                    }



                } else if ("P00920".equals(code)) {

                    // the device list is parsed even when the page is gone
                    OnlineDeviceInfoNew onlineDeviceInfo = new OnlineDeviceInfoParser(1).parse(jsonObject);
                    // On P00920, the device list parsed from the response is handed to
                    // PrimaryDeviceFragment.showAddTrustDialog.
                    if (((DialogHolder) sink).dialog.isAdded()) {
                        PrimaryDeviceFragment.showAddTrustDialog(((DialogHolder) sink).dialog, onlineDeviceInfo, true);
                        ((DialogHolder) sink).dialog.host.dismissLoading();
                    }

                } else {
                    // For any other code, the server's msg text is shown as a toast.
                    String msg = jsonObject.optString("msg");

                    if (((DialogHolder) sink).dialog.isAdded()) {
                        ToastUtils.showToastText(((DialogHolder) sink).dialog.host, msg);
                        ((DialogHolder) sink).dialog.host.dismissLoading();
                    }

                }

            }

            @Override
            public void onFailed(Object o) {

                // A transport failure shows a fixed network-failure string resource rather than
                // any server message.
                if (((DialogHolder) sink).dialog.isAdded()) {
                    ToastUtils.showToastResId(((DialogHolder) sink).dialog.host, R.string.psdk_tips_network_fail_and_try);
                    ((DialogHolder) sink).dialog.host.dismissLoading();
                }


            }
        };

        // The listener is attached before queuing so every callback path goes through the handlers
        // above.
        request.listener = responseListener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(request, null);
    }

    /**
     * The phone is encoded before sending, and serviceId is fixed at 1. requestType comes from the
     * caller unchanged.
     */
    public static void setMdevice(
                                  int requestType,
                                  String areaCode,
                                  String authCode,
                                  String phoneNumber,
                                  final ResponseListener<JSONObject> listener) {
        phoneNumber = StringUtils.encodePhone(phoneNumber);
        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        HttpRequest<JSONObject> jsonObjectHttpRequest = mdeviceApi.setMdeviceNew(
                PassportUtils.getCookieQencry(),
                requestType,
                1,
                areaCode,
                authCode,
                phoneNumber);
        jsonObjectHttpRequest.listener = listener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(jsonObjectHttpRequest, null);
    }

    /**
     * Although the parameter is named responseType, its value is sent in the requestType slot.
     * serviceId is fixed at 1.
     */
    public static void unbindMdevice(
                                     int responseType,
                                     String areaCode,
                                     String authCode,
                                     String phoneNumber,
                                     final ResponseListener<JSONObject> listener) {

        phoneNumber = StringUtils.encodePhone(phoneNumber);

        IMdeviceApi mdeviceApi = PassportHelper.getService(IMdeviceApi.class);
        HttpRequest<JSONObject> jsonObjectHttpRequest = mdeviceApi.unbindMdeviceNew(
                PassportUtils.getCookieQencry(),
                responseType,
                1,
                areaCode,
                authCode,
                phoneNumber);
        jsonObjectHttpRequest.listener = listener;
        PassportHelper.getRequestQueue().sendRequestWithRetry(jsonObjectHttpRequest, null);
    }
}
