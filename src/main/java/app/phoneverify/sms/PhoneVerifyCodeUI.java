/*
 * Drives the SMS verification-code entry page. It restores phone, area code and page action from a
 * pending Bundle or saved state, builds the code input views and keyboard listener, and starts a
 * CountdownHandler whose ticks and finish update the resend button. Resending goes through
 * onLoginFailed to either the verify-center SMS API or the fingerprint manager, with smsCallback
 * or verifyCallback handling the results. onLoginSuccess joins the digit blocks into verifyCode
 * and hands it to the LoginController, while the numeric pageAction selects statistics names, help
 * behaviour and special cases throughout.
 */
package app.phoneverify.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import app.account.flow.FingerprintManager2;
import app.account.flow.FullCallback;
import app.account.phone.LoginNavigator;
import app.lite.ui.base.FragmentStackActivity;
import app.authcheck.PassportHelper;
import app.login.AbsAccountUI;
import app.login.control.LoginController;
import app.login.control.LoginView;
import app.passport.dialog.ProblemsDialog;
import app.passport.model.CheckEnvResult;
import app.lite.ui.PassportUtils;
import app.ui.page.PhoneAccountPage;
import com.iqiyi.beat.R;
import passport.lite.ui.CodeInputView;
import passport.lite.ui.CountdownHandler;
import passport.lite.ui.SmsLoginListener;
import passport.login.PassportConfig;
import passport.module.PassportApiHelper;
import app.passport.core.sms.SmsCallback;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import ui.keyboard.KeyboardUtils;

/**
 * 手机号验证码输入界面，继承自基础登录UI页面
 * 负责处理验证码的输入和校验
 */
public class PhoneVerifyCodeUI extends AbsAccountUI implements CountdownHandler.CountdownListener, SmsLoginListener, LoginView {

    public static final int DEFAULT_INDEX = 0;

    public String phoneNumber;
    public String hiddenPhoneNum;
    public String areaCode = "";
    public String areaName = "";
    public String verifyCode;
    public boolean isBaseLine = false;
    public boolean mdeviceChangePhone;
    public TextView problemsView;
    public ProblemsDialog optionsDialog;
    public CodeInputView inputViews;
    public ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    /**
     * While true, the back key shows a confirm dialog instead of leaving. Choosing not to wait
     * sets it false, so the next back press reaches the base handler.
     */
    public boolean allowBack = true;
    /**
     * Numeric action code received with the page data. It selects the statistics name, the
     * business type and the help-row behaviour, and is passed to verification requests.
     */
    public int pageAction;
    public boolean fromSecondInspect;
    public boolean inspectFlag;
    /**
     * Countdown driver for the resend button. Message 1 is sent when the page opens or a code was
     * sent, and message 2 after failed or timed-out requests; ticks arrive in onCountTick and
     * onCountFinished.
     */
    public final CountdownHandler handler = new CountdownHandler(this);
    public LoginController presenter;

    @Override
    public String getPageTitle() {
        return "PhoneVerifyCodeUI";
    }

    @Override
    public boolean onPageKey(int keyCode, KeyEvent event) {
        // Every back press is counted, even when the confirm dialog is then skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PassportStatistics.sendPassportPingback("psprt_back", getStatName());
        }
        // 拦截用户行为，跳出确认弹框，再次询问是否确认停止发送
        if (keyCode == KeyEvent.KEYCODE_BACK && allowBack) {
            // When the page is detached the key is still consumed, but no dialog is shown.
            if (!isAdded()) {
                return true;
            }
            LoginNavigator.showConfirmDialog(host, host.getString(R.string.psdk_get_verify_code_back_tip),
                    getString(R.string.psdk_no_wait), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PassportStatistics.sendPassportPingback("psprt_cncl", getStatName());
                            // Cleared so that a later back press is no longer intercepted.
                            allowBack = false;
                            if (pageAction == 130) {
                                LoginNavigator.resetState("", "");
                            }
                            // If the pending modify-password call has type 4, the login page is
                            // opened instead of popping back one page.
                            boolean modifyPwd = FingerprintManager2.getInstance().getModifyPwdCall().type == 4;
                            if (modifyPwd) {
                                host.openLoginPage(true, true, null);
                            } else {
                                host.dispatchBack();
                            }
                        }
                    }, getString(R.string.psdk_wait_again),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            allowBack = true;
                            PassportStatistics.sendPassportPingback("psprt_ok", getStatName());
                        }
                    });
            return true;
        }
        // Back presses with allowBack false, and all other keys, go to the base handler but are
        // still reported as not handled.
        super.onPageKey(keyCode, event);
        return false;
    }

    @Override
    public void onCountTick(int count) {
        // Ticks can arrive after the page is detached; such updates are skipped.
        if (!isAdded()) {
            return;
        }
        // Shows the remaining count on the resend button and keeps it disabled until
        // onCountFinished enables it again.
        inputViews.verifyCodeText.setText(host.getString(R.string.psdk_bind_phone_number_remain_counter, count));
        inputViews.verifyCodeText.setEnabled(false);
    }

    @Override
    public void onCountFinished() {
        if (!isAdded()) {
            return;
        }
        inputViews.verifyCodeText.setText(R.string.psdk_bind_phone_number_get_verify_code);
        inputViews.verifyCodeText.setEnabled(true);
    }

    @Override
    public String getStatName() {
        // Maps pageAction to a statistics page name. Actions 5, 4, 1, 3 and 8 have fixed names.
        // Action 9 checks the global verified flag before the SMS flag, and any other value,
        // including 0, gets bn_input_verification.
        if (pageAction == 5) {
            return "resl_input_verification";
        } else if (pageAction == 4) {
            return "sl_input_verification";
        } else if (pageAction == 1) {
            return "input_verification";
        } else if (pageAction == 3) {
            return "xsb_sryzm";
        } else if (pageAction == 9) {
            if (PassportConfig.Holder.INSTANCE.isVerified) {
                return "ol_verification_sms";
            } else if (PassportConfig.Holder.INSTANCE.isSmsEnabled) {
                return "al_verification_sms";
            } else {
                return "input_verification_phone";
            }
        } else if (pageAction == 8) {
            return "al_findpwd_input_verification";
        }
        return "bn_input_verification";
    }

    public final int getBusinessType() {
        // Business type derived from pageAction; it is passed to verify requests and to slide
        // verification.
        return PassportHelper.getSourceType(pageAction);
    }

    @Override
    public int getVcodeAction() {
        return pageAction;
    }

    @Override
    public boolean isInspectFlag() {
        return inspectFlag;
    }

    public void showErrors(String errorMsg, String errorCode) {
        // A toast is shown and the code is reported with a 1/1 suffix only when each value is
        // non-empty; the inputs are reset in either case.
        if (!StringUtils.isEmpty(errorMsg)) {
            PassportUtils.showToastText(host, errorMsg);
        }
        if (!StringUtils.isEmpty(errorCode)) {
            PassportUtils.reportPsprtStat(getStatName(), errorCode, "1/1");
        }
        finishPage();
    }

    @Override
    public void finishPage() {
        // Resets the code entry for another attempt: drops pending digits, marks every underline
        // enabled and selected, focuses the first block and empties all blocks. Only after that
        // does it mark the view as clearing until clearRunnable runs 650 ms later.
        CodeInputView linearView = inputViews;
        linearView.pendingDigits = null;
        for (View view : linearView.vcodeLines) {
            view.setEnabled(true);
            view.setSelected(true);
        }
        inputViews.currentIndex = 0;
        inputViews.getCurrentBlock().requestFocus();
        for (TextView codeEt : inputViews.inputBlocks) {
            codeEt.setText(null);
        }
        inputViews.clearing = true;
        inputViews.clearHandler.postDelayed(inputViews.clearRunnable, 650L);
    }

    /**
     * Results of the verify-center SMS resend used when inspectFlag is set. Every branch returns
     * early if the page is detached and closes the loading dialog before anything else.
     */
    public final SmsCallback smsCallback = new SmsCallback() {
        @Override
        public void onComplete() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoading();

            PassportUtils.showToastResId(host, R.string.psdk_phone_email_register_vcodesuccess);
            // Goes back to the first block and empties all blocks, then restarts the countdown and
            // reopens the keyboard on that first block.
            inputViews.currentIndex = 0;
            for (TextView codeEt : inputViews.inputBlocks) {
                codeEt.setText(null);
            }
            handler.sendEmptyMessage(1);
            PassportHelper.showKeyboard(inputViews.getCurrentBlock(), host);
        }

        @Override
        public void onFailure(String code, String msg) {
            if (!isAdded()) {
                return;
            }
            host.dismissLoading();
            PassportUtils.reportPsprtStat(getStatName(), code);
            // Failure sends message 2 to the countdown handler instead of restarting it, then
            // shows the server message in an error dialog.
            handler.sendEmptyMessage(2);
            LoginNavigator.showErrorDialog(host, msg, code, getStatName(), null);
        }

        @Override
        public void onCancel() {
        	if (!isAdded()) {
                return;
            }
            host.dismissLoading();
            handler.sendEmptyMessage(2);
            // Cancel is treated as a timeout, with the psprt_timeout pingback and a
            // network-failure toast.
            PassportStatistics.sendPassportPingback("psprt_timeout", getStatName());
            PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onOverLimit(String code, String msg) {
            if (!isAdded()) {
            	return;
            }
            host.dismissLoading();
            PassportStatistics.sendPassportPingback("psprt_P00174", getStatName());
            // Over the limit: handleRequestFailure decides between the verify dialog and a toast.
            handleRequestFailure(PhoneVerifyCodeUI.this, msg);
        }
    };

    /**
     * Results of the fingerprint manager's startVerify and startVerifyWithToken. onStart does what
     * smsCallback.onComplete does, onResult acts as a timeout, and onError acts as over-limit.
     */
    public final FullCallback verifyCallback = new FullCallback() {
        @Override
        public void onStart() {
            if (!isAdded()) {
            	return;
            }
            host.dismissLoading();

            PassportUtils.showToastResId(host, R.string.psdk_phone_email_register_vcodesuccess);
            inputViews.currentIndex = 0;
            for (TextView codeEt : inputViews.inputBlocks) {
                codeEt.setText(null);
            }
            handler.sendEmptyMessage(1);
            PassportHelper.showKeyboard(inputViews.getCurrentBlock(), host);
        }

        @Override
        public void onFailure(String code, String msg) {
            if (!isAdded()) {
            	return;
            }
            host.dismissLoading();

            PassportUtils.reportPsprtStat(getStatName(), code);
            handler.sendEmptyMessage(2);
            // Code P00223 starts slide verification with the stored token unless the global
            // vipInfo level is 3. P00421 and P00422 each show a one-button notice with their own
            // pingbacks, and any other code gets the generic error dialog.
            CheckEnvResult vipInfo = PassportConfig.Holder.INSTANCE.vipInfo;
            if ("P00223".equals(code) && vipInfo.level != 3) {
                PassportHelper.startSlideVerify(
                        host, host.getCurrentFragment(), 2, vipInfo.token, getBusinessType());
            } else if ("P00421".equals(code)) {
                LoginNavigator.showConfirmDialog(host, msg, getString(R.string.psdk_btn_OK),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PassportStatistics.sendPassportPingback("psprt_P00421_1/1", getStatName());
                            }
                        });
                PassportStatistics.sendAltActPingback("ver_versmstop");
            } else if ("P00422".equals(code)) {
                LoginNavigator.showConfirmDialog(host, msg, getString(R.string.psdk_btn_OK),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PassportStatistics.sendPassportPingback("psprt_P00422_1/1", getStatName());
                            }
                        });
                PassportStatistics.sendAltActPingback("ver_vercounttop");
            } else {
                LoginNavigator.showErrorDialog(host, msg, code, getStatName(), null);
            }
        }

        @Override
        public void onResult(Object result) {
            if (!isAdded()) {
            	return;
            }
            host.dismissLoading();
            handler.sendEmptyMessage(2);
            PassportStatistics.sendPassportPingback("psprt_timeout", getStatName());
            PassportUtils.showToastResId(host, R.string.psdk_tips_network_fail_and_try);
        }

        @Override
        public void onError(String code, String msg) {
            if (!isAdded()) {
            	return;
            }
            host.dismissLoading();
            PassportStatistics.sendPassportPingback("psprt_P00174", getStatName());
            handleRequestFailure(PhoneVerifyCodeUI.this, msg);
        }
    };

    /**
     * When the host's handleKeyCode accepts pageAction, the full verify dialog is opened with
     * every page field. Otherwise a toast shows codeInfo, or the default over-limit text when
     * codeInfo is empty.
     */
    public static void handleRequestFailure(PhoneVerifyCodeUI pageView, String codeInfo) {
        if (pageView.handleKeyCode(pageView.pageAction)) {
            pageView.showVerifyDialog(pageView.inspectFlag, pageView.fromSecondInspect, pageView.mdeviceChangePhone,
                    pageView.hiddenPhoneNum, pageView.phoneNumber, pageView.areaCode, pageView.pageAction, codeInfo);
        } else {
            String cue = StringUtils.isEmpty(codeInfo) ?
                    pageView.host.getString(R.string.psdk_sms_over_limit_tips) : codeInfo;
            PassportUtils.showToastText(pageView.host, cue);
        }
    }

    public static void showSmsDelayTip(PhoneVerifyCodeUI pageView) {
        // The pingback is sent even when the page is detached; only the toast needs it attached.
        PassportStatistics.sendPassportPingback("psprt_smsdelay", pageView.getStatName());
        if (pageView.isAdded()) {
            PassportUtils.showToastResId(pageView.host, R.string.psdk_sms_over_reg_tips);
        }
    }

    public static void showSmsChooseDialog(PhoneVerifyCodeUI pageView) {
        // Shown only while the host activity is available. The second button's listener reopens
        // phone verification for the same number, area code and pageAction.
        if (StringUtils.isActivityAvailable(pageView.host)) {
            PassportStatistics.sendAltActPingback("sxdx_ydwt");
            LoginNavigator.showConfirmDialog(pageView.host, pageView.getString(R.string.psdk_sms_choose_tips),
                    pageView.getString(R.string.psdk_btn_cancel), new SmsChooseCancelListener(pageView),
                    pageView.getString(R.string.psdk_sms_btn_use_up), new SmsChooseUseListener(pageView));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_verify_code;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        rootView = view;
        // A null bundle means a fresh entry, so values come from host.pendingData when it is a
        // Bundle; otherwise the fields keep their defaults. A non-null bundle means recreation,
        // and the keys written by onSaveInstanceState are read back.
        if (bundle == null) {
            Object pendingData = host.pendingData;
            if (pendingData instanceof Bundle) {
                Bundle data = (Bundle) pendingData;
                phoneNumber = data.getString("phoneNumber", "");
                areaCode = data.getString("areaCode", "");
                areaName = data.getString("areaName");
                hiddenPhoneNum = data.getString("psdk_hidden_phoneNum");
                inspectFlag = data.getBoolean("KEY_INSPECT_FLAG", false);
                isBaseLine = data.getBoolean("isBaseLine", false);
                mdeviceChangePhone = data.getBoolean("isMdeviceChangePhone", false);
                // A missing key gives 0, which getStatName maps to bn_input_verification.
                pageAction = data.getInt("page_action_vcode");
                fromSecondInspect = data.getBoolean("from_second_inspect");
            }
        } else {
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
            areaName = bundle.getString("areaName");
            isBaseLine = bundle.getBoolean("isBaseLine");
            mdeviceChangePhone = bundle.getBoolean("isMdeviceChangePhone");
            pageAction = bundle.getInt("page_action_vcode");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
            fromSecondInspect = bundle.getBoolean("from_second_inspect");
            hiddenPhoneNum = bundle.getString("psdk_hidden_phoneNum");
        }

        inputViews = new CodeInputView(rootView, this);
        problemsView = (TextView) rootView.findViewById(R.id.tv_problems);
        problemsView.setOnClickListener(new HelpClickListener(this));

        // The returned global-layout listener is kept so that onDestroyView can remove it.
        this.keyboardListener = KeyboardUtils.addKeyboardListener(host, new KeyboardLayoutListener(this));
        if (TextUtils.isEmpty(phoneNumber) && bundle != null) {
            // 手机号为空时从保存的状态中恢复
            phoneNumber = bundle.getString("phoneNumber");
            areaCode = bundle.getString("areaCode");
        }
        // Displays the phone number masked together with its area code.
        inputViews.phoneText.setText(PassportHelper.maskPhoneNumber(areaCode, phoneNumber));

        // Starts the countdown as soon as the page opens, so the resend button counts down from
        // the first display.
        handler.sendEmptyMessage(1);

        inputViews.pendingDigits = null;
        // The keyboard is opened 100 ms later on the current block rather than right away.
        inputViews.getCurrentBlock().postDelayed(new LayoutSettleRunnable(PhoneVerifyCodeUI.this), 100L);
        onPageShown();
        // The presenter is created last. onActivityResult and onLoginSuccess use it, so they rely
        // on onViewCreated having finished.
        presenter = new LoginController(this);
    }

    @Override
    public void onViewClicked(View phoneNumberText) {
        PassportHelper.showKeyboard(phoneNumberText, host);
    }

    @Override
    public void onLoginFinish() {
        host.handleBack();
    }

    @Override
    public void onLoginFailed() {
        // Resends the SMS code. With inspectFlag set it goes through the verify-center SMS API
        // with the fingerprint manager's tokens and smsCallback; otherwise through startVerify
        // with verifyCallback.
        PassportStatistics.sendPassportPingback("iv_resent", getStatName());
        host.showLoading(host.getString(R.string.psdk_loading_wait), true);
        if (inspectFlag) {
            PassportApiHelper.sendVerifyCenterSms(phoneNumber, FingerprintManager2.getInstance().token,
                    FingerprintManager2.getInstance().getUserToken(), areaCode, smsCallback);
        } else {
            FingerprintManager2.getInstance().startVerify(getBusinessType(), phoneNumber, areaCode, verifyCallback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 with RESULT_OK restarts the countdown and retries verification with the
        // token extra, or with a null token when the intent is null. Every other result goes to
        // the presenter.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            String message = getString(R.string.psdk_loading_wait);
            host.showLoading(message, true);
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
            String token = data != null ? data.getStringExtra("token") : null;
            FingerprintManager2.getInstance().
                    startVerifyWithToken(getBusinessType(), phoneNumber, areaCode, token, verifyCallback);
            return;
        }
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same keys that the restore branch of onViewCreated reads back.
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("areaName", areaName);
        outState.putBoolean("isBaseLine", isBaseLine);
        outState.putBoolean("isMdeviceChangePhone", mdeviceChangePhone);
        outState.putInt("page_action_vcode", pageAction);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putBoolean("from_second_inspect", fromSecondInspect);
        outState.putString("psdk_hidden_phoneNum", hiddenPhoneNum);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtils.removeKeyboardListener(host, keyboardListener);
        // Queued message 1 is removed along with the keyboard listener when the view goes away.
        handler.removeMessages(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null if onViewCreated never ran.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public boolean isPhoneVerifyAllowed() {
        // Reports fromSecondInspect as this interface answer.
        return fromSecondInspect;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public String getVerifyCode() {
        // Always empty; the entered digits are returned by getAuthCode instead.
        return "";
    }

    @Override
    public String getAuthCode() {
        return verifyCode;
    }

    @Override
    public boolean isAgreementChecked() {
        // Reports mdeviceChangePhone as this interface answer.
        return mdeviceChangePhone;
    }

    @Override
    public void showLoadingText(String message) {
        host.showLoading(message, true);
    }

    @Override
    public void dismissLoading() {
        host.dismissLoading();
    }

    @Override
    public boolean isActive() {
        return isAdded();
    }

    @Override
    public PhoneAccountPage getPingbackInfo() {
        return this;
    }

    @Override
    public void onLoginSuccess() {
        inputViews.pendingDigits = null;
        PassportStatistics.sendPassportPingback("iv_sent", getStatName());
        host.showLoading(host.getString(R.string.psdk_loading_wait), true);
        // Reset before appending so digits from a previous attempt are not kept. Each block's text
        // is joined in order: blocks 1,2,3,4,5,6 give 123456, which is then submitted with
        // pageAction.
        verifyCode = "";
        for (EditText codeEt : inputViews.inputBlocks) {
            verifyCode += codeEt.getText().toString();
        }
        presenter.requestVerifyCode(pageAction, verifyCode, "");
    }

    @Override
    public CountdownHandler getHandler() {
        return handler;
    }

    @Override
    public FragmentStackActivity getHostActivity() {
        return host;
    }

    @Override
    public String getHiddenPhoneNum() {
        return hiddenPhoneNum;
    }

    @Override
    public void finishLoginFlow() {
        LoginNavigator.finishActivity(host, true);
    }

    @Override
    public String getBizId() {
        return getStatName();
    }
}
