/*
 * Acts on the server's answer to an account switch by driving the next step on the given activity.
 * A non-empty token logs in directly through the PhoneManager presenter; success shows a toast
 * with the chosen account's name and finishes the activity. Without a token, code P00606 starts
 * the SMS fallback through SmsVerifyDialog, a non-empty message opens the error page, and anything
 * else is treated as a network failure. tag is the page name passed to pingbacks and error pages.
 */
package app.ui.multiaccount;

import com.iqiyi.beat.R;

import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.lite.ui.PassportUtils;
import agent.response.LoginState;
import d.a.k.phone.PhoneInfo;
import d.a.k.phone.PhoneManager;
import d.a.k.phone.PhoneTag;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

public class MultiAccountHandler {
    public BaseAccountActivity activity;
    public PhoneTag presenter;
    public String tag;

    /**
     * The checks run in priority order, so a non-empty token wins even when code or msg are also
     * set.
     */
    public void handleSwitchReturn(String code, String msg, String token) {
        // Activity 为空不显示提示框
        if (activity == null) {
            PassportHelper.logPassport("MultiAccountHandler--->",
                    "onSwitchReturn becauseOf activity == null");
            return;
        }

        // 如果token不为空，可以直接登录
        if (!StringUtils.isEmpty(token)) {
            activity.showLoading(activity.getString(R.string.psdk_loading_wait), true);
            ((PhoneManager) presenter).handleError(token, new SimpleCallback() {
                @Override
                public void onComplete() {
                    activity.dismissLoading();
                    PhoneInfo.PhoneAccount account = LoginState.Holder.INSTANCE.selectedAccount;
                    // If no account was recorded, an empty string is used as the name in the
                    // toast.
                    String toast = String.format(activity.getString(R.string.psdk_use_account_login), account != null ? account.name : "");
                    PassportUtils.showToastText(activity, toast);
                    activity.finish();
                }

                @Override
                public void onFailure(String fcode, String fmsg) {
                    activity.dismissLoading();
                    LoginNavigator.showErrorPage(activity, null, null, tag, null);
                }

                @Override
                public void onCancel() {
                    activity.dismissLoading();
                    PassportStatistics.sendPassportPingback("psprt_timeout", tag);
                    PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
                }
            });
            return;
        }

        //业务返回码P00606，短信登录兜底
        if ("P00606".equals(code)) {
            FingerprintManager2.getInstance().retryCount = 4;
            String phone;
            String areaCode;
            PhoneInfo.PhoneAccount account = LoginState.Holder.INSTANCE.selectedAccount;
            if (account != null) {
                phone = account.phone;
                areaCode = account.areaCode;
            } else {
                // Without a selected account, the dialog gets an empty phone and area code.
                phone = areaCode = "";
            }
            // A limit of 30 marks this dialog as the fallback flow, and VerifyInputListener only
            // logs in when limit is 30. The area code goes into smsToken, which sendSmsCode sends
            // with the request. Passing true as the last argument makes the dialog show itself
            // only after the code is sent, and autoSend keeps it from sending a second code when
            // its view is created.
            SmsVerifyDialog dialog = new SmsVerifyDialog();
            //调用短信登录兜底
            dialog.autoSend = true;
            dialog.limit = 30;
            dialog.phone = phone;
            dialog.smsToken = areaCode;
            dialog.sendSmsCode(activity, null, "", true);
        } else if (!StringUtils.isEmpty(msg)) {
            LoginNavigator.showErrorPage(activity, msg, code, tag, null);
        } else {
            PassportStatistics.sendPassportPingback("psprt_timeout", tag);
            PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
        }
    }

    public MultiAccountHandler(BaseAccountActivity activity, PhoneTag presenter, String tag) {
        this.activity = activity;
        this.presenter = presenter;
        this.tag = tag;
    }
}
