/*
 * Reacts to the outcome of an SMS code request for a phone number. onStart is treated as success
 * and opens the code-entry page with the number, area code and action code. onFailure may switch
 * to a slide check, onError handles the over-limit case with a dialog or a toast, and onResult
 * only shows a network-failure toast. Each method returns at once when activity is null and
 * otherwise dismisses the loading indicator first.
 */
package app.passport.profile;

import android.os.Bundle;

import com.iqiyi.beat.R;

import app.account.flow.FullCallback;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import passport.login.PassportConfig;
import app.passport.model.CheckEnvResult;
import app.lite.ui.PassportUtils;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class SmsVerifyCallback implements FullCallback {
    public BaseAccountActivity activity;
    public String phoneNumber, areaCode;
    public int pageAction, actionCode;
    public String source;

    public SmsVerifyCallback(BaseAccountActivity activity, String phoneNumber, String areaCode, int pageAction, int actionCode, String source, BindResultCallback resultCallback) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
        this.pageAction = pageAction;
        this.actionCode = actionCode;
        this.source = source;
    }

    @Override
    public void onFailure(String code, String msg) {
        if (activity == null) {
            return;
        }
        activity.dismissLoading();
        CheckEnvResult info = PassportConfig.Holder.INSTANCE.vipInfo;
        // The slide check runs only for this code and only when the shared info's level is not 3.
        // The request code is actionCode plus 3456, so an action code of 5 gives 3461, and the
        // token comes from the same shared info.
        if ("P00223".equals(code) && info.level != 3) {//滑块验证码 P00223
            PassportHelper.startSlideVerify(activity, null, actionCode + 3456, info.token, pageAction);
        } else {
            // Any other failure code, or a level of 3, just shows the server message.
            PassportUtils.showToastText(activity, msg);
        }
    }

    @Override
    public void onError(String code, String msg) {
        if (activity == null) {
            return;
        }
        activity.dismissLoading();
        // The pingback is sent before either branch, so it goes out whether a dialog or a toast
        // follows.
        PassportStatistics.sendPassportPingback("psprt_P00174", source);
        // Action codes that the activity treats as dialog codes get a dialog whose confirm button
        // opens phone verification; all others get a toast.
        if (activity.isDialogCode(actionCode)) {
            BaseAccountActivity target = activity;
            String targetPhoneNumber = phoneNumber;
            String targetAreaCode = areaCode;
            int targetActionCode = actionCode;
            // When the activity is no longer valid, the dialog is skipped and no message appears
            // at all.
            if (StringUtils.isActivityValid(target)) {
                // An empty server message falls back to the over-limit text.
                String alertMsg = StringUtils.isEmpty(msg) ? target.getString(R.string.psdk_sms_over_limit_tips) : msg;
                String cancel = target.getString(R.string.psdk_btn_cancel);
                PassportStatistics.sendAltActPingback("sxdx_dxsx");
                PassportHelper.showAlertDialog(target, null, alertMsg,
                        cancel, null, target.getString(R.string.psdk_sms_btn_use_up),
                        new SmsOverLimitClickListener(target, false, targetPhoneNumber, targetAreaCode, targetActionCode), "");
            }
        } else {
            String display = StringUtils.isEmpty(msg) ? activity.getString(R.string.psdk_sms_over_limit_tips) : msg;
            PassportUtils.showToastText(activity, display);
        }
    }

    @Override
    public void onStart() {
        if (activity == null) {
            return;
        }
        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_phone_email_register_vcodesuccess);
        PassportHelper.hideKeyboard(activity);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        // The code page receives the action code, not pageAction.
        bundle.putInt("page_action_vcode", actionCode);
        activity.openPage36(activity, 36, true, bundle);

    }

    @Override
    public void onResult(Object obj) {
        if (activity == null) {
            return;
        }
        activity.dismissLoading();
        // Any plain result is treated as a network failure.
        PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
    }
}
