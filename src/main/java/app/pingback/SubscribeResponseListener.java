/*
 * Handles the backend reply to the phone-number subscription sent by ConfirmPhoneListener. A
 * failed request, or a reply whose code is neither A00000 nor Q00382, reports 12 to the manager's
 * callback and shows a failure toast. Those two codes report 11 and open a dialog, the first with
 * the success text and the second with the already-subscribed text.
 */
package app.pingback;

import android.text.TextUtils;

import com.iqiyi.beat.R;

import net.jalvovia.ResponseListener;

import app.util5.StringUtils;

import app.debuglog.DebugLog;
import app.device.util.DeviceUtils;
import app.ui.widgets.ToastHelper;

import java.util.Objects;

import org.json.JSONObject;

public class SubscribeResponseListener implements ResponseListener {

    public final SubscribeManager manager;

    public SubscribeResponseListener(SubscribeManager subscribeManager) {
        this.manager = subscribeManager;
    }

    @Override
    public void onFailure(Exception exc) {
        // With no reply there is no code, so null is passed along with 12.
        this.manager.callback.onResult(12, null);
        ToastHelper.show(this.manager.activity, R.string.phone_calendar_event_add_failure);
        DebugLog.debug("PhoneSubscribeMarketing", exc.getMessage());
    }

    @Override
    public void onSuccess(Object response) {
        JSONObject json = (JSONObject) response;
        DebugLog.debug("PhoneSubscribeMarketing", "请求营销后台成功！");
        SubscribeManager subscribeManager = this.manager;
        Objects.requireNonNull(subscribeManager);
        // code selects the outcome below; msg and the ruleId inside the data object are only
        // logged.
        String code = DeviceUtils.getJsonString(json, "code");
        String msg = DeviceUtils.getJsonString(json, "msg");
        String ruleId = DeviceUtils.getJsonString(json != null && !StringUtils.isEmpty("data") ? json.optJSONObject("data") : null, "ruleId");
        DebugLog.debugFormatted("PhoneSubscribeMarketing", "onResponse # code-->", code);
        DebugLog.debugFormatted("PhoneSubscribeMarketing", "onResponse # msg-->", msg);
        DebugLog.debugFormatted("PhoneSubscribeMarketing", "onResponse # ruleId-->", ruleId);
        int defaultCode = StringUtils.defaultCode;
        if (TextUtils.equals(code, "A00000")) {
            subscribeManager.callback.onResult(11, code);
            subscribeManager.showMessage(subscribeManager.activity.getResources().getString(R.string.phone_calendar_event_add_sucsess));
        } else if (TextUtils.equals(code, "Q00382")) {
            subscribeManager.callback.onResult(11, code);
            subscribeManager.showMessage(subscribeManager.activity.getResources().getString(R.string.phone_has_subscribed));
        } else {
            // Unlike onFailure, this path passes the unrecognised code on to the callback.
            subscribeManager.callback.onResult(12, code);
            ToastHelper.show(subscribeManager.activity, R.string.phone_calendar_event_add_failure);
        }
    }
}
