/*
 * A dialog for entering an SMS code sent to a phone, used as the fallback when switching accounts.
 * sendSmsCode requests a code through one of two API calls, chosen by login mode, and its listener
 * decides what happens next. On the first send from the switch flow, the dialog is shown only
 * after the request succeeds; on resends, messages to timer update resendView through onCountTick
 * and onCountFinished. The entered code goes to VerifyInputListener, resend and cancel go to their
 * click listeners, and the back key goes to BackKeyListener. phone, smsToken and limit must be set
 * before sendSmsCode or onCreateView runs.
 */
package app.ui.multiaccount;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;

import org.json.JSONObject;

import psdk.view.PDV;
import psdk.view.PTV;
import psdk.view.PVCE;
import app.common.timer.TimerHandler;
import passport.PassportAuth;
import passport.login.LoginManager;
import passport.login.PassportConfig;
import passport.login.SmsCodeCallback;
import passport.pingback.PassportStatistics;
import passport.pingback.SwitchLoginHelper;
import app.util5.StringUtils;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.passport.model.CheckEnvResult;
import app.passport.util.HttpRequest;
import app.lite.ui.PassportUtils;
import app.passport.util.ResponseListener;

public class SmsVerifyDialog extends DialogFragment implements TimerHandler.Listener {
    public static final int transparentColor = 0;
    public View rootView;
    public PTV resendView;
    public PVCE codeInput;

    public BaseAccountActivity activity;
    /**
     * Sent to the SMS API and to slide verification. VerifyInputListener logs in only when this is
     * 30.
     */
    public int limit;
    public String phone;
    /**
     * In the switch flow this holds the account's area code and is sent as the SMS request's token
     * argument.
     */
    public String smsToken;
    /**
     * When true, onCreateView treats the code as already sent and only messages timer instead of
     * sending again.
     */
    public boolean autoSend = false;
    /**
     * Set by the QR-login page (LiteLoginUi) before sendSmsCode: the flow is a QR login, for the
     * area code of the account it picked.
     */
    public boolean qrLogin;
    public String areaCode;
    /**
     * Built with this dialog as its listener, so its callbacks reach onCountTick and
     * onCountFinished.
     */
    public final TimerHandler timer = new TimerHandler(this);

    /**
     * Finishing the activity ends the whole flow, not just the dialog. This depends on onAttach
     * having set activity.
     */
    public static void dismissAndFinish(SmsVerifyDialog dialog) {
        dialog.dismiss();
        dialog.activity.finish();
    }

    /**
     * isFromSwitchUser is true only for the first send from MultiAccountHandler, when the dialog
     * has no views yet. This is why resendView is touched only when it is false.
     */
    public final void sendSmsCode(BaseAccountActivity activity, Fragment fragment, String vcodeToken, boolean isFromSwitchUser) {
        if (!isFromSwitchUser) {
            resendView.setEnabled(false);
        }

        activity.showLoading(activity.getString(R.string.psdk_loading_wait), true);
        LoginManager loginManager = LoginManager.getInstance();
        int limit = this.limit;
        String phone = this.phone;
        String smsToken = this.smsToken;
        ResponseListener<JSONObject> listener = new ResponseListener<JSONObject>() {
            @Override
            public void onFailed(Object data) {
                // Callbacks that arrive once the activity is missing or finishing are dropped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.dismissLoading();
                timer.sendEmptyMessage(2);
                PassportUtils.showToastResId(activity, R.string.psdk_tips_network_fail_and_try);
            }

            @Override
            public void onSuccess(JSONObject data) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.dismissLoading();
                final String code = data.optString("code");
                String msg = data.optString("msg");
                CheckEnvResult checkEnv = PassportConfig.Holder.INSTANCE.vipInfo;
                // On success, the switch flow shows the dialog for the first time, while a resend
                // sends timer message 1.
                if ("A00000".equals(code)) {
                    if (isFromSwitchUser) {
                        SmsVerifyDialog.this.show(activity.getSupportFragmentManager(),
                                "MultiAccountSmsVerifyDialog-->");
                    } else {
                        timer.sendEmptyMessage(1);
                    }
                } else if ("P00223".equals(code) && checkEnv.level != 3) {
                    int requestCode = isFromSwitchUser ? 30007 : 30008;
                    PassportHelper.startSlideVerify(activity, fragment, requestCode, checkEnv.token, SmsVerifyDialog.this.limit);
                } else {
                    // Resends post timer message 2 for every other code, the same message the
                    // failure path sends.
                    if (!isFromSwitchUser) {
                        timer.sendEmptyMessage(2);
                    }

                    // For this code an alert offers a button that hands the current limit, phone
                    // and smsToken to VcodeClickListener. The server's message replaces the
                    // default text when it is present.
                    if ("P00174".equals(code)) {
                        SmsVerifyDialog dialog = SmsVerifyDialog.this;
                        if (StringUtils.isActivityAlive(activity)) {
                            PassportStatistics.sendAltActPingback("sxdx_dxsx");
                            PassportHelper.showAlertDialog(activity, null,
                                    StringUtils.isEmpty(msg) ? activity.getString(R.string.psdk_sms_over_limit_tips) : msg,
                                    activity.getString(R.string.psdk_btn_cancel),
                                    null,
                                    activity.getString(R.string.psdk_sms_btn_use_up), new VcodeClickListener(dialog,
                                            activity, dialog.limit, dialog.phone, dialog.smsToken), "");
                        }
                    } else {
                        PassportUtils.showToastText(activity, msg);
                    }
                }
            }
        };
        // envToken is the configured phone value when one exists, otherwise empty.
        String envToken = PassportConfig.Holder.INSTANCE.hasPhone() ? PassportConfig.Holder.INSTANCE.phone : "";
        String formattedPhone = StringUtils.formatPhone(phone);
        HttpRequest request;
        // In under-login mode without switch login, the request carries the auth cookie and no
        // phone. Otherwise the formatted phone is encrypted and sent.
        if (PassportHelper.isUnderLoginMode() && !SwitchLoginHelper.switchEnabled) {
            String authCookie = PassportAuth.getAuthCookie();
            request = PassportHelper.getPassportApi().getSmsCodeNoPhone(limit, smsToken, "1", authCookie, vcodeToken, envToken, "0");
        } else {
            request = PassportHelper.getPassportApi().getSmsCodeWithVcode(limit, PassportHelper.encryptPhone(formattedPhone), smsToken, "1", "", vcodeToken, envToken);
        }
        request.listener = new SmsCodeCallback(loginManager, listener);
        PassportHelper.getHttpClient().sendRequestWithRetry(request, null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Window features are requested here, before the dialog's content is set. The dim flag is
        // what makes dimAmount take effect.
        rootView = inflater.inflate(R.layout.psdk_layout_multi_account_dialog, container);
        Dialog dia = this.getDialog();
        if (dia.getWindow() != null) {
            Window window = dia.getWindow();
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(transparentColor));
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.3F;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // dimAmount要加入
            params.gravity = Gravity.CENTER;
        }
        // Touches outside cannot close the dialog, and the back key is handled by BackKeyListener.
        dia.setCanceledOnTouchOutside(false);
        dia.setOnKeyListener(new BackKeyListener(this));

        View view = this.rootView;
        codeInput = view.findViewById(R.id.et_verify_code);
        resendView = view.findViewById(R.id.tv_resend);
        PDV cancelView = view.findViewById(R.id.psdk_iv_cancel);
        TextView phoneText = view.findViewById(R.id.tv_phone);
        String text = getString(R.string.psdk_sms_sended, PassportHelper.maskPhoneWithSeparator(null, phone, " **** "));
        phoneText.setText(text);
        codeInput.setInputFinishListener(new VerifyInputListener(this));
        resendView.setOnClickListener(new ResendClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
        // Focusing the input and asking for the soft keyboard lets the user type the code straight
        // away.
        if (codeInput != null) {
            codeInput.requestFocus();
            InputMethodManager inputMgr = (InputMethodManager) codeInput.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMgr != null) {
                inputMgr.showSoftInput(codeInput, 0);
            }
        }

        // In the switch flow the code was sent before the dialog was shown, so only the timer
        // message is posted. Otherwise, opening the dialog sends the first code itself.
        if (autoSend) {
            timer.sendEmptyMessage(1);
        } else {
            sendSmsCode(activity, this, null, false);
        }

        return this.rootView;
    }

    @Override
    public void onCountTick(int count) {
        // Timer callbacks can arrive after the dialog is removed, and isAdded keeps them from
        // touching detached views or resources.
        if (!isAdded()) {
            return;
        }
        resendView.setTextcolorLevel(3);
        resendView.setEnabled(false);
        resendView.setText(getString(R.string.psdk_resend_count, count));
    }

    @Override
    public void onCountFinished() {
        if (!isAdded()) {
            return;
        }
        resendView.setTextcolorLevel(4);
        resendView.setEnabled(true);
        resendView.setText(getString(R.string.psdk_modify_pwd_emailsent_resend));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the slide verification started from the resend path is handled here. A missing
        // intent leaves vcodeToken null, and the code is sent again without it.
        if (requestCode == 30008 && resultCode == Activity.RESULT_OK) {
            String vcodeToken = data != null ? data.getStringExtra("token") : null;
            sendSmsCode(activity, this, vcodeToken, false);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a BaseAccountActivity; every use of activity in this
        // class relies on it.
        activity = (BaseAccountActivity) context;
    }
}
