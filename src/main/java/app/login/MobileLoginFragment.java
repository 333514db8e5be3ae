/*
 * One-tap mobile login page that shows the masked phone and avatar, requires protocol consent on
 * submit and hands the login to ThirdLoginPresenter. The results come back through the
 * LoginActions callbacks below. On success, onCode records the login type and finishes the flow.
 * On failure, onRecord sends a pingback and then either hands off to merge or primary-device
 * handling or returns to a fallback page. The change-login button, the back key and most failures
 * that reach the toast go to SMS login when the default-login switch is on and to phone/password
 * login otherwise, but failures of quick login type 3 go to registration.
 */
package app.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.model.UserInfo;

import java.util.Objects;

import app.lite.ui.PageType;
import app.lite.ui.base.FragmentStackActivity;
import app.login.presenter.ThirdLoginPresenter;
import org.velreren.android.video.ui.account.PhoneAccountActivity;
import org.velreren.basecore.widget.selectview.IconSelectCheckBox;
import app.lite.model.LoginActions;
import agent.response.LoginState;
import app.passport.sdk.config.PassportModule;
import app.lite.ui.PassportUtils;
import ui.primarydevice.PrimaryDeviceHandler;
import app.authcheck.PassportHelper;
import app.account.phone.LoginNavigator;
import d.a.p.p.mobilelogin.MobileLoginHelper;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.pingback.LoginRecordStore;
import passport.pingback.PassportStatistics;
import passport.pingback.PingbackState;
import app.util5.StringUtils;
import psdk.v.OWV;
import psdk.view.PDV;

public class MobileLoginFragment extends AbsAccountUI
        implements View.OnClickListener, LoginActions {
    public TextView reloginNameView;
    public OWV otherWayView;
    public PDV avatarView;
    /**
     * Constructed with this fragment in onViewCreated and called on submit.
     */
    public ThirdLoginPresenter oneKeyHelper;

    public TextView protocolView;
    public IconSelectCheckBox protocolCheckBox;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        rootView = view;
        oneKeyHelper = new ThirdLoginPresenter(this);
        avatarView = view.findViewById(R.id.phone_avatar_icon);
        reloginNameView = rootView.findViewById(R.id.tv_relogin_name);
        TextView login = rootView.findViewById(R.id.tv_submit);
        TextView chg_login = rootView.findViewById(R.id.tv_chg_login);
        //protocol
        protocolView = rootView.findViewById(R.id.psdk_tv_protocol);
        protocolCheckBox = (IconSelectCheckBox) rootView.findViewById(R.id.psdk_cb_protocol_info);
        // Only a PhoneAccountActivity host shares its protocol listener; the check box is
        // registered with that listener and synced with the host.
        if (host instanceof PhoneAccountActivity && protocolCheckBox != null) {
            protocolCheckBox.setOnCheckedChangeListener(((PhoneAccountActivity) host).checkedChangeListener);
            ((PhoneAccountActivity) host).syncCheckBox(protocolCheckBox);
        }

        login.setOnClickListener(this);
        login.setEnabled(true);
        chg_login.setOnClickListener(this);
        otherWayView = rootView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);

        UserInfo userInfo = PassportHelper.getUserInfo();
        // The last icon is used as the avatar only when the masked current phone equals the
        // security phone in PassportConfig and the icon string is not empty; otherwise the default
        // drawable is shown.
        String currentPhone = PassportHelper.maskPhoneNumber(userInfo.getAreaCode(), userInfo.getUserPhoneNum());
        String qiPhone = PassportConfig.Holder.INSTANCE.getSecurityPhone();
        if (currentPhone.equals(qiPhone) && !StringUtils.isEmpty(userInfo.getLastIcon())) {
            avatarView.setImageURI(Uri.parse(userInfo.getLastIcon()));
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }

        reloginNameView.setText(qiPhone);

        PassportUtils.setProtocolText(host, protocolView);
        Object callbacks = PassportHelper.getPassportConfig();
        host.getIntent();
        LoginState.instance.prepare();
        Objects.requireNonNull(callbacks);
        onPageShown();
        LoginNavigator.initLogin((PhoneAccountActivity) host);
        MobileLoginHelper.reportPrefetchState();
    }

    @Override
    public String getStatName() {
        // Type 0, or any value outside 1 to 3, keeps the default quick_login1; for example, type 2
        // gives quick_login3.
        String name = "quick_login1";
        switch (LoginState.instance.quickLoginType) {
            case 1:
                name = "quick_login2";
                break;

            case 2:
                name = "quick_login3";
                break;

            case 3:
                name = "quick_login4";
                break;

            default:
                break;
        }
        return name;
    }

    @Override
    public int getLayoutId() {
        // Sets the shared current-page marker as a side effect of asking for the layout.
        PassportConfig.Holder.INSTANCE.currentPage = "LoginByMobileUI";
        return R.layout.psdk_login_mobile;
    }

    @Override
    public void onCancel() {
        // Shows the login loading indicator, which onRecord or onRetry later dismisses.
        host.showLoading(getString(R.string.psdk_loading_login), true);
    }

    /**
     * Failure path whose order matters: the merge-confirm check and the two primary-device codes
     * each end the handling early, so the toast and the page pop run only for other errors.
     */
    @Override
    public void onRecord(int type, String errorCode, String errorMsg) {
        host.dismissLoading();
        PingbackState.instance.setErrorCode(errorCode, errorMsg, "oneKey_auth");
        PassportStatistics.sendFailPingback(getStatName());
        PassportHelper.logPassport("LoginByMobileUI", "onThirdLoginFailed");
        FragmentStackActivity stackActivity = host;
        if (PassportHelper.openMergeConfirm(stackActivity, stackActivity.getCurrentFragment(), errorCode, 13)) {
            return;
        }
        // These two error codes go to PrimaryDeviceHandler instead of a toast.
        boolean state = "P00950".equals(errorCode) || "P00951".equals(errorCode);
        if (state) {
            PrimaryDeviceHandler primaryDeviceHandler = new PrimaryDeviceHandler(host);
            primaryDeviceHandler.handleCodeWithListener(errorCode, errorMsg, null);
            return;
        }
        // An empty message falls back to the generic mobile-login-failed string.
        if (StringUtils.isEmpty(errorMsg)) {
            errorMsg = host.getString(R.string.psdk_mobile_login_failed);
        }
        PassportUtils.showToastText(host, errorMsg);
        int loginType = LoginState.instance.quickLoginType;
        if (loginType == 3) {
            stackActivity.popToFragment(PageType.REGISTER.ordinal(), true, null);
        } else {
            if (PassportUtils.isDefaultLoginSwitchOn()) {
                stackActivity.popToFragment(PageType.LOGIN_SMS.ordinal(), true, null);
            } else {
                stackActivity.popToFragment(PageType.LOGIN_PHONE.ordinal(), true, null);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Submit is blocked with a tip only when the host is a PhoneAccountActivity and the
        // protocol is unchecked; other hosts skip the consent check.
        if (id == R.id.tv_submit) {
            if (host instanceof PhoneAccountActivity && !PassportConfig.Holder.INSTANCE.protocolChecked) {
                // verify protocol
                PassportUtils.showProtocolTip(host, protocolCheckBox, R.string.psdk_not_select_protocol_info);
                return;
            }
            PassportUtils.reportQuickLoginClick(0);
            oneKeyHelper.onStop(host);
            // The shared attempt counter is reset on both submit and change-login, just as the
            // password watcher does on each edit.
            PassportConfig.Holder.INSTANCE.attemptCount = 0;
        } else if (id == R.id.tv_chg_login) {
            PassportStatistics.sendPassportPingback("psprt_other", getStatName());
            PassportConfig.Holder.INSTANCE.attemptCount = 0;
            if (PassportUtils.isDefaultLoginSwitchOn()) {
                host.popToFragment(PageType.LOGIN_SMS.ordinal(), true, null);
            } else {
                host.popToFragment(PageType.LOGIN_PHONE.ordinal(), true, null);
            }
            // Leaving by this button sends the same fail pingback arguments as the back key.
            PassportStatistics.sendMobileLoginFailPingback(LoginState.instance.simOperator, 3, 6, "");
        }
    }

    @Override
    public void onCode(int type) {
        PassportUtils.setSnsLoginType(type);
        LoginRecordStore.record(String.valueOf(type));
        PassportUtils.showToastText(host, host.getString(R.string.psdk_login_success));
        LoginNavigator.finishLogin(host, true);
        if (PassportHelper.isSyncEnabled()) {
            LoginManager.getInstance().syncPendingReach();
        }
    }

    @Override
    public void onClose() {
        // Marks phone verification as required and not yet done before it shows the verification
        // entrance page.
        PassportConfig.Holder.INSTANCE.phoneVerifyRequired = true;
        PassportConfig.Holder.INSTANCE.phoneVerifyDone = false;
        host.showFragment(PageType.VERIFICATION_PHONE_ENTRANCE.ordinal());
    }

    @Override
    public void onRetry() {
        host.dismissLoading();
    }


    @Override
    public void onFinish() {
        host.showFragment(PageType.VERIFY_DEVICE_H5.ordinal());
    }

    @Override
    public void onSwitch() {
        PassportUtils.showNewDeviceDialog(host, getStatName());
    }

    @Override
    public void onMessage(String msg) {
        PassportUtils.showDeviceProtectDialog(host, getStatName());
    }

    @Override
    public void showToast(String msg, String action) {
        // The message and action are ignored; the login page is opened instead.
        LoginNavigator.openLoginPage(host);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 7000 goes only to the merge-result helper; any other request is forwarded to
        // otherWayView when it exists.
        if (requestCode == 7000) {
            PassportHelper.handleSportMergeResult(host, resultCode, data);
            return;
        }
        if (otherWayView != null) {
            otherWayView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showDialog(String msg, String action) {
        PassportHelper.showLoginErrorAlert(host, action, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            otherWayView.release();
        }
    }

    @Override
    public String getPageTitle() {
        return "LoginByMobileUI";
    }

    @Override
    public boolean onPageKey(int keyCode, KeyEvent event) {
        // Only the back key is consumed. It reports the quick-login click with 1 where submit
        // reports 0, sends the fail pingback and pops to SMS or phone login; other keys return
        // false.
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportUtils.reportQuickLoginClick(1);
            PassportStatistics.sendMobileLoginFailPingback(LoginState.instance.simOperator, 3, 6, "");
            if (PassportUtils.isDefaultLoginSwitchOn()) {
                if (host != null) {
                    host.popToFragment(PageType.LOGIN_SMS.ordinal(), true, null);
                }
            } else {
                if (host != null) {
                    host.popToFragment(PageType.LOGIN_PHONE.ordinal(), true, null);
                }
            }
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void finishLoginFlow() {
        // actionid defaults to 1 when it is absent; only -2 returns to the UNDERLOGIN page instead
        // of finishing the login.
        int action = host.getIntent().getIntExtra("actionid", 1);
        if(action == -2) {
            host.popToFragment(PageType.UNDERLOGIN.ordinal(), true, null);
        } else {
            LoginNavigator.finishLogin(host, true);
        }
    }

}
