/*
 * Handles the outcomes of requesting an SMS verification code for a phone number.
 * LoginNavigator.getPageAction derives one page action from scene, isRetry and isPasswordFlow.
 * That action is passed on when the code is sent and the verify page opens, and again when a limit
 * dialog offers phone verification. A P00223 failure can instead launch slide verification, and
 * other failures go to LoginNavigator.handleSmsError.
 */
package app.login.finger;

import android.os.Bundle;
import android.view.View;

import com.iqiyi.beat.R;

import app.account.flow.FullCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.passport.model.CheckEnvResult;
import app.lite.ui.PassportUtils;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;

/**
 * 获取短信验证码回调
 */
public class VCodeCallback implements FullCallback {
    public BaseAccountActivity activity;
    public String phoneNumber;
    public String areaCode;
    public int scene;
    public String statisticsKey;
    public boolean isPasswordFlow;
    public boolean isRetry;

    /**
     * The launch arguments (a Bundle) are accepted by every constructor but never stored or read.
     */
    public VCodeCallback(BaseAccountActivity activity, String phoneNumber, String areaCode, int scene, boolean isPasswordFlow, boolean isRetry, String statisticsKey, final Bundle launchArgs) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
        this.scene = scene;
        this.statisticsKey = statisticsKey;
        this.isPasswordFlow = isPasswordFlow;
        this.isRetry = isRetry;
    }

    /**
     * isRetry is fixed to false here.
     */
    public VCodeCallback(BaseAccountActivity activity, String phoneNumber, String areaCode, int scene, boolean isPasswordFlow, String statisticsKey, final Bundle launchArgs) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
        this.scene = scene;
        this.statisticsKey = statisticsKey;
        this.isPasswordFlow = isPasswordFlow;
        isRetry = false;
    }

    /**
     * Both isPasswordFlow and isRetry are fixed to false here, so only scene affects the page
     * action.
     */
    public VCodeCallback(BaseAccountActivity activity, String phoneNumber, String areaCode, int scene, String statisticsKey, final Bundle launchArgs) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.areaCode = areaCode;
        this.scene = scene;
        this.statisticsKey = statisticsKey;
        isPasswordFlow = false;
        isRetry = false;
    }

    @Override
    public void onStart() {
        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_phone_email_register_vcodesuccess);
        PassportHelper.hideKeyboard(activity);
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putString("areaCode", areaCode);
        bundle.putInt("page_action_vcode", LoginNavigator.getPageAction(scene, isRetry, isPasswordFlow));
        // isVerified is cleared before page 36 opens with the number, area code and page action;
        // the current page is then closed.
        PassportConfig.instance.isVerified = false;
        activity.openPage36(activity, 36, true, bundle);
        LoginNavigator.closePage(activity);
    }

    @Override
    public void onFailure(String code, String msg) {
        activity.dismissLoading();
        // Only code P00223 can reach slide verification, and only when the cached vipInfo level is
        // not 3; every other code, and P00223 at level 3, falls through to handleSmsError.
        if (!"P00159".equals(code) && "P00223".equals(code)) {
            CheckEnvResult result = PassportConfig.instance.vipInfo;
            int openMode = 0;
            if (result.level != 3) {
                // openMode comes from scene and flags: scene 33 gives 30005 on retry, else 30001;
                // scene 32 gives 29999 on retry, else 30006 for the password flow or 30000; any
                // other scene keeps 0. For example scene 32, not a retry, password flow yields
                // 30006.
                switch (scene) {
                    case 33:
                        openMode = isRetry ? 30005 : 30001;
                        break;
                    case 32:
                        openMode = isRetry ? 29999 : (isPasswordFlow ? 30006 : 30000);
                        break;
                }

                PassportHelper.startSlideVerify(activity, null, openMode, result.token, scene);
                return;
            }
        }
        LoginNavigator.handleSmsError(activity, isPasswordFlow, msg, code, statisticsKey);
    }

    @Override
    public void onResult(Object data) {
        // This path shows the network-failure tip and closes the page without opening the verify
        // page.
        activity.dismissLoading();
        PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
        if (isPasswordFlow) {
            LoginNavigator.reportStat("", "");
        }
        LoginNavigator.closePage(activity);
    }

    @Override
    public void onError(String code, String msg) {
        activity.dismissLoading();
        PassportStatistics.sendPassportPingback("psprt_P00174", statisticsKey);
        PassportStatistics.sendFailPingback(statisticsKey);
        final int dialogCode = LoginNavigator
                .getPageAction(scene, isRetry, isPasswordFlow);
        // An empty message is replaced by the psdk_sms_over_limit_tips string before it is shown,
        // either as a toast or in the dialog.
        if (StringUtils.isEmpty(msg)) {
            msg = activity.getString(R.string.psdk_sms_over_limit_tips);
        }
        // When the page action is not a dialog code only a toast appears; when it is but the
        // network is down, nothing is shown at all, though the pingbacks above were already sent.
        if (!activity.isDialogCode(dialogCode)) {
            PassportUtils.showToastText(activity, msg);
            return;
        }
        if (!StringUtils.isNetworkConnected(activity)) {
            return;
        }
        final String cancel = activity.getString(R.string.psdk_btn_cancel);
        final String useUp = activity.getString(R.string.psdk_sms_btn_use_up);
        PassportStatistics.sendAltActPingback("sxdx_dxsx");
        // The cancel button closes the page; the second button clears isVerified and opens phone
        // verification with the same page action, then closes the page. Both send their own
        // pingbacks tagged with statisticsKey.
        PassportHelper.showAlertDialog(activity, null, msg, cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportStatistics.sendPassportPingbackNow("psprt_P00174_1/2", statisticsKey);
                PassportStatistics.sendPassportPingback("sxdx_dxsx_qx", "sxdx_dxsx");
                if (isPasswordFlow) {
                    LoginNavigator.reportStat("", "");
                }
                LoginNavigator.closePage(activity);
            }
        }, useUp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportConfig.instance.isVerified = false;
                BaseAccountActivity activity1 = activity;
                String phoneNumber1 = phoneNumber;
                String areaCode1 = areaCode;
                int pageAction = LoginNavigator.getPageAction(scene, isRetry, isPasswordFlow);
                if(activity1!=null){
                    activity1.openPhoneVerify(false,phoneNumber1,areaCode1,pageAction);
                }
                PassportStatistics.sendPassportPingbackNow("psprt_P00174_2/2", statisticsKey);
                PassportStatistics.sendPassportPingback("sxdx_dxsx_sxyz", "sxdx_dxsx");
                LoginNavigator.closePage(activity);
            }
        }, statisticsKey);
    }
}
