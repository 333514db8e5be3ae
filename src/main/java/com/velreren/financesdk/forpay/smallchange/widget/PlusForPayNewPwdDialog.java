/*
 * A slide-up panel that takes a six-digit payment password and submits it for card payment. Each
 * constructor inflates the layout and caches its views. setupKeyboard then binds the secure
 * keyboard to the input field, and the keyboard's listener keeps the typed digits in pwdBuffer.
 * When the keyboard closes with all six digits, the digits are stored on the PayVerifyFragment
 * reached through verifyCallback, a loading dialog is shown, and the fragment's presenter submits
 * the payment. hideDialog and the back button both hide the panel, close the keyboard popup and
 * slide it out.
 */
package com.velreren.financesdk.forpay.smallchange.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.base.view.BasePopDialog;

import app.ui.nightmode.NightModeUtils;
import app.forpay.plus.contract.PlusPayFingerprintView;
import app.forpay.plus.model.SmsOrder;
import app.pay.presenter.PayVerifyPresenterImpl;
import app.forpay.plus.ui.PayVerifyFragment;
import app.forpay.plus.ui.PwdDialogVerifyCallback;
import pay.support.util.PayThemeUtils;
import pay.passkeyboard.KeyboardListener;
import pay.passkeyboard.SecondKeyboardManager;

public class PlusForPayNewPwdDialog
        extends BasePopDialog {
    public View rootView;
    public ImageView topBack;
    public EditText pwdInput;
    public TextView pwdHint;
    public View transparentLayout;
    public LinearLayout keyboardLayout;
    public VerifyPwdCallback verifyCallback;
    /**
     * Digits typed so far. It is null until the keyboard is first shown and is replaced on every
     * show.
     */
    public StringBuilder pwdBuffer;

    public boolean verifying;

    public interface VerifyPwdCallback {}

    /**
     * Looks up each view by id to apply night-mode colours and drawables, so it must run after
     * initViews has inflated the layout.
     */
    public void applyTheme() {
        findViewById(R.id.half_dialog).setBackgroundColor(
                NightModeUtils.getNightColor(getContext(), R.color.white));
        ((ImageView) findViewById(R.id.top_Back)).setImageDrawable(
                NightModeUtils.getNightDrawable(getContext(), R.drawable.f_ic_pay_bank_card_return));
        ((TextView) findViewById(R.id.phoneTitle)).setTextColor(
                NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        findViewById(R.id.bottom_line).setBackgroundColor(
                NightModeUtils.getNightColor(getContext(), R.color.p_color_e6e6e6));
        ((TextView) findViewById(R.id.input_desc)).setTextColor(
                NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        ((TextView) findViewById(R.id.pwd_hint2)).setTextColor(
                NightModeUtils.getNightColor(getContext(), R.color.p_color_999999));
        PayThemeUtils.applyPwdWrapperTheme(getContext(), findViewById(R.id.pwd_input));
    }

    /**
     * verifying is cleared before the visibility check, so it resets even when the panel is
     * already hidden. The GONE guard keeps a second call from repeating the popup dismissal and
     * the slide-out animation.
     */
    public void hideDialog() {
        verifying = false;
        if (getVisibility() == View.GONE) return;
        setVisibility(View.GONE);
        SecondKeyboardManager.dismissPopup();
        slideOut(transparentLayout, rootView);
    }

    public PlusForPayNewPwdDialog(Context context) {
        super(context);
        initViews();
    }

    public PlusForPayNewPwdDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlusForPayNewPwdDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void initViews() {
        // Inflating with this as the parent attaches the layout to this view and returns this
        // view, so rootView is the panel itself and the lookups below search inside it.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_for_pay_pwd_dialog, this);
        // A clickable root consumes touches, so taps on the panel do not reach views beneath it.
        rootView.setClickable(true);
        transparentLayout = rootView.findViewById(R.id.transparent_layout);
        topBack = ((ImageView) rootView.findViewById(R.id.top_Back));
        keyboardLayout = (LinearLayout) rootView.findViewById(R.id.w_keyb_layout);
        pwdInput = (EditText) rootView.findViewById(R.id.edt_pwdinput);
        pwdHint = (TextView) rootView.findViewById(R.id.pwd_hint2);
    }

    /**
     * Returns without binding if initViews did not find the input or the keyboard layout. The
     * limit of 6 passed here matches the length check in onDismissed.
     */
    public void setupKeyboard() {
        if (pwdInput == null || keyboardLayout == null)
            return;

        // 绑定键盘，输入长度为 6
        SecondKeyboardManager.bindEditText(getContext(), pwdInput, false, 6, new KeyboardListener() {
            @Override
            public void onShown() {
                // A fresh buffer on every show discards digits from an earlier attempt, and the
                // dots are redrawn from the empty buffer.
                pwdBuffer = new StringBuilder();
                SecondKeyboardManager.refreshDots(keyboardLayout, pwdBuffer);
            }

            @Override
            public void onInput(int dotCount, Object keyCode) {
                // The shared pwdBuffer is handed to handleInput with the key, so the buffer and
                // the dot row are updated together.
                SecondKeyboardManager.handleInput(keyboardLayout, pwdBuffer, dotCount, keyCode);
            }

            @Override
            public void onDismissed() {
                // Nothing is submitted if fewer than six digits were typed or if the keyboard was
                // never shown. Otherwise the cast below requires verifyCallback to be a
                // PwdDialogVerifyCallback, so setOnVerifyPwdCallback must have been called with
                // one first.
                if (pwdBuffer != null && pwdBuffer.length() == 6) {
                    PwdDialogVerifyCallback dialogCallback = (PwdDialogVerifyCallback) verifyCallback;
                    // The password is written into the fragment before onPwdInputFinished runs,
                    // and is read back from the fragment for submitCardPayment, so this order must hold.
                    dialogCallback.fragment.password = pwdBuffer.toString();
                    dialogCallback.fragment.showLoadingDialog();
                    // The order and the password are read back from the fragment. They are
                    // submitted with the "input_paycode" string and empty strings for the four
                    // remaining arguments.
                    PayVerifyFragment fragment = dialogCallback.fragment;
                    PlusPayFingerprintView presenter = fragment.presenter;
                    SmsOrder smsOrder = fragment.orderInfo;
                    String password = fragment.password;
                    ((PayVerifyPresenterImpl) presenter).submitCardPayment("input_paycode", smsOrder, password, "", "", "", "");
                }
            }
        });
        pwdInput.requestFocus();
    }

    /**
     * The back button sets the panel to GONE, starts the slide-out and closes the keyboard popup,
     * then forwards the click to backClickListener when one is given. Unlike hideDialog, this path
     * does not reset verifying.
     */
    public void setBackClickListener(View.OnClickListener backClickListener) {
        if (topBack != null) {
            topBack.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            Log.e("######", "onClick2222");
                            setVisibility(View.GONE);
                            slideOut(transparentLayout, rootView);
                            SecondKeyboardManager.dismissPopup();
                            if (backClickListener != null) {
                                backClickListener.onClick(v);
                            }
                        }
                    });
        }
    }

    /**
     * The callback is only read when the keyboard is dismissed with six digits, where it is cast
     * to PwdDialogVerifyCallback.
     */
    public void setOnVerifyPwdCallback(VerifyPwdCallback callback) {
        verifyCallback = callback;
    }
}
