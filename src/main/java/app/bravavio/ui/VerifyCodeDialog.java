/*
 * Dialog that requests an SMS code for a device-management operation and collects it from the
 * user. showWithParams marks the code as sent and calls sendSmsCode in show mode, so the dialog
 * appears only after the server accepts the request. onCreateDialog then starts the resend
 * countdown instead of sending again. Resends from inside the dialog use the non-show mode, which
 * drives the countdown through handler messages. Server code P00223 starts slider verification
 * (request 9494 in show mode, 9595 otherwise), and this dialog handles 9595 itself. verifyCallback
 * handles the check result: success reports to callback and dismisses, while failure clears the
 * input.
 */
package app.bravavio.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.iqiyi.beat.R;
import com.iqiyi.passportsdk.mdevice.MdeviceApiNew;

import org.json.JSONObject;

import app.passport.json.JsonUtils;
import app.lite.ui.base.BaseAccountActivity;
import app.authcheck.PassportHelper;
import app.passport.util.ResponseListener;
import framework.core.ui.widget.ToastUtils;
import app.passport.model.CheckEnvResult;
import app.lite.ui.PassportUtils;
import passport.lite.ui.CountdownHandler;
import passport.login.PassportConfig;
import passport.pingback.PassportStatistics;
import app.util5.StringUtils;
import psdk.view.PTV;
import psdk.view.PVCE;

/**
 * Dialog for PrimaryDeviceFragment that sends an sms code and lets the user
 * enter it.
 */
public class VerifyCodeDialog extends DialogFragment implements CountdownHandler.CountdownListener {
    public BaseAccountActivity hostActivity;
    public PVCE codeInput;
    public PTV resendButton;
    /**
     * Set by showWithParams so that onCreateDialog starts the countdown rather than sending a
     * second SMS.
     */
    public boolean codeAlreadySent = false;
    public String phone;
    public int type;
    public String deviceId;
    /**
     * Receives message 1 after a successful resend and message 2 after a failed one, and reports
     * back through onCountTick and onCountFinished.
     */
    public final CountdownHandler handler = new CountdownHandler(this);
    public VerifyCodeCallback callback;

    /**
     * showDialog true is the first send, which shows this dialog only on success. false is a send
     * from within the dialog, which disables the resend button until a result arrives.
     */
    public final void sendSmsCode(final BaseAccountActivity accountActivity, final Fragment fragment, final String slideToken, final boolean showDialog) {
        if (!showDialog) {
            resendButton.setEnabled(false);
        }
        accountActivity.showLoading(accountActivity.getString(R.string.psdk_loading_wait), true);
        String areaCode = PassportUtils.getAreaCode();
        MdeviceApiNew.getSmsCode(type, phone, areaCode, slideToken, new ResponseListener<JSONObject>() {
            @Override
            public void onFailed(Object o) {
                // The activity may have finished while the request was pending; then nothing is
                // touched.
                if (accountActivity == null || accountActivity.isFinishing()) {
                    return;
                }
                accountActivity.dismissLoading();
                handler.sendEmptyMessage(2);
                ToastUtils.showToastResId(accountActivity, R.string.psdk_tips_network_fail_and_try);
            }

            @Override
            public void onSuccess(JSONObject o) {
                if (accountActivity == null || accountActivity.isFinishing()) {
                    return;
                }
                accountActivity.dismissLoading();
                String code = o.optString("code");
                String msg = JsonUtils.optJsonString(o, "msg");
                // The global config's vipInfo is read only by the P00223 branch, which uses its
                // level and token.
                CheckEnvResult checkEnv = PassportConfig.Holder.INSTANCE.vipInfo;
                if ("A00000".equals(code)) {
                    if (showDialog) {
                        show(accountActivity.getSupportFragmentManager(), "VerifyCodeDialog");
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else if ("P00223".equals(code) && checkEnv.level != 3) {
                    PassportHelper.startSlideVerify(accountActivity, fragment, showDialog ? 9494 : 9595, checkEnv.token, type);
                } else {
                    // On an error in resend mode, message 2 is sent to the handler. In show mode
                    // the dialog is simply never shown.
                    if (!showDialog) {
                        handler.sendEmptyMessage(2);
                    }
                    // P00174 may open the SMS-limit dialog; every other error code only shows the
                    // server message.
                    if ("P00174".equals(code)) {
                        shouldShowLimitTips(VerifyCodeDialog.this, accountActivity, type, phone, areaCode, msg);
                    } else {
                        ToastUtils.showToastText(accountActivity, msg);
                    }
                }
            }
        });
    }

    /**
     * Acts only when StringUtils.shouldShowLimitTips allows it; otherwise nothing is shown. An
     * empty msg is replaced by the default over-limit text. The second button runs
     * DeleteDeviceClickListener with the same type, phone and area code.
     */
    private static void shouldShowLimitTips(VerifyCodeDialog dialog, @NonNull BaseAccountActivity activity, int type, String phone, String areaCode, String msg) {
        if (StringUtils.shouldShowLimitTips(activity)) {
            if (StringUtils.isEmpty(msg)) {
                msg = activity.getString(R.string.psdk_sms_over_limit_tips);
            }
            String agreetext = activity.getString(R.string.psdk_btn_cancel);
            String btText = activity.getString(R.string.psdk_sms_btn_use_up);
            PassportStatistics.sendAltActPingback("sxdx_dxsx");
            PassportHelper.showAlertDialog(activity, null, msg, agreetext, null, btText, new DeleteDeviceClickListener(dialog, activity, type, phone, areaCode), "");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // hostActivity is set in onAttach, which DialogFragment runs before onCreateDialog.
        Dialog dialog = new Dialog(hostActivity, R.style.psdk_Theme_dialog);
        View root = View.inflate(hostActivity, R.layout.psdk_verify_code_dialog, null);
        PassportHelper.setCardBackground(root);
        dialog.setContentView(root);

        Bundle bundle = getArguments();
        // Values from the arguments replace the ones set by showWithParams; PrimaryDeviceFragment
        // puts the same phone and type in both.
        if (bundle != null) {
            phone = bundle.getString("phone");
            type = bundle.getInt("type");
        }
        if (type == 52) {
            PassportStatistics.sendAltActPingback("devmng-maincls-verpop");
        }
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The window is fixed at 270dp wide, converted to pixels, sized to its content in
            // height, and centered.
            params.width = StringUtils.dpToPx(270.0f);
            params.gravity = Gravity.CENTER;
        }
        codeInput = root.findViewById(R.id.et_verify_code);
        resendButton = root.findViewById(R.id.tv_resend);
        TextView submit = root.findViewById(R.id.tv_cancel);
        TextView phoneView = root.findViewById(R.id.tv_phone);
        // The phone is shown masked, with the " **** " separator, inside the sent-code message.
        String format = PassportHelper.maskPhoneWithSeparator(null, phone, " **** ");
        String msg = getString(R.string.psdk_sms_sended, format);
        phoneView.setText(msg);

        codeInput.setInputFinishListener(new CodeSubmitCallback(this));
        submit.setOnClickListener(new DismissClickListener(this));
        resendButton.setOnClickListener(new ResendClickListener(VerifyCodeDialog.this));

        // After showWithParams the SMS is already sent, so only the countdown starts. Otherwise
        // the dialog sends the code itself in resend mode.
        if (codeAlreadySent) {
            handler.sendEmptyMessage(1);
        } else {
            sendSmsCode(hostActivity, this, null, false);
        }

        // A touch outside does not cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Stores type, phone and deviceId before sending, because the response handler and
     * onCreateDialog read those fields.
     */
    public void showWithParams(int type, String phone, BaseAccountActivity hostActivity, Fragment fragment, String slideToken, String deviceId) {
        codeAlreadySent = true;
        this.type = type;
        this.phone = phone;
        this.deviceId = deviceId;
        sendSmsCode(hostActivity, fragment, slideToken, true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseAccountActivity; any other context throws ClassCastException
        // here.
        hostActivity = (BaseAccountActivity) context;
    }

    @Override
    public void onCountTick(int remain) {
        if (!isAdded()) {
            return;
        }
        resendButton.setTextcolorLevel(3);
        resendButton.setEnabled(false);
        resendButton.setText(getString(R.string.psdk_resend_count, remain));
    }

    @Override
    public void onCountFinished() {
        if (!isAdded()) {
            return;
        }
        resendButton.setTextcolorLevel(4);
        resendButton.setEnabled(true);
        resendButton.setText(getString(R.string.psdk_modify_pwd_emailsent_resend));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9595 is the slider request code used for sends in resend mode; the code is resent with
        // the returned token.
        if (requestCode == 9595 && resultCode == Activity.RESULT_OK) {
            String token = data != null ? data.getStringExtra("token") : null;
            sendSmsCode(hostActivity, VerifyCodeDialog.this, token, false);
        }
    }

    // callback for VerifyCodeDialog to process verification
    public interface VerifyCodeCallback {
        void onVerified();

        void onDeleteConfirmed(String vcode);
    }

    /**
     * Result handler for the code check. On A00000 the callback runs before dismiss, so the owner
     * reacts while the dialog is still attached. On any other code or a network failure, the input
     * is cleared, setErrorPending(650) is called and a toast is shown.
     */
    public final ResponseListener<JSONObject> verifyCallback = new ResponseListener<JSONObject>() {
        @Override
        public void onFailed(Object e) {
            if (!isAdded()) {
                return;
            }
            ToastUtils.showToastText(hostActivity, getString(R.string.psdk_tips_network_fail_and_try));
            codeInput.setText(null);
            codeInput.setErrorPending(650);
        }

        @Override
        public void onSuccess(JSONObject obj) {
            if (!isAdded()) {
                return;
            }
            String code = obj.optString("code");
            if ("A00000".equals(code)) {
                if (callback != null) {
                    callback.onVerified();
                }
                dismiss();
            } else {
                PassportHelper.logPassport("VerifyCodeDialog", "code is " + code);
                String message = obj.optString("msg");
                ToastUtils.showToastText(hostActivity, message);
                codeInput.setText(null);
                codeInput.setErrorPending(650);
            }
        }
    };
}
