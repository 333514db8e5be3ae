/*
 * Runs the verification step of a card payment, choosing between a password dialog and an SMS
 * dialog from the order's retryCount. The order comes from the fragment arguments under
 * "OrderInfoModel", and the presenter is set through onResult and cast to BankCardPresenter or
 * PayVerifyPresenterImpl where calls are made. Back buttons, and the keyboard check in
 * onPageShown, exit through callBackPayResult, which reports a code to the shared
 * PlusPayHelper.payCallback, closes the keyboard popup and navigates back. onDetach hides
 * whichever dialog is still active and stops the SMS countdown before the fragment detaches.
 */
package app.forpay.plus.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.pay.flow2.BaseFragment;
import app.ui.dialog2.PayAlertDialog;
import fingerprint.check.BankCardLog;
import app.forpay.plus.PlusPayHelper;
import app.forpay.plus.contract.PlusPayFingerprintPresenter;
import app.forpay.plus.contract.PlusPayFingerprintView;
import app.forpay.plus.model.SmsOrder;
import app.pay.presenter.BankCardPresenter;
import app.pay.track.PayTracker;
import app.finance.sdk.forpay.plus.widget.PwdDialogClickListener;
import app.finance.sdk.forpay.plus.widget.PwdDialogShowRunnable;
import app.finance.sdk.forpay.plus.widget.SmsDialogShowRunnable;
import pay.verify.listener.SmsResendClickListener;
import pay.support.util.CountdownTimer;
import pay.support.util.SpanHighlighter;
import pay.passkeyboard.SecondKeyboardManager;
import app.ui.nightmode.NightModeUtils;
import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.smallchange.widget.PlusForPayNewPwdDialog;
import com.velreren.financesdk.forpay.smallchange.widget.PlusForPaySmsDialog;

public class PayVerifyFragment extends BaseFragment implements PlusPayFingerprintPresenter, View.OnClickListener{
    public static final String TAG = PayVerifyFragment.class.getName();

    /**
     * Both dialogs are part of the fragment layout and are bound in onCreateView; onViewCreated
     * makes only one of them visible per order.
     */
    public PlusForPayNewPwdDialog pwdDialog;
    public PlusForPaySmsDialog smsDialog;

    /**
     * Starts as an empty order; onCreate replaces it only when arguments exist.
     */
    public SmsOrder orderInfo = new SmsOrder();
    /** The pay password typed into the password dialog, verified by the presenter. */
    public String password;
    /**
     * Passed as the token argument of submitCardPayment by both SMS verify callbacks.
     */
    public String payToken;
    public String extraInfo;

    /**
     * Set by onResult and cast to the concrete presenter each caller needs, so it must be set
     * before onViewCreated runs the SMS branch.
     */
    public PlusPayFingerprintView presenter;

    @Override
    public void onResult(PlusPayFingerprintView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(String msg) {
        // When isHostReady reports false the message is dropped instead of toasted.
        if (isHostReady()) {
            BankCardLog.showToast(getContext(), msg);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            orderInfo = (SmsOrder)args.getSerializable("OrderInfoModel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.f_plus_for_pay_fragment, null, false);
        pwdDialog = (PlusForPayNewPwdDialog) inflate.findViewById(R.id.pwd_dialog);
        smsDialog = (PlusForPaySmsDialog) inflate.findViewById(R.id.sms_dialog);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Back on either dialog reports -199, the same code BackClickListener uses.
        pwdDialog.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackPayResult(-199, "");
            }
        });

        smsDialog.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackPayResult(-199, "");
            }
        });

        // retryCount 1 takes the password path; any other value, for example 0 or 2, requests an
        // SMS code and shows the SMS dialog.
        if (orderInfo.retryCount == 1) {
            // Setup runs only when the password dialog is not already verifying.
            if (!pwdDialog.verifying) {
                PayTracker.trackClick("input_paycode", "");
                pwdDialog.setVisibility(View.VISIBLE);
                pwdDialog.slideIn(pwdDialog.transparentLayout, pwdDialog.rootView);
                pwdDialog.pwdInput.setOnClickListener(new PwdDialogClickListener(pwdDialog));
                // Posted to the root view, so PwdDialogShowRunnable runs on the UI thread after
                // this method returns.
                pwdDialog.rootView.post(new PwdDialogShowRunnable(pwdDialog));

                pwdDialog.setOnVerifyPwdCallback(new PwdDialogVerifyCallback(this));
            }
        } else {
            // Shows host loading, then asks the presenter to send an SMS code for this order.
            showHostLoading();
            ((BankCardPresenter) presenter).requestSmsCode(orderInfo);
            // keyboardReady serves as the already-shown check here; onDetach sets it back to
            // false.
            if (!smsDialog.keyboardReady) {
                PayTracker.trackClick("pay_sms", "");
                String phone = BankCardLog.maskMiddle(orderInfo.mobile);
                String format = String.format(getResources().getString(R.string.f_sms_for_pay_content), phone);
                // Styles the formatted message with SpanHighlighter, using the color
                // NightModeUtils resolves for the current mode.
                SpannableString spPhone =
                        SpanHighlighter.boldColorize(format,
                                NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));

                String title = getString(R.string.f_sms_for_pay_title);
                smsDialog.setVisibility(View.VISIBLE);
                smsDialog.titleText.setText(title);
                smsDialog.phoneText.setText(spPhone);
                // 60: length of the resend countdown
                smsDialog.sendSmsButton.setOnClickListener(new SmsResendClickListener(smsDialog, 60));
                smsDialog.keyboardLayout.post(new SmsDialogShowRunnable(smsDialog));
                smsDialog.slideIn(smsDialog.transparentLayout, smsDialog.rootView);
                // Entered codes go to SmsVerifyCallback, which submits them with the pay_sms tag.
                smsDialog.setOnVerifySmsCallback(new SmsVerifyCallback(this));
            }
        }
    }

    /**
     * Builds the PayAlertDialog once: nothing happens if the host is not ready or the dialog
     * already exists. The dialog cannot be cancelled by back or by outside touches, and its
     * message text is cleared unless it uses a custom view.
     */
    public final void showLoadingDialog() {
        if (isHostReady() && dialog == null) {
            FragmentActivity activity = getActivity();
            dialog = new PayAlertDialog(activity, null);
            dialog.useOrangeStyle = false;
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!dialog.customView) {
                dialog.subMessageText = "";
                dialog.messageView.setText("");
            }
            dialog.setMessageSize(18);
            dialog.setSubMessageSize(16.0f);
            dialog.setPositiveTextSize(18.0f);
        }
    }

    @Override
    public void onComplete() {
        showHostLoading();
    }

    /**
     * Tears down any active UI before super.onDetach: a verifying password dialog is hidden; an
     * open SMS dialog gets its flag cleared, keyboard popup dismissed, countdown cancelled and
     * slide-out run; a showing loading dialog is dismissed.
     */
    @Override
    public void onDetach() {
        if (pwdDialog != null && pwdDialog.verifying) {
            pwdDialog.hideDialog();
        }
        if (smsDialog != null && smsDialog.keyboardReady) {
            // Clearing keyboardReady first lets onViewCreated set the SMS dialog up again for a
            // new view.
            smsDialog.keyboardReady = false;
            SecondKeyboardManager.dismissPopup();
            smsDialog.setVisibility(View.GONE);
            CountdownTimer.cancel();
            smsDialog.slideOut(smsDialog.transparentLayout, smsDialog.rootView);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.onDetach();
    }

    /**
     * Single exit for the page: logs the code, forwards it with msg to payCallback.onError when a
     * callback is registered, then dismisses the keyboard popup and navigates back whether or not
     * a callback exists. Example: back on the SMS dialog passes -199 with an empty message.
     */
    public final void callBackPayResult(int resultCode, String msg) {
        BankCardLog.logDebug(TAG, "callBackPayResult:" + resultCode);
        
        if (PlusPayHelper.payCallback != null) {
            BankCardLog.logDebug(TAG, "resultCode:" + resultCode);
            PlusPayHelper.payCallback.onError(resultCode, msg);
        }

        SecondKeyboardManager.dismissPopup();
        navigateBack();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * If a keyboard popup was open when the page is shown, dismissPopup returns true and the flow
     * ends with -199; otherwise nothing happens.
     */
    @Override
    public void onPageShown() {
        if (SecondKeyboardManager.dismissPopup()) {
            callBackPayResult(-199, "");
        }
    }

    /**
     * Null checks let a theme change arrive before onCreateView has bound the dialogs.
     */
    @Override
    public void applyThemeMode(boolean isDarkMode) {
        super.applyThemeMode(isDarkMode);
        if (smsDialog != null) {
            smsDialog.applyTheme();
        }
        if (pwdDialog != null) {
            pwdDialog.applyTheme();
        }
    }
}
