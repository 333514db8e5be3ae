/*
 * Runs a bank-card payment screen that either takes a payment password on a custom keyboard, hands
 * off to fingerprint payment, prompts the user to set a password, or asks for extra card details
 * (SMS code, security code, expiry) before paying. Card and mode data come from the fragment
 * arguments in onViewCreated and can be replaced in onActivityResult when a card is picked from a
 * returned list. onPageResumed looks up the layout containers and posts updateInputMode, which
 * picks the mode and wires the card row, pay button and input fields. Keyboard binding, SMS
 * requests, promotions and password recovery are passed to the CardInputView presenter set through
 * onResult. Errors open a PayAlertDialog whose dialogShowing flag lets onResume show it again.
 */
package pay.bankcard.input;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.iqiyi.beat.R;
import com.iqiyi.finance.commonforpay.state.core.StateWrapperLayout;
import com.velreren.financesdk.forpay.bankcard.activity.WBankCardPayActivity;

import java.util.Map;

import app.bankcard.pay.BankCardNavigator;
import app.forpay.callback.ErrorListener;
import app.image.loader.ImageLoader;
import app.pay.flow2.PaycodeSetupFragment;
import app.pay.model4.BankCard;
import app.pay.model4.CardListResult;
import app.pingback2.PingbackHelper;
import app.state.loading.LoadingStateView;
import app.state.provider.PageStateHelper;
import app.ui.dialog2.PayAlertDialog;
import app.ui.nightmode.NightModeUtils;
import app.view.callback.ViewCallback;
import fingerprint.check.BankCardLog;
import pay.passkeyboard.KeyboardManager;
import pay.risk.view.CardInputView;
import pay.risk.view.CardInputViewHolder;
import pay.risk.view.ObjectViewContract;
import pay.support.util.PayThemeUtils;

/*
 *  银行卡支付页：输入支付密码或验证银行卡信息
 */
public class BankCardPayFragment extends PaycodeSetupFragment implements CardInputViewHolder {
    /**
     * Log tag used by showErrorDialog and handleErrorCode.
     */
    public static final String TAG = BankCardPayFragment.class.getSimpleName();
    /**
     * Set by onResult. onResume and the password branch of updateInputMode call it with no null
     * check, so onResult must run before either of them.
     */
    public CardInputView presenter;
    /**
     * In the fingerprint branch of updateInputMode this is cast to WBankCardPayActivity, so when
     * fpOpen is 1 it must be that activity.
     */
    public ObjectViewContract host2;
    public RelativeLayout giftsLayout;
    /**
     * Root container. It hosts the PageStateHelper views and also carries the delayed
     * updateInputMode post from onPageResumed.
     */
    public StateWrapperLayout stateLayout;
    /**
     * Switches which registered state view is shown. onComplete moves it to resultLayout,
     * onFailure resets it, and onPageHidden checks whether resultLayout is current.
     */
    public PageStateHelper stateController;
    /**
     * Loading and result view. It shows a spinner after onComplete, and showPayResult turns it
     * into a completion screen when fingerprint mode is on.
     */
    public LoadingStateView resultLayout;
    public View rootView;

    /**
     * These defaults hold only until onViewCreated reads the arguments. Bundle.getString returns
     * null for a missing key, so after that any of these strings may be null.
     */
    public String cardId = "";
    public String pwdMode = "0";
    public String partner = "";
    public String orderCode = "";
    public String bankCode = "";
    public String bankName = "";
    public String cardType = "";
    public String cardNumLast = "";
    /**
     * Read from "is_fp_open". A value of 1 sends updateInputMode down the fingerprint path before
     * the password checks run.
     */
    public int fpOpen = 0;
    /**
     * Read with a default of true. When false, updateInputMode hides the card row and its arrow
     * and gives the password layout a larger top margin.
     */
    public boolean canCardSwitch;
    public boolean cardValidityDisplay;
    public boolean securityCodeDisplay;
    /**
     * When true, the screen shows the card-verification form instead of password entry. It also
     * chooses the title and the page name used in tracking.
     */
    public boolean secondCheckIdentity;

    public RelativeLayout bankCardLayout;// 点击跳转
    public ImageView bankIconView;
    public TextView giftsTextView;
    public TextView bankCardNameView;

    public EditText verificationCodeEdit;
    public EditText securityCodeEdit;
    public EditText validityEdit;

    public RelativeLayout setPayPwdTipLayout;
    public TextView setPwdButton;
    public RelativeLayout inputPwdLayout;
    public ScrollView verifyCardInfoScroll;

    public LinearLayout keyboardLayout;
    public EditText pwdInputEdit;
    public View paddingView;
    public String fromPage = "noneCashier";

    /**
     * Set true right after the error dialog is shown and false in each of its button handlers. It
     * is not cancelable, so only those buttons clear it, and onResume shows the dialog again while
     * it stays true.
     */
    public boolean dialogShowing;
    /*
     *  短信验证码按钮与支付按钮的可用状态，onPause 时重置
     */
    public boolean sendCodeSecurityFlag = true;
    /**
     * Counterpart of sendCodeSecurityFlag for the expiry row. While it is true and the expiry row
     * is shown, updateSendCodeState keeps the send-code button disabled.
     */
    public boolean validityDisplayFlag = true;
    /**
     * updateInputMode applies this as payBtn.setEnabled(!payButtonDisabled). onPause sets it back
     * to true, so a rebuilt form starts with the pay button disabled.
     */
    public boolean payButtonDisabled = true;
    /**
     * Read from the "fromplus" argument. onPageResumed uses it to swap the tip and button texts
     * and to tell the presenter to return once a password is set.
     */
    public boolean setPwdMode = false;
    public boolean inputEnabledFlag = true;
    /**
     * Holds the last payment result passed to showPayResult. onPageHidden forwards it when the
     * page is left while the result view is on screen.
     */
    public String payResultJson = "";

    @Override
    public void onResult(CardInputView presenter) {
        // Stores the presenter. Every later call into it depends on this having run.
        this.presenter = presenter;
    }

    @Override
    public void navigateBack() {
        // Closes the password keyboard popup before the base navigation, so the popup does not
        // outlive the page.
        KeyboardManager.dismissPopup();
        super.navigateBack();
    }

    /**
     * Lets the static error handlers reach the base navigateBack. They close the keyboard popup
     * themselves before calling it.
     */
    private void superNavigateBack() {
        super.navigateBack();
    }


    @Override
    public void applyThemeMode(boolean night) {
        super.applyThemeMode(night);
        stateLayout.setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.white));
        ((ImageView) findViewById2(R.id.phoneTopBack)).setImageDrawable(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_close_3));
        ((TextView) findViewById2(R.id.phoneTitle)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        findViewById2(R.id.bottom_line).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_e6e6e6));

        findViewById2(R.id.p_w_pay_by_bank_card_p2).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_f9f9f9));
        ((TextView) findViewById2(R.id.p_w_pay_by_bank_card_name)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        ((TextView) findViewById2(R.id.p_w_pay_by_bank_card_pro_info)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
        ((ImageView) findViewById2(R.id.p_w_pay_by_bank_card_arrow)).setImageDrawable(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_arrow_1));
        ((TextView) findViewById2(R.id.p_w_gifts_tv_for_pay)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));

        ((TextView) findViewById2(R.id.tip_text)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_999999));
        findViewById2(R.id.set_pwd_btn).setBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_w_draw_set_pay_pwd_btn_bg));

        PayThemeUtils.applyPwdPageTheme(getContext(), findViewById2(R.id.root_view));
        ((TextView) findViewById2(R.id.p_w_pay_by_bank_card_forget)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_666666));

        ((TextView) findViewById2(R.id.security_tip_tv)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_999999));
        applyCardItemTheme(getContext(), findViewById2(R.id.p_w_security_code_layout));
        applyCardItemTheme(getContext(), findViewById2(R.id.p_w_validity_period_layout));

        ((TextView) findViewById2(R.id.p_w_verification_code)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        ((EditText) findViewById2(R.id.p_w_verification_code_et)).setTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        ((EditText) findViewById2(R.id.p_w_verification_code_et)).setHintTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_999999));
        ((TextView) findViewById2(R.id.p_w_verification_code_tv)).setTextColor(PayThemeUtils.getColorStateList(getContext(), R.color.p_draw_ff7e00_999999_selector));
        findViewById2(R.id.divider_line_sms_code).setBackgroundColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_EDEDED));

        findViewById2(R.id.p_w_pay_tv).setBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_w_draw_radius45_ff7e00_ffd8b2));

        // Restyles an existing error dialog to match how showErrorDialog built it. A single-button
        // dialog gets one fully rounded background, while a two-button dialog gets separate right
        // and left rounded halves.
        if(dialog != null){
            try {
                if(dialog.singleButtonMode)
                {
                    dialog.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_white));
                    dialog.setPositiveTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
                }
                else
                {
                    dialog.setPositiveTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
                    dialog.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_rb_white));

                    dialog.setNegativeTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_666666));
                    dialog.setNegativeBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_lb_white));
                }
            }catch (Exception e){

            }

        }

        // Closes the keyboard popup and restyles the loading and result view's title with the
        // default loading colour for the new mode.
        KeyboardManager.dismissPopup();
        NightModeUtils.applyTitleStyle(getContext(), resultLayout, R.color.f_color_default_loading_color);
    }

    public void showPayResult(final String state){
        // Stored before the host check, so onPageHidden can still forward the result when the host
        // was not ready to show it.
        payResultJson = state;
        if (!isHostReady()) {
            return;
        }
        // With fingerprint enabled, the result screen waits for a tap, and the tap sends result
        // code 4 with the JSON and a page marker of 1. Otherwise code 9 is sent at once with no
        // bundle.
        if (BankCardNavigator.fingerprintEnabled) {
            resultLayout.showResult(getString(R.string.f_string_pay_result),
                    getString(R.string.p_complete),
                    getString(R.string.p_pay_success),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle data = new Bundle();
                            data.putString("pay_result_json_data", state);
                            data.putInt("to_recommand_from_page", 1);
                            sendResult(4, data, state);
                        }
                    });
        } else {
            sendResult(9, null, state);
        }
    }

    /**
     * Records a payment failure twice: once as a pingback on the password page, and once as a
     * BankCardLog event whose parameters include the same error message.
     */
    public final void reportPayFailed() {
        PingbackHelper.put("", "")
                .addParam("rpage", "input_paycode_card2nd")
                .addParam("rseat", "error_msg")
                .addParam("block", "input_code")
                .addParam("", "to pay failed")
                .send();
        Map<String, String> params = BankCardLog.getStatisticsParams();
        params.put("err_msg", "to pay failed");
        BankCardLog.sendEventWithParams("20", "pay_" + "input_paycode_card2nd", "input_code", "error_msg", params);
    }

    @Override
    public void onFailure(final String err) {
        // Leaves the loading state first so the page is usable behind the dialog. Empty error
        // codes send showErrorDialog into its single-button branch.
        stateController.reset();
        showErrorDialog(err, "", "");
        reportPayFailed();
    }

    /**
     * Disables the send-code button while any shown extra field still has its flag set. For
     * example, with only the security code shown and sendCodeSecurityFlag true, the button is
     * disabled, and it becomes enabled once that flag is false. With both fields shown, both flags
     * must be false. With neither field shown, the button stays enabled.
     */
    public final void updateSendCodeState(TextView tv_gatsb_security) {
        if ((securityCodeDisplay && !cardValidityDisplay && sendCodeSecurityFlag)
                || (!securityCodeDisplay && cardValidityDisplay && (validityDisplayFlag))
                || (securityCodeDisplay && cardValidityDisplay && (sendCodeSecurityFlag || validityDisplayFlag))) {
            tv_gatsb_security.setEnabled(false);
        } else {
            tv_gatsb_security.setEnabled(true);
        }
    }

    /**
     * Picks the input mode in a fixed order: card verification first, then fingerprint, then the
     * set-password tip when pwdMode is "0", and otherwise password entry. It then fills in the
     * card row and the verification form. It needs the containers that onPageResumed looks up, and
     * onActivityResult calls it again after a card switch.
     */
    public final void updateInputMode() {
        if (secondCheckIdentity) {
            verifyCardInfoScroll.setVisibility(View.VISIBLE);
            inputPwdLayout.setVisibility(View.GONE);
            paddingView.setVisibility(View.GONE);
            setPayPwdTipLayout.setVisibility(View.GONE);
        } else {
            if (fpOpen == 1) {
                inputPwdLayout.setVisibility(View.GONE);
                paddingView.setVisibility(View.GONE);
                WBankCardPayActivity payActivity = (WBankCardPayActivity) host2;
                // fingerprintStatus is set before handleFingerprintPay runs, and the password
                // layout is already hidden.
                payActivity.fingerprintStatus = 1;
                payActivity.handleFingerprintPay(cardId);
            } else if (!TextUtils.isEmpty(pwdMode) && "0".equals(pwdMode)){
                inputPwdLayout.setVisibility(View.GONE);
                paddingView.setVisibility(View.GONE);
                setPayPwdTipLayout.setVisibility(View.VISIBLE);
            } else {
                inputPwdLayout.setVisibility(View.VISIBLE);
                paddingView.setVisibility(View.VISIBLE);
                setPayPwdTipLayout.setVisibility(View.GONE);
                // The keyboard views are looked up only here. The edit field takes focus before
                // the presenter binds the keyboard to it.
                keyboardLayout = (LinearLayout) findViewById2(R.id.w_keyb_layout);
                pwdInputEdit = (EditText) findViewById2(R.id.edt_pwdinput);
                if (pwdInputEdit != null) {
                    pwdInputEdit.requestFocus();
                }
                presenter.bindPaycodeKeyboard(keyboardLayout, pwdInputEdit);
            }
            verifyCardInfoScroll.setVisibility(View.GONE);
        }
        // The card row and form are set up only while the fragment is attached. After detach,
        // getActivity returns null and this part is skipped.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            View myOrderBottomDivider = findViewById2(R.id.bottom_line);
            bankCardLayout = (RelativeLayout) findViewById2(R.id.p_w_pay_by_bank_card_p2);
            if (bankCardLayout != null) {
                ImageView arrowImage = bankCardLayout.findViewById(R.id.p_w_pay_by_bank_card_arrow);

                // A switchable card row opens card selection through the presenter's listener,
                // uses a 16-unit top margin and hides the order divider. A fixed card uses a
                // 28-unit margin, shows the divider and hides the row.
                if (canCardSwitch) {
                    if (presenter != null) {
                        bankCardLayout.setOnClickListener(presenter.getBackClickListener());
                    }
                    if (inputPwdLayout != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputPwdLayout.getLayoutParams();
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.p_dimen_16);
                        myOrderBottomDivider.setVisibility(View.GONE);
                    }
                }
                else {
                    if (inputPwdLayout != null) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputPwdLayout.getLayoutParams();
                        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.p_dimen_28);
                        myOrderBottomDivider.setVisibility(View.VISIBLE);
                    }
                    bankCardLayout.setVisibility(View.GONE);
                    arrowImage.setVisibility(View.INVISIBLE);
                }
                bankIconView = (ImageView) findViewById2(R.id.p_w_pay_by_bank_card_icon);
                // The icon address is the fixed base with bankCode appended. It is stored as the
                // view's tag before the view is passed to ImageLoader.display.
                String iconUrl = "https://pay.example/image/bank_icon/" + bankCode;
                bankIconView.setTag(iconUrl);
                ImageLoader.display(bankIconView);
                giftsTextView = (TextView) findViewById2(R.id.p_w_gifts_tv_for_pay);
                bankCardNameView = (TextView) findViewById2(R.id.p_w_pay_by_bank_card_name);
                // Joins the parts with no separators except the brackets. For example, bankName
                // "B", cardType "Debit" and cardNumLast "1234" give "BDebit(1234)".
                String bankCardName = bankName + cardType + "(" + cardNumLast + ")";
                bankCardNameView.setText(bankCardName);

                final TextView payBtn = verifyCardInfoScroll.findViewById(R.id.p_w_pay_tv);
                // The pay button and SMS controls sit inside the verification form. They are wired
                // here even in password mode, while that form is hidden.
                payBtn.setOnClickListener(new PayButtonClickListener(this));
                RelativeLayout verificationCodeLayout = verifyCardInfoScroll.findViewById(R.id.p_w_verification_code_rl);
                verificationCodeEdit = verificationCodeLayout.findViewById(R.id.p_w_verification_code_et);
                // The SMS code field accepts at most 10 characters.
                verificationCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                BankCardLog.addTextWatcher(verificationCodeEdit, new VerificationCodeWatcher(this, payBtn));
                TextView sendSecurityCodeTv = verificationCodeLayout.findViewById(R.id.p_w_verification_code_tv);
                sendSecurityCodeTv.setText(R.string.p_w_get_msg_code);
                sendSecurityCodeTv.setOnClickListener(new SendCodeClickListener(this, sendSecurityCodeTv));
                // When verification needs only the SMS code, the code is requested at once. When
                // extra fields are shown, updateSendCodeState gates the button on them instead.
                if (secondCheckIdentity && !cardValidityDisplay && !securityCodeDisplay) {
                    presenter.requestSmsKey(sendSecurityCodeTv);
                }
                payBtn.setEnabled(!payButtonDisabled);
                // This runs after the button's text and listener are set, so its enabled state
                // reflects the current flags.
                updateSendCodeState(sendSecurityCodeTv);

                LinearLayout securityCodelayout = verifyCardInfoScroll.findViewById(R.id.p_w_security_code_layout);
                if (securityCodeDisplay) {
                    securityCodelayout.setVisibility(View.VISIBLE);
                    TextView leftTv = securityCodelayout.findViewById(R.id.p_w_left_p);
                    leftTv.setText(getString(R.string.p_w_security_code));
                    securityCodeEdit = securityCodelayout.findViewById(R.id.p_w_right_p);
                    securityCodeEdit.setHint(getString(R.string.p_w_security_code_hint));
                    securityCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    securityCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});//安全码3位
                    BankCardLog.addTextWatcher(securityCodeEdit, new SecurityCodeWatcher(this, sendSecurityCodeTv));
                } else {
                    securityCodelayout.setVisibility(View.GONE);
                }

                LinearLayout validityDateLayout = verifyCardInfoScroll.findViewById(R.id.p_w_validity_period_layout);
                if (cardValidityDisplay) {
                    validityDateLayout.setVisibility(View.VISIBLE);
                    TextView leftTv = validityDateLayout.findViewById(R.id.p_w_left_p);
                    leftTv.setText(getString(R.string.p_w_validity));
                    validityEdit = validityDateLayout.findViewById(R.id.p_w_right_p);
                    validityEdit.setHint(getString(R.string.p_w_validity_hint));
                    validityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Five characters fit two slash-separated parts, for example 12/34, which
                    // getValidityDate then reorders.
                    validityEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    final TextView finalSendSecurityCodeTv = sendSecurityCodeTv;
                    validityEdit.addTextChangedListener(new ValidityWatcher(this, finalSendSecurityCodeTv));
                } else {
                    validityDateLayout.setVisibility(View.GONE);
                }

                // 重置光标
                if (securityCodeDisplay) {
                    // When both extra rows are shown, the security code field gets focus ahead of
                    // the expiry field.
                    securityCodeEdit.requestFocus();
                } else if (cardValidityDisplay) {
                    validityEdit.requestFocus();
                }
                // Hides the card row only when the name, type and last digits are all empty.
                if (BankCardLog.isEmptyOrNull(bankName)
                        && BankCardLog.isEmptyOrNull(cardType)
                        && BankCardLog.isEmptyOrNull(cardNumLast)) {
                    bankCardLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds a new, non-cancelable dialog each time and keeps it in the inherited dialog field.
     * The main message is cleared and msg goes into the sub-message. For the lock code it offers a
     * reset button and a dismiss button; for any other code it offers a single dismiss button.
     * Every button path clears dialogShowing.
     */
    public final void showErrorDialog(final String msg, final String errorCodes, final String errorMsg) {
        String tag = TAG;
        if (!isHostReady()) {
            return;
        }
        final FragmentActivity activity = getActivity();
        dialog = new PayAlertDialog(activity, null);
        dialog.useOrangeStyle = false;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!dialog.customView) {//如果设置自定义布局，不支持消息内容更改
            dialog.messageText = "";
            dialog.messageView.setText("");
        }
        dialog.setMessageSize(18);
        dialog.setSubMessageSize(16);
        dialog.setPositiveTextSize(18);

        // ERR00011 表示支付密码已锁定
        if ("ERR00011".equals(errorCodes)) {
            BankCardLog.logDebug(tag, "is lock");
            // Two-button styling: the right-rounded background goes on the positive button and the
            // left-rounded one on the negative button, matching applyThemeMode.
            String title = getResources().getString(R.string.reset);
            dialog.setPositiveTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00));
            dialog.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_rb_white));
            dialog.setNegativeTextColor(NightModeUtils.getNightColor(getContext(), R.color.p_color_666666));
            dialog.setNegativeBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_lb_white));
            dialog.setPositiveButton(title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // For this code, handleErrorCode calls presenter.forgetPaycode, which starts
                    // password recovery.
                    handleErrorCode(BankCardPayFragment.this, errorCodes, errorMsg);
                    dialogShowing = false;
                    BankCardLog.sendEvent("20", "pay_" + "input_paycode_card2nd", "paycode_frozen", "find_paycode");
                }
            });

            dialog.setNegativeButton(getResources().getString(R.string.f_w_i_know), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Dismissing the lock dialog runs handleDismiss, which ignores this code. The
                    // user stays on the page.
                    handleDismiss(BankCardPayFragment.this, errorCodes);
                    dialogShowing = false;
                    BankCardLog.sendEvent("20", "pay_" + "input_paycode_card2nd", "paycode_frozen", "close");
                }
            });

            // Logged when the lock dialog is shown, separate from the per-button events.
            BankCardLog.reportEvent("pay_" + "input_paycode_card2nd", "paycode_frozen");
        } else {
            //show error
            BankCardLog.logDebug(tag, "not is lock");
            if (!dialog.customView) {//如果设置自定义布局，不支持消息内容更改
                // Clears the negative text so only one button shows. The same handler is also
                // given to setSingleButton, so both button setups behave the same way.
                dialog.negativeText = "";
                dialog.negativeButton.setText("");
            }
            dialog.setPositiveBackground(NightModeUtils.getNightDrawable(getContext(), R.drawable.p_draw_10dp_white));
            dialog.setPositiveButton(getResources().getString(R.string.f_w_i_know), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    handleErrorCode(BankCardPayFragment.this, errorCodes, errorMsg);
                    dialogShowing = false;
                }
            });
            dialog.setSingleButton(getResources().getString(R.string.f_w_i_know), NightModeUtils.getNightColor(getContext(), R.color.p_color_FF7E00), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    handleErrorCode(BankCardPayFragment.this, errorCodes, errorMsg);
                    dialogShowing = false;
                }
            });
        }
        if (!dialog.customView) {//如果设置自定义布局，不支持消息内容更改
            dialog.subMessageText = msg;
            dialog.subMessageView.setText(msg);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog.show();
        // Set only after show, so onResume shows the dialog again only if it was actually shown.
        dialogShowing = true;
    }

    /**
     * Static, so the dialog listeners pass the fragment in explicitly. Codes for which
     * BankCardLog.isEmptyOrNull is true skip the switch, and unlisted codes do nothing. The lock
     * code starts password recovery. The other listed case reports -198 with the message to the
     * registered result listener, if there is one, and then leaves the page.
     */
    public static void handleErrorCode(BankCardPayFragment fragment, String errorCode, String errorMsg) {
        String tag = TAG;
        BankCardLog.logDebug(tag, "code: " + errorCode);
        if (!BankCardLog.isEmptyOrNull(errorCode)) {
            switch (errorCode) {
                case "ERR00011": {
                    fragment.presenter.forgetPaycode();
                    break;
                }
                case "": {
                    ErrorListener errorListener = BankCardNavigator.resultListener;
                    if (errorListener != null) {
                        errorListener.onError(-198, errorMsg);
                    }
                    KeyboardManager.dismissPopup();
                    // Calls superNavigateBack, because the popup was already closed on the line
                    // above.
                    fragment.superNavigateBack();
                    break;
                }
               default:
                   break;
            }
        }
    }

    /**
     * The dismiss-button counterpart of handleErrorCode: one listed code closes the keyboard popup
     * and leaves the page, and every other code keeps the user here.
     */
    public static void handleDismiss(BankCardPayFragment fragment, String errorCode) {
        if (BankCardLog.isEmptyOrNull(errorCode)) {
            return;
        }
        switch (errorCode) {
            case "":
                KeyboardManager.dismissPopup();
                fragment.superNavigateBack();
               break;
            default:
                break;
        }
    }

    @Override
    public boolean allowsBackPress() {
        return true;
    }

    /**
     * Returns an empty string when the security row was never set up, which happens whenever
     * securityCodeDisplay was false.
     */
    public String getSecurityCode() {
        return securityCodeEdit != null ? securityCodeEdit.getText().toString() : "";
    }

    /**
     * Swaps the two slash-separated parts, so 12/34 returns "3412". Input without a slash, such as
     * "1234", or the value "00/00" shows a format toast and returns the raw text unchanged. An
     * empty field returns "" with no toast.
     */
    public String getValidityDate() {
        String validityDate = "";
        if (validityEdit != null) {
            validityDate = validityEdit.getText().toString();
        }
        if (!TextUtils.isEmpty(validityDate)) {
            if(validityDate.length() > 5 || validityDate.length() < 0 || validityDate.equals("00/00"))
            {
                BankCardLog.showToast(getActivity(), getString(R.string.p_w_data_format_error));
                return validityDate;
            }

            String[] validityDateArray = validityDate.split("/");
            if (validityDateArray.length == 2) {
                validityDate = validityDateArray[1] + validityDateArray[0];
            }
            else{
                BankCardLog.showToast(getActivity(), getString(R.string.p_w_data_format_error));
            }
        }
        return validityDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and caches the root views here. Arguments and state helpers are handled in
        // onViewCreated, and field lookups happen later in onPageResumed and updateInputMode.
        View layout = inflater.inflate(R.layout.p_w_pay_by_bank_card_for_pay, container, false);
        giftsLayout = (RelativeLayout) layout.findViewById(R.id.p_w_gifts_layout_forpay);
        giftsTextView = (TextView) layout.findViewById(R.id.p_w_gifts_tv_for_pay);
        stateLayout = layout.findViewById(R.id.root_container);
        rootView = layout;
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Missing keys keep defaults from Bundle: null strings, fpOpen 0, false booleans, and true
        // for canCardSwitch through its explicit default.
        if (bundle != null) {
            pwdMode = bundle.getString("");
            orderCode = bundle.getString("order_code");
            partner = bundle.getString("partner");
            bankCode = bundle.getString("bank_code");
            bankName = bundle.getString("bank_name");
            cardType = bundle.getString("card_type");
            cardId = bundle.getString("card_id");
            fpOpen = bundle.getInt("is_fp_open");
            cardNumLast = bundle.getString("card_num_last");
            canCardSwitch = bundle.getBoolean("canCardSwitch", true);
            secondCheckIdentity = bundle.getBoolean("secondCheckIdentity");
            cardValidityDisplay = bundle.getBoolean("cardValidityDisplay");
            securityCodeDisplay = bundle.getBoolean("");
            setPwdMode = bundle.getBoolean("fromplus");
            fromPage = bundle.getString("from");
        }

        // resultLayout must be registered before onComplete asks the helper to show it.
        stateController = new PageStateHelper(getContext(), stateLayout);

        resultLayout = new LoadingStateView();
        resultLayout.spinnerColor = getResources().getColor(R.color.f_color_default_loading_color);
        stateController.registerState(resultLayout);
        // Applies the same title styling as applyThemeMode once the state view's frame has been
        // created.
        resultLayout.viewCallback = new ViewCallback<FrameLayout>() {
            @Override
            public void onViewCreated(FrameLayout view) {
                NightModeUtils.applyTitleStyle(getContext(), resultLayout, R.color.f_color_default_loading_color);
            }
        };
    }

    @Override
    public void onPageResumed() {
        if (secondCheckIdentity) {
            setTitle(getString(R.string.p_w_verify_card_info));
        } else {
            setupTopBarWithTitle(presenter, getString(R.string.p_w_input_pwd));
        }
        setPayPwdTipLayout = (RelativeLayout) findViewById2(R.id.set_pay_pwd_tip);
        inputPwdLayout = (RelativeLayout) findViewById2(R.id.input_pwd_layout);
        verifyCardInfoScroll = (ScrollView) findViewById2(R.id.p_w_verify_card_info);
        paddingView = findViewById2(R.id.padding_view);
        verifyCardInfoScroll.setVerticalScrollBarEnabled(false);
        stateLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateInputMode();
            }
        }, 500);

        setPwdButton = (TextView) findViewById2(R.id.set_pwd_btn);
        TextView tipTextView = (TextView) findViewById2(R.id.tip_text);
        // The set-password variant swaps the tip and button texts and tells the presenter to
        // return after the password is set.
        if (setPwdMode) {
            String pwdTip = getString(R.string.p_w_set_pwd_tip2);
            tipTextView.setText(pwdTip);
            setPwdButton.setText(getString(R.string.p_w_set_pwd));
            if (presenter != null) {
                presenter.setReturnAfterPwdSet(setPwdMode);
            }
        }

        TextView forgetPsw = (TextView) findViewById2(R.id.p_w_pay_by_bank_card_forget);
        if (presenter != null && forgetPsw != null) {
            // The forgot-password link and the set-password button both use the presenter's back
            // click listener, the same one as the switchable card row.
            forgetPsw.setOnClickListener(presenter.getBackClickListener());
        }
        if (presenter != null && setPwdButton != null) {
            setPwdButton.setOnClickListener(presenter.getBackClickListener());
        }

        ImageView back = (ImageView) findViewById2(R.id.phoneTopBack);
        // Shows a return arrow when the page was opened from the cashier, and a close icon
        // otherwise.
        back.setImageDrawable(NightModeUtils.getNightDrawable(getContext(), "cashier".equals(fromPage) ? R.drawable.f_ic_pay_bank_card_return : R.drawable.p_close_3));
    }

    /**
     * Recolours one label-and-input row. The right image uses a drawable resource stored under the
     * f_drawable_background_res tag when that tag holds an Integer, and falls back to p_w_info_1
     * otherwise.
     */
    public final void applyCardItemTheme(Context context, View itemView) {
        itemView.setBackgroundColor(NightModeUtils.getNightColor(context, R.color.white));
        ((TextView) itemView.findViewById(R.id.p_w_left_p)).setTextColor(NightModeUtils.getNightColor(context, R.color.p_color_333333));
        ((EditText) itemView.findViewById(R.id.p_w_right_p)).setTextColor(NightModeUtils.getNightColor(context, R.color.p_color_333333));
        ((EditText) itemView.findViewById(R.id.p_w_right_p)).setHintTextColor(NightModeUtils.getNightColor(context, R.color.p_color_999999));
        ImageView imgView = (ImageView) itemView.findViewById(R.id.p_right_iv);
        Object bgTag = imgView.getTag(R.id.f_drawable_background_res);
        int bgRes = ( bgTag != null && bgTag instanceof Integer) ? ((Integer)bgTag).intValue() : R.drawable.p_w_info_1;
        imgView.setImageDrawable(NightModeUtils.getNightDrawable(context, bgRes));
        ((TextView) itemView.findViewById(R.id.p_w_card_type_tv)).setTextColor(NightModeUtils.getNightColor(context, R.color.p_color_333333));
        ((ImageView) itemView.findViewById(R.id.p_w_card_icon_img)).setImageDrawable(NightModeUtils.getNightDrawable(context, R.drawable.p_w_default_bank_card_icon));
        ((TextView) itemView.findViewById(R.id.p_w_gifts_tv)).setTextColor(NightModeUtils.getNightColor(context, R.color.p_color_FF7E00));
        findViewById2(R.id.p_w_edit_item_divider_line).setBackgroundColor(NightModeUtils.getNightColor(context, R.color.p_color_EDEDED));
    }

    @Override
    public void onComplete()
    {
        // Shows the loading view. From then on, onPageHidden treats the page as busy until a
        // result replaces the spinner.
        stateController.showState(resultLayout);
    }

    @Override
    public void onPageHidden() {
        //当前是否处于发送交易的状态，如果是则不require closed，否则require closed
        if(stateController.currentState == resultLayout)
        {
            if(resultLayout.isLoadingState()){//获取动画是否在播放
                return;
            }
            if(resultLayout.isResultState())
            {
                sendResult(9, null, payResultJson);
                return;
            }
        }

        KeyboardManager.dismissPopup();
        super.navigateBack();
    }

    @Override
    public void onResume() {
        // Sends a view event tagged with the page name and the field combination from getStatType,
        // then loads card promotions through the presenter.
        super.onResume();
        PingbackHelper.put("", "")
                .addParam("rpage", getPageName())
                .addParam("", getStatType())
                .send();
        Map<String, String> params = BankCardLog.getStatisticsParams();
        params.put("stat", getStatType());
        BankCardLog.sendEventWithParams("22", "pay_" + getPageName(), "", "", params);
        presenter.loadCardPromotion();
        // 异常弹窗未关闭 重新弹出
        if (dialogShowing) {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onPause() {
        // Resetting the three flags to true means the send-code and pay buttons come back disabled
        // the next time updateInputMode applies them.
        super.onPause();
        dismissAll();
        sendCodeSecurityFlag = true;
        validityDisplayFlag = true;
        payButtonDisabled = true;
    }

    @Override
    public void onStop() {
        // Reports how long the page was visible, both as a pingback and as a timed BankCardLog
        // event.
        super.onStop();
        PingbackHelper.put("", "")
                .addParam("rpage", getPageName())
                .addParam("rtime", String.valueOf(visibleDuration))
                .send();
        BankCardLog.reportTimedEvent("pay_" + getPageName(), visibleDuration);
    }

    /**
     * Adds suffixes for the extra fields shown. With both shown it gives
     * "card_smscode-card_cvv2_display-card_validity_display"; with only the expiry it gives
     * "card_smscode-card_validity_display".
     */
    public final String getStatType() {
        String stattype = securityCodeDisplay ? "card_smscode-card_cvv2_display"
                : "card_smscode";
        return cardValidityDisplay ?
                stattype + "-card_validity_display"
                : stattype;
    }

    /**
     * The same field that chooses the mode in updateInputMode also chooses this name, which is
     * used by the view, failure and timing events.
     */
    public String getPageName() {
         return secondCheckIdentity ? "highly_verify_card2nd" : "input_paycode_card2nd";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1008 && resultCode == 1009) {
            Gson gson = new Gson();
            CardListResult result = gson.fromJson(data.getStringExtra("cards"), CardListResult.class);
            cardId = result.uid;
            for (BankCard card : result.cards) {
                if (card.cardId.equals(result.uid)) {
                    bankCode = card.bankCode;
                    bankName = card.bankName;
                    cardType = card.cardType;
                    cardNumLast = card.cardNumLast;
                    secondCheckIdentity = card.secondCheckIdentity;
                    cardValidityDisplay = card.cardValidityDisplay;
                    securityCodeDisplay = card.cardCvv2Display;
                    updateInputMode();
                    break;
                }
            }
        }
    }
}
