package app.webbridge;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import app.web.timing.JsCallback;
import app.web.timing.JsHandlerRegistry;
import app.deviceid.DeviceIdManager;
import app.device.util.DeviceUtils;
import app.base.common.network.NetworkTypeHelper;
import app.secure.store.DeviceChecker;
import app.module.service.user.IUserService;
import app.debuglog.DebugLog;
import identity.oaid.OaidHelper;
import app.base.common.crypto.CipherCodec;
import app.util5.StringUtils;
import app.base.common.util.version.VersionHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.context.QyContext;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

/**
 * Returns the signed-in user's details together with device and client information.
 */
public class UserDeviceInfoHandler implements JsHandlerRegistry.Handler2 {

    public final WebBridge bridge;

    public UserDeviceInfoHandler(WebBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void handle(Activity activity, QYWebviewCorePanel panel, JSONObject params, JsCallback callback) {
        if (activity == null) {
            return;
        }
        JSONObject json = new JSONObject();
        JSONObject userInfo = new JSONObject();
        if (bridge.deviceId == null) {
            bridge.deviceId = QyContext.m(activity);
        }
        if (bridge.encryptDeviceId == null) {
            bridge.encryptDeviceId = CipherCodec.encrypt(bridge.deviceId);
        }
        try {
            ICommunication passportModule = ModuleManager.getInstance().getPassportModule();
            if (passportModule != null && (boolean) passportModule.getDataFromModule(PassportExBean.obtainWithAction(100))) {
                UserInfo us = (UserInfo) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtainWithAction(101));
                UserInfo.LoginResponse loginResponse = us.getLoginResponse();
                if (loginResponse != null) {
                    userInfo.put("uid", loginResponse.getUserId());
                    userInfo.put("user_name", loginResponse.uname);
                    userInfo.put("tel", loginResponse.phone);
                    userInfo.put("birth", loginResponse.birthday);
                    userInfo.put("cityId", loginResponse.city);
                    userInfo.put("provinceId", loginResponse.province);
                    userInfo.put("email", loginResponse.email);
                    userInfo.put("nickname", loginResponse.uname);
                    userInfo.put("pru", loginResponse.getUserId());
                    userInfo.put("type", loginResponse.accountType);
                    userInfo.put("pnickname", loginResponse.uname);
                    userInfo.put("env", "false");
                    userInfo.put("icon", loginResponse.icon);
                    userInfo.put("gender", loginResponse.gender);
                    boolean isvip = (boolean) ModuleManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtainWithAction(107));
                    userInfo.put("isvip", isvip);

                    String vipTypes;
                    IUserService userService = org.velreren.video.module.v2.ModuleManager.getModule("passport", IUserService.class);
                    if (userService == null) {
                        vipTypes = "";
                    } else {
                        vipTypes = userService.getToken();
                    }
                    userInfo.put("vipTypes", vipTypes);

                    UserInfo.Vip vip = loginResponse.vip;
                    if (vip != null) {
                        userInfo.put("viplevel", vip.level);
                    }
                    json.put("P00001", loginResponse.cookie_qencry);
                    json.put("P00002", userInfo);
                    json.put("P00003", loginResponse.getUserId());
                }
            }
            String platformType = DeviceChecker.isPps(activity) ? "pps" : "iqiyi";
            json.put("type", platformType);
            Context context = QyContext.g();
            String clientCode = "21";
            if (DeviceChecker.isTv(context)) {
                clientCode = "24";
            } else if (DeviceChecker.isPps(context)) {
                clientCode = "35";
            }
            json.put("agenttype", StringUtils.encodeAgentType(clientCode));
            json.put("deviceId", bridge.deviceId);
            json.put("oaid", OaidHelper.getOaid(QyContext.b(activity)));
            json.put("qyID", QyContext.getQiyiId(activity));
            json.put("encryptDeviceId", bridge.encryptDeviceId);
            FingerPrintExBean bean = new FingerPrintExBean(101);
            bean.f = QyContext.g();
            String fingerPrint = (String) ModuleManager.getInstance().getFingerPrintModule().getDataFromModule(bean);
            json.put("dfp", fingerPrint);
            json.put("version", VersionHelper.getVersionName(activity, activity.getPackageName()));
            json.put("key", QyContext.f());
            json.put("deviceType", "GPhone");
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            json.put("provider", telephonyManager.getSimOperator());
            String networkStatus = "disconnect";
            NetworkInfo info = DeviceUtils.getActiveNetworkInfo(activity);
            if (info != null) {
                String netType;
                if (ConnectivityManager.TYPE_WIFI == info.getType()) {
                    netType = "WIFI";
                } else {
                    netType = "" + NetworkTypeHelper.getNetworkTypeName(activity);
                }
                networkStatus = netType;
            }
            json.put("networkStatus", networkStatus);
            json.put("biqid", DeviceIdManager.getDeviceId(activity));
        } catch (JSONException e) {
            DebugLog.errorThrowable("QYWebViewCoreBridgerAgentCallbackImp", e);
        }
        JSONObject result = bridge.buildResult(json, 1);
        callback.sendResult(result, true);
    }
}
