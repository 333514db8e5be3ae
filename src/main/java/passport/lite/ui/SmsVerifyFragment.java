/*
 * Screen where the user types an SMS verification code sent to a phone number read from the
 * arguments or the saved state. When every input block is filled, onLoginSuccess joins the digits
 * and either logs in directly (page actions 4 and 5) or hands the page action to the login
 * router's delegate. Direct login runs in two steps: smsLoginOrRegister2 yields a token, then
 * loginByToken reports through SmsLoginCallback. Resending goes through smsCallback. A P00223
 * failure may open slide verification with request code 1505, whose result token feeds
 * resendVerifyCode(true). A CountdownHandler drives the resend timer through onCountTick and
 * onCountFinished.
 */
package passport.lite.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.account.flow.FullCallback;
import app.account.flow.StateCallback;
import app.authcheck.PassportHelper;
import app.account.phone.LoginNavigator;
import app.passport.model.CheckEnvResult;
import app.lite.ui.PassportUtils;
import login.dialog.LoadingDialog;
import ui.primarydevice.PrimaryDeviceHandler;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import app.account.lite.delegate.LiteLoginDelegate;
import app.account.lite.delegate.LiteLoginRouter;

import org.velreren.android.video.ui.account.lite.LiteAccountActivity;

/**
 * 短信验证码输入页：page_action_vcode 为 4 或 5 时直接短信登录，其余交由登录流程代理处理。
 */
@Deprecated
public class SmsVerifyFragment extends LiteBaseUI implements SmsLoginListener, CountdownHandler.CountdownListener {

    public static final int NONE = 0;

    public View rootView = null;
    public CodeInputView viewHolder;
    public String phoneNumber;
    public String areaCode = "";
    /**
     * Filled only from the slide verification result in onActivityResult, and sent only when
     * resending with isSkipSlide true.
     */
    public String token;
    public int pageAction;
    public boolean inspectFlag;
    public LoadingDialog loadingDialog;

    /**
     * Message 1 starts or restarts the countdown; the login and send error paths post message 2.
     */
    public CountdownHandler handler = new CountdownHandler(this);

    /**
     * Rebuilt in onLoginSuccess by joining the input blocks in order; blocks holding 1, 2, 3 and 4
     * give "1234".
     */
    public String verifyCode;

    @Override
    public View createView(Bundle savedInstanceState) {
        rootView = View.inflate(activity, R.layout.psdk_lite_verify_sms, null);

        Bundle bundle = getArguments();
        if(bundle != null){
            phoneNumber = bundle.getString("phoneNumber", "");
            areaCode = bundle.getString("areaCode", "");
            pageAction = bundle.getInt("page_action_vcode");
            inspectFlag = bundle.getBoolean("KEY_INSPECT_FLAG");
        }

        // findViews
        viewHolder = new CodeInputView(rootView, this);

        // find buttons
        View backBtn = rootView.findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new BackClickListener(this));

        View closeBtn = rootView.findViewById(R.id.iv_close);
        closeBtn.setOnClickListener(new CloseClickListener(this));

        //setup for uiResume
        if(TextUtils.isEmpty(phoneNumber) && savedInstanceState != null) {
            phoneNumber = savedInstanceState.getString("phoneNumber");
            areaCode = savedInstanceState.getString("areaCode");
        }

        viewHolder.phoneText.setText(PassportHelper.maskPhoneNumber(areaCode, phoneNumber));

        // start countdown
        handler.sendEmptyMessage(1);

        viewHolder.pendingDigits = null;
        LoginNavigator.startPhoneAccount(activity);


        // send pingback
        PassportStatistics.sendAltActPingbackNow(getPingbackRpage());

        return rootView;
    }

    @Override
    public void handleBack() {
        PassportStatistics.sendPassportPingbackNow("psprt_back",getPingbackRpage());

        // While the activity's pendingFlag is set, back only hides the keyboard and the page stays
        // open.
        if(activity.pendingFlag) {
            PassportHelper.hideKeyboard(activity);
        } else {
            if (PassportHelper.shouldResetOnBack()) {
                resetAndFinish();
            } else {
                SmsLoginFragment.showWithoutArguments(activity);
            }
        }
    }

    @Override
    public void onViewClicked(View v) {
        PassportHelper.showKeyboard(v, activity);
    }

    /**
     * Every statistic from this page, and those sent by SmsLoginCallback, use this value: page
     * action 9 gives "ol_verification_sms", any other value gives "sl_input_verification".
     */
    public final String getPingbackRpage(){
        if(pageAction == 9){
            return "ol_verification_sms";
        }
        return "sl_input_verification";
    }

    /**
     * Called with false from onLoginFailed and with true after slide verification succeeds; only
     * the true case passes the stored token to sendSmsCode.
     */
    public final void resendVerifyCode(boolean isSkipSlide){
        showLoadingDialog();

        PassportStatistics.sendPassportPingbackNow("iv_resent",getPingbackRpage());
        // restart countdown
        handler.sendEmptyMessage(1);
        if(isSkipSlide){
            LoginManager.getInstance().sendSmsCode(getPageCode(), phoneNumber, areaCode, token, smsCallback);
        }else{
            LoginManager.getInstance().sendSmsCode(getPageCode(), phoneNumber, areaCode, null, smsCallback);
        }
    }

    /**
     * 调用短信登录
     */
    public void verifyAndLogin(){
        LoginManager.getInstance().smsLoginOrRegister2(getPageCode(), areaCode, phoneNumber, verifyCode,"", new StateCallback(){

            @Override
            public void onFlag(String token, boolean needInspectFlag) {
                // Runs without an isAdded check; SmsLoginCallback checks isAdded before it touches
                // the UI.
                PassportHelper.loginByToken(token, false, "", needInspectFlag, new SmsLoginCallback(SmsVerifyFragment.this, needInspectFlag));
            }

            @Override
            public void onFailure(String code, String msg) {
                if(!isAdded())return;

                dismissLoadingDialog();
                handler.sendEmptyMessage(2);

                // These two codes get a shared alert dialog; any other code is first offered to
                // PrimaryDeviceHandler.
                if("P00180".equals(code) || "P00182".equals(code)){
                    //公共返回码处理
                    PassportHelper.showLoginErrorAlert(activity, msg, null);
                }else{
                    //新设备绑定
                    PrimaryDeviceHandler deviceHandler = new PrimaryDeviceHandler(activity);
                    // When the device handler takes the code, the inputs are reset without a
                    // toast; otherwise the message is also shown as a toast.
                    if(deviceHandler.handleCodeWithListener(code, msg, null)){
                        showError(msg, false);
                    }else{
                        showError(msg, true);
                    }
                }
            }

            @Override
            public void onCancel() {
                if(!isAdded())return;

                dismissLoadingDialog();
                PassportStatistics.sendPassportPingbackNow("psprt_timeout",getPingbackRpage());
                handler.sendEmptyMessage(2);
                showError(getString(R.string.psdk_net_err), true);
            }
        });

    }


    @Override
    public void onLoginSuccess() {
        PassportStatistics.sendPassportPingbackNow("iv_sent",getPingbackRpage());
        viewHolder.pendingDigits = null;
        showLoadingDialog();
        verifyCode = "";
        // The blocks are read in list order, so the code's digit order follows the order of
        // inputBlocks.
        for (EditText v : viewHolder.inputBlocks) {
            verifyCode += v.getText().toString();
        }
        /**
         * 这里传递过来的page_action_vcode = 4 或 5(短信验证--> 登陆)
         */
        if (pageAction == 4
                || pageAction == 5) {

            verifyAndLogin();
            return;
        }
        LiteAccountActivity accountActivity = activity;

        // For any page action other than 4 or 5, nothing more happens here when no delegate is
        // set.
        LiteLoginDelegate delegate = LiteLoginRouter.delegate;
        if (delegate != null) {
            delegate.onOpenPage(accountActivity,pageAction,this);
        }

    }

    @Override
    public void onLoginFailed() {
        resendVerifyCode(false);
    }

    @Override
    public int getPageAction() {
        return pageAction;
    }


    @Override
    public void onCountTick(int second) {
        if(!isAdded())return;

        // Shows the seconds left and keeps the resend text disabled until onCountFinished enables
        // it again.
        viewHolder.verifyCodeText.setText(activity.getString(R.string.psdk_bind_phone_number_remain_counter ,second));
        viewHolder.verifyCodeText.setEnabled(false);

    }

    @Override
    public void onCountFinished() {
        if(!isAdded())return;

        viewHolder.verifyCodeText.setText(R.string.psdk_bind_phone_number_get_verify_code);
        viewHolder.verifyCodeText.setEnabled(true);
    }

    /**
     * showErrorToast false resets the inputs without a toast, for cases where another handler
     * already reported the error.
     */
    public void showError(String msg, boolean showErrorToast) {
        viewHolder.pendingDigits = null;
        // update UI
        for (View v : viewHolder.vcodeLines) {
            v.setEnabled(true);
            v.setSelected(true);
        }
        if(showErrorToast) {
            PassportUtils.showToastText(activity, msg);
        }

        // reset text and focus
        viewHolder.currentIndex = 0;
        // currentIndex is set to 0 before getCurrentBlock, so focus moves to the first block while
        // the text is cleared.
        viewHolder.getCurrentBlock().requestFocus();

        for (TextView v : viewHolder.inputBlocks) {
            v.setText(null);
        }

        viewHolder.clearing = true;
        // clearing stays true until clearRunnable runs on clearHandler 850 ms later.
        viewHolder.clearHandler.postDelayed(viewHolder.clearRunnable, 850);
    }


    public void showLoadingDialog() {

        final String msg = activity.getString(R.string.psdk_loading_wait);
        // The dialog is created once and reused; it can be cancelled with back but not by touching
        // outside it.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(activity);
            if (loadingDialog.getWindow()!= null) {
                loadingDialog.getWindow().setGravity(Gravity.CENTER);
            }
            loadingDialog.setMessage(msg);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The message is applied again on each call, so a reused dialog always shows the loading
        // text.
        if(!StringUtils.isEmpty(msg)) loadingDialog.updateMessage(msg);
        loadingDialog.show();
    }



    public void dismissLoadingDialog() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Callback for sendSmsCode. Each method returns early when the page is detached; onFailure
     * sends its pingback before that check.
     */
    public FullCallback smsCallback = new FullCallback(){

        @Override
        public void onStart() {
            // Code was sent: the toast confirms it, and the keyboard opens on the first, now
            // empty, block.
            if(!isAdded()) return;

            dismissLoadingDialog();

            PassportUtils.showToastResId(activity, R.string.psdk_phone_email_register_vcodesuccess);

            viewHolder.currentIndex = 0;
            PassportHelper.showKeyboard(viewHolder.getCurrentBlock(), activity);

            for(TextView v : viewHolder.inputBlocks) {
                v.setText(null);
            }
        }

        @Override
        public void onError(String code, String msg) {
            if(!isAdded())return;

            // An empty error message is replaced with the over-limit tip, so the toast is never
            // blank.
            if(StringUtils.isEmpty(msg)){
                msg = activity.getString(R.string.psdk_sms_over_limit_tips);
            }
            dismissLoadingDialog();

            PassportUtils.showToastText(activity, msg);
        }


        @Override
        public void onResult(Object obj) {
            // Treated like a timeout: timeout pingback, message 2 to the handler, network error
            // toast.
            if(!isAdded())return;
            PassportStatistics.sendPassportPingbackNow("psprt_timeout",getPingbackRpage());
            dismissLoadingDialog();
            handler.sendEmptyMessage(2);
            PassportUtils.showToastResId(activity, R.string.psdk_net_err);
        }

        @Override
        public void onFailure(String code, String msg) {
            PassportStatistics.sendPsprtPingback(getPingbackRpage(),code);

            if(!isAdded())return;

            dismissLoadingDialog();
            handler.sendEmptyMessage(2);

            CheckEnvResult checkEnvResult = PassportConfig.instance.vipInfo;
            // Slide verification opens only for P00223 when the environment level is not 3; any
            // other case just shows the message.
            if("P00223".equals(code) && checkEnvResult.level != 3) {
                // slide verification required before sending the code again
                PassportHelper.startSlideVerify(activity, SmsVerifyFragment.this, 1505, checkEnvResult.token, PassportHelper.getSourceType(pageAction));

            } else {
                PassportUtils.showToastText(activity, msg);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending message 1 so no countdown message stays queued for a destroyed view.
        handler.removeMessages(1);
    }

    @Override
    public void onResume() {
        super.onResume();

        PassportHelper.showKeyboard(viewHolder.getCurrentBlock(), activity);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1505 must match the request code passed to startSlideVerify. With no data, token stays
        // null, so the resend sends no token.
        if(requestCode == 1505 && resultCode==Activity.RESULT_OK) {
            token = null;
            if(data!=null) {
                token = data.getStringExtra("token");
            }
            resendVerifyCode(true);
        }
    }



}
