/*
 * Runs an SMS verification page on top of the inherited SMS login screen. One request asks the
 * server to text a code to a phone number, and a second submits the typed code. Each reply is
 * judged by its errcode field, where "0" means success. Both requests carry signed JSON bodies and
 * go through the shared request queue with retry. A pending task kept in
 * PassportConfig.instance.loginInfo links the page to whoever opened it: leaving by the back key
 * or hiding the page cancels and clears it, while a successful verification runs it and clears it,
 * so this page acts on it at most once.
 */
package account.verify;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.beat.R;

import pay.support.util.SignUtils;
import app.passport.json.JsonUtils;
import app.passport.util.HttpRequest;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;
import app.passport.proxy.PassportHttpProxy;
import agent.response.TimedTask;
import app.authcheck.PassportHelper;
import passport.lite.ui.SmsLoginFragment;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.velreren.context.QyContext;

/**
 * 验证码
 */
public class VcodeFragment extends SmsLoginFragment {

    public VerifyData verifyData = new VerifyData();

    @Override
    public void onBackKeyClick() {
        // super runs first; then the pending task is cancelled and the shared slot is nulled, so a
        // later success callback on this page finds no task to run.
        super.onBackKeyClick();
        TimedTask task = PassportConfig.instance.loginInfo;
        if (task != null) {
            task.onCancel();
        }
        PassportConfig.instance.loginInfo = null;
    }

    @Override
    public void onPageHidden() {
        // Same cancel-and-clear as the back key but without calling super, so hiding the page also
        // abandons the pending task.
        TimedTask task = PassportConfig.instance.loginInfo;
        if (task != null) {
            task.onCancel();
        }
        PassportConfig.instance.loginInfo = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PassportStatistics.sendAltActPingback("cr_verify");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the "cr_verify" pingback block opened in onViewCreated.
        PassportStatistics.sendPingbackInternal("http://msg.example/v5/alt/act?", "cr_verify", "", "", "", true, "30");
    }

    @Override
    public boolean isOtherLoginVisible() {
        return false;
    }

    @Override
    public boolean isProtocolVisible() {
        return false;
    }

    @Override
    public boolean isBottomViewVisible() {
        return false;
    }

    @Override
    public void loginWithPhone(String number) {
        // Loading shown here is dismissed in both callbacks, whatever the outcome.
        showLoading();
        String url = "https://verify.example/ccrgt/app/mobileSendSMS";
        ResponseListener registerSms = new ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject content = (JSONObject) data;
                activity.dismissLoading();

                String code = JsonUtils.optJsonString(content, "errcode");
                String msg = JsonUtils.optJsonString(content, "errmsg");
                // The submit view is re-enabled on both error and success replies, and also on
                // network failure below.
                submitView.setEnabled(true);
                if (!"0".equals(code)) {
                    // show errmsg
                    PassportUtils.showToastText(activity, msg);
                } else {
                    // show sms sent success
                    PassportUtils.showToastResId(activity, R.string.psdk_phone_email_register_vcodesuccess);
                    if (areaCodeInput != null) {
                        areaCodeInput.requestFocus();
                    }
                    // lastSendTime and message 1 to countdownHandler are set only after a
                    // confirmed send, so an error reply schedules nothing on countdownHandler.
                    lastSendTime = System.currentTimeMillis();
                    countdownHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailed(Object data) {
                // net error
                activity.dismissLoading();
                submitView.setEnabled(true);
                PassportUtils.showToastResId(activity, R.string.psdk_net_err);
            }
        };
        // The signed value is the number with a fixed suffix appended, so mobileno and sign must
        // be built from the same string.
        String sign = SignUtils.sign(number + "<sign-salt>");
        JSONObject content = new JSONObject();
        JsonUtils.putJsonValue(content, "mobileno", number);
        JsonUtils.putJsonValue(content, "sign", sign);
        HttpRequest request = new HttpRequest<>();
        request.method = 1;
        request.url = url;
        // The JSON body travels in tag; no other payload field is set on this request.
        request.tag = content.toString();
        request.contentType = "application/json";
        request.secure = true;
        request.listener = registerSms;

        PassportHttpProxy proxy = PassportHelper.getRequestQueue();
        // The reply reaches registerSms, whose onSuccess casts it to a JSONObject.
        proxy.sendRequestWithRetry(request, null);
    }

    @Override
    public void submitSmsCode(String mobileNumber, String smsCode) {

        ResponseListener accessControl = new ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject content = (JSONObject) data;
                activity.dismissLoading();

                String code = JsonUtils.optJsonString(content, "errcode");
                String msg = JsonUtils.optJsonString(content, "errmsg");
                // On a nonzero errcode the server message is shown and clearCodeInput runs, but
                // loginInfo is left in place for another attempt.
                if (!"0".equals(code)) {
                    // show errmsg
                    PassportUtils.showToastText(activity, msg);
                    clearCodeInput();
                } else {
                    // verify success
                    resetAndFinish();
                    // show login success with this verify callback
                    TimedTask task = PassportConfig.instance.loginInfo;
                    if (task != null) {
                        task.runIfExpired();
                    }
                    PassportConfig.instance.loginInfo = null;
                }
            }

            @Override
            public void onFailed(Object data) {
                activity.dismissLoading();
                PassportUtils.showToastResId(activity, R.string.psdk_net_err);
            }
        };
        JSONObject content = new JSONObject();
        String guid = StringUtils.getGuid();
        QyContext.l(PassportHelper.getAppContext());
        JsonUtils.putJsonValue(content, "guid", guid);
        JsonUtils.putJsonValue(content, "mac", "");
        JsonUtils.putJsonValue(content, "mobileno", mobileNumber);
        JsonUtils.putJsonValue(content, "code", smsCode);

        // The inner object is serialized once, and that exact string is both signed and sent as
        // sdata, so the signature covers the same characters that are sent.
        String data = content.toString();
        String sign = SignUtils.sign(data + "<sign-salt>");
        JSONObject json = new JSONObject();
        JsonUtils.putJsonValue(json, "sdata", data);
        JsonUtils.putJsonValue(json, "sign", sign);
        String postData = json.toString();
        // The header map is sent empty.
        Map<String, String> headerMap = new HashMap<String, String>();

        String url = "https://verify.example/ccrgt/app/mobileAccessControl";
        HttpRequest request = new HttpRequest<>();
        request.method = 1;
        request.url = url;
        request.tag = postData;
        request.contentType = "application/json";
        request.headers = headerMap;
        request.secure = true;
        request.listener = accessControl;

        PassportHttpProxy proxy = PassportHelper.getRequestQueue();
        proxy.sendRequestWithRetry(request, null);
    }
}
