/*
 * Page where the user types a code that was mailed to their bound email. onViewCreated takes its
 * arguments from the host's pending bundle on first show, or from saved state on recreation. It
 * then builds the CodeInputView, shows the masked address and starts the countdown. onLoginSuccess
 * joins the input blocks and asks the server to check the code through VerifyCodeResultCallback.
 * onLoginFailed serves as the resend path: it requests a new email code and reports the outcome
 * through resultCallback. The CountdownHandler drives onCountTick and onCountFinished, which lock
 * and unlock the resend text; message 1 starts it, and message 2 is sent when a send fails or is
 * cancelled.
 */
package app.phoneverify.sms;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.beat.R;

import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import passport.module.PassportApiHelper;
import app.account.flow.FingerprintManager2;
import app.account.flow.SimpleCallback;
import app.lite.ui.PassportUtils;
import app.authcheck.PassportHelper;
import passport.lite.ui.CodeInputView;
import passport.lite.ui.CountdownHandler;
import passport.lite.ui.SmsLoginListener;
import app.account.phone.LoginNavigator;
import app.ui.page.PhoneAccountPage;

public class EmailCodeVerifyUI extends PhoneAccountPage
        implements CountdownHandler.CountdownListener, SmsLoginListener {
    public static final int defaultFlag = 0;
    /**
     * 邮箱验证码输入块
     */
    public CodeInputView codeBoxes;
    public String email;
    public String phoneNumber;
    public String areaCode;
    /**
     * Selects the stat name in getStatName. It is read from "page_action_vcode" and saved back
     * under the same key.
     */
    public int pageAction;
    /**
     * Concatenation of all input blocks, rebuilt in onLoginSuccess before each verify request.
     */
    public String code;
    public boolean inspectFlag;
    public boolean fromSecondInspect;
    public String hiddenPhone;

    /**
     * 定时器
     */
    public CountdownHandler countdownHandler = new CountdownHandler(this);
    /**
     * Receives the outcome of the resend request started in onLoginFailed. Every branch returns
     * early when the fragment is no longer added, because host and views may be gone by then.
     */
    public SimpleCallback resultCallback = new SimpleCallback() {
        @Override
        public void onComplete() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoading();
            PassportUtils.showToast(host, R.string.psdk_phone_email_code_send_success);
            // After a successful send, the boxes are emptied and the index is reset to the first
            // block, so the new code is typed from the start.
            codeBoxes.currentIndex = 0;
            for (TextView view : codeBoxes.inputBlocks) {
                view.setText(null);
            }
            PassportHelper.showKeyboard(codeBoxes.getCurrentBlock(), host);
        }

        @Override
        public void onFailure(String errorMsg, String errorCode) {
            if (!isAdded()) {
                return;
            }
            host.dismissLoading();
            PassportUtils.recordError(getStatName(), errorMsg);
            // The countdown was started in onLoginFailed before the request went out, so on
            // failure the handler also gets message 2.
            countdownHandler.sendEmptyMessage(2);
            LoginNavigator.showErrorDialog(host, errorMsg, errorCode, getStatName(), null);
        }

        @Override
        public void onCancel() {
            if (!isAdded()) {
                return;
            }
            host.dismissLoading();
            countdownHandler.sendEmptyMessage(2);
            PassportStatistics.sendPassportPingback("psprt_timeout", getStatName());
            PassportUtils.showToast(host, R.string.psdk_tips_network_fail_and_try);
        }
    };

    /**
     * Maps pageAction to a statistics page name; for example, 4 gives "sl_input_verification". For
     * 9, the name also depends on the otherLogin and authLogin flags, checked in that order. Any
     * unlisted action, including the default 0, falls back to "bn_input_verification".
     */
    @Override
    public String getStatName() {
        if (pageAction == 5) {
            return "resl_input_verification";
        } else  if (pageAction == 4) {
            return "sl_input_verification";
        } else if (pageAction == 1){
            return "input_verification";
        } else if (pageAction == 3) {
            return "xsb_sryzm";
        } else if (pageAction == 9) {
            if (PassportConfig.Holder.INSTANCE.otherLogin) {
                return "ol_verification_sms";
            } else if (PassportConfig.Holder.INSTANCE.authLogin) {
                return "al_verification_sms";
            }
            return "input_verification_phone";
        } else if (pageAction == 8) {
            return "al_findpwd_input_verification";
        }
        return "bn_input_verification";
    }

    /**
     * 显示绑定的邮箱地址
     */
    public final void showEmailSent() {
        String hideEmail = PassportUtils.maskEmail(email);
        // The formatted message is rendered through Html.fromHtml, so any markup in the string
        // resource is applied to the masked address text.
        String emailSent = String.format(getString(R.string.psdk_modify_pwd_emailsent_text2), hideEmail);
        codeBoxes.phoneText.setText(Html.fromHtml(emailSent));
        // Restarts the countdown each time the sent notice is shown, and drops any pendingDigits
        // held by the input view.
        countdownHandler.sendEmptyMessage(1);
        codeBoxes.pendingDigits = null;
    }

    @Override
    public void onLoginSuccess() {
        codeBoxes.pendingDigits = null;
        host.showLoading(host.getString(R.string.psdk_loading_wait), true);
        // code is reset to empty and rebuilt by joining every block in order; for example, blocks
        // holding 1, 2, 3 and 4 give "1234".
        code = "";
        for (EditText et : codeBoxes.inputBlocks) {
            code += et.getText().toString();
        }
        // The blocking loading dialog stays up until this callback, which holds the page, handles
        // the server's answer.
        VerifyCodeResultCallback cb = new VerifyCodeResultCallback(this);
        PassportApiHelper.verifyEmailCode(code, cb);// 验证邮箱验证码接口
    }

    @Override
    public void onViewClicked(View v) {
        PassportHelper.showKeyboard(v, host);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;

        // Without saved state, the arguments come from host.pendingData only if it is a Bundle;
        // otherwise every field keeps its default. On recreation, only pageAction and email are
        // read back.
        if (savedInstanceState == null) {
            if (host.pendingData instanceof Bundle) {
                Bundle pendingData = (Bundle) host.pendingData;
                pageAction = pendingData.getInt("page_action_vcode");
                email = pendingData.getString("email");
                phoneNumber = pendingData.getString("phoneNumber");
                areaCode = pendingData.getString("areaCode");
                inspectFlag = pendingData.getBoolean("KEY_INSPECT_FLAG");
                fromSecondInspect = pendingData.getBoolean("from_second_inspect");
                hiddenPhone = pendingData.getString("psdk_hidden_phoneNum");
            }
        } else {
            pageAction = savedInstanceState.getInt("page_action_vcode");
            email = savedInstanceState.getString("email");
        }

        // The input view must exist before showEmailSent and the delayed focus task run, because
        // both use codeBoxes.
        codeBoxes = new CodeInputView(rootView, this);
        showEmailSent();
        // The keyboard is opened 100 ms later by DelayedFocusTask, posted on the current block's
        // own view queue.
        codeBoxes.getCurrentBlock().postDelayed(new DelayedFocusTask(this), 100);
        onPageShown();
    }

    @Override
    public int getLayoutId() {
        return R.layout.psdk_verify_email_code;
    }

    @Override
    public String getPageTitle() {
        return "PhoneVerifyEmailCodeUI";
    }

    @Override
    public void onCountTick(int seconds) {
        if (!isAdded()) {
            return;
        }
        // Shows the remaining seconds in the resend text and disables it, so the resend text
        // cannot be clicked while the countdown runs.
        codeBoxes.verifyCodeText.setText(host.getString(R.string.psdk_modify_pwd_emailsent_retip, seconds));
        codeBoxes.verifyCodeText.setEnabled(false);
    }

    @Override
    public void onCountFinished() {
        if (!isAdded()) {
            return;
        }
        // When the countdown ends, restores the get-code label and re-enables the resend text.
        codeBoxes.verifyCodeText.setText(R.string.psdk_bind_phone_number_get_verify_code);
        codeBoxes.verifyCodeText.setEnabled(true);
    }

    @Override
    public void onLoginFailed() {
        // Resend path. It logs the resend, shows blocking loading, restarts the countdown
        // immediately, and requests a new email code using the fingerprint manager's token and
        // user token. resultCallback clears the loading dialog.
        PassportStatistics.sendPassportPingback("iv_resent", getStatName());
        host.showLoading(host.getString(R.string.psdk_loading_wait), true);//显示加载框
        countdownHandler.sendEmptyMessage(1);
        PassportApiHelper.sendEmailCode(
                FingerprintManager2.getInstance().token,
                FingerprintManager2.getInstance().getUserToken(),
                resultCallback);
    }

    /**
     * Handles a failed code check. It marks every code line enabled and selected, shows the error
     * when it is non-empty, and records a non-empty errorCode with "1/1". It then empties all
     * blocks, focuses the first, sets clearing, and posts clearRunnable after 650 ms on the input
     * view's handler.
     */
    public void onVerifyError(String error, String errorCode) {
        codeBoxes.pendingDigits = null;

        for (View v : codeBoxes.vcodeLines) {
            v.setEnabled(true);
            v.setSelected(true);
        }

        if (!StringUtils.isEmpty(error)) {
            PassportUtils.showToastMessage(host,error);
        }

        if (!StringUtils.isEmpty(errorCode)) {
            PassportUtils.recordErrorCode(getStatName(), errorCode, "1/1");
        }

        codeBoxes.currentIndex = 0;
        codeBoxes.getCurrentBlock().requestFocus();
        for (TextView view : codeBoxes.inputBlocks) {
            view.setText(null);
        }
        codeBoxes.clearing = true;
        codeBoxes.clearHandler.postDelayed(codeBoxes.clearRunnable, 650L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending message 1 is removed from the countdown handler once the view is destroyed.
        countdownHandler.removeMessages(1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes every argument under the same keys that the first-show path reads from the
        // pending bundle.
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("areaCode", areaCode);
        outState.putString("email", email);
        outState.putBoolean("KEY_INSPECT_FLAG", inspectFlag);
        outState.putInt("page_action_vcode", pageAction);
        outState.putBoolean("from_second_inspect",fromSecondInspect);
        outState.putString("psdk_hidden_phoneNum",hiddenPhone);
    }
}
