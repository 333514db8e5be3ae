/*
 * A slide-up panel for entering a six-digit SMS code, with a resend countdown. showWithCode fills
 * in the title and phone text, wires the resend button, starts a 60-second countdown and then
 * binds the secure keyboard from a posted runnable. The shared CountdownTimer posts ticks to
 * countdownHandler, which shows the remaining seconds on the greyed, disabled resend button and
 * re-enables it after the count runs out. Keyboard events fill codeBuffer and report keyboard
 * creation, the finished code and dismissal through VerifySmsCallback. Detaching from the window
 * stops the timer and drops any pending ticks.
 */
package com.velreren.financesdk.forpay.smallchange.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.base.view.BasePopDialog;

import app.ui.nightmode.NightModeUtils;
import fingerprint.check.BankCardLog;
import pay.verify.listener.SmsResendClickListener;
import pay.support.util.CountdownTimer;
import pay.support.util.PayThemeUtils;
import pay.passkeyboard.KeyboardListener;
import pay.passkeyboard.SecondKeyboardManager;

public class PlusForPaySmsDialog extends BasePopDialog {
    /**
     * Tag for the keyboard events logged through BankCardLog.
     */
    public static final String TAG = PlusForPaySmsDialog.class.getSimpleName();
    public View rootView;
    public ImageView topBack;
    public TextView titleText;
    public TextView phoneText;
    public LinearLayout keyboardLayout;
    public EditText pwdInput;
    public TextView sendSmsButton;
    public TextView statusText;
    /**
     * Colour of the enabled resend button. initViews loads a default, and
     * setSendCodeTextDefaultColor replaces it.
     */
    public int sendCodeDefaultColor;
    /**
     * Colour of the resend button during the countdown. initViews loads a default, and
     * setSendCodeTextUnenableColor replaces it.
     */
    public int sendCodeDisabledColor;
    public View transparentLayout;
    public TranslateAnimation slideAnimation;
    /**
     * Set to true when the posted keyboard setup in showWithCode runs.
     */
    public boolean keyboardReady;
    /**
     * Records that one tick with no seconds left has already arrived, so the next such tick resets
     * the resend button.
     */
    public boolean firstTick;
    /**
     * SMS digits typed so far. It is null until the keyboard is first shown and is recreated on
     * each show.
     */
    public StringBuilder codeBuffer;
    public VerifySmsCallback smsCallback;
    /**
     * Bound to the main looper, so the timer's messages are handled on the UI thread and can
     * update views.
     */
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The field initialiser runs before the constructor body calls initViews, so ticks
            // that arrive before the views exist are dropped here.
            if (rootView == null)
                return;
            if (msg == null)
                return;
            switch(msg.what) {
                // Countdown tick. obj must hold the remaining seconds as an Integer, because of
                // the cast below.
                case 4096:
                    if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                        int remainder = (Integer) msg.obj;
                        if (remainder > 0) {
                            // The isEmpty(null) check is always true, so the label always comes
                            // from f_for_pay_time_re_get with the seconds filled in. For example,
                            // a remainder of 42 formats that string with "42" and greys out and
                            // disables the button.
                            sendSmsButton.setText(String.format(
                                    !TextUtils.isEmpty(null) ?
                                            (remainder + (String) null) :
                                            getContext().getString(R.string.f_for_pay_time_re_get),
                                    String.valueOf(remainder)));
                            sendSmsButton.setTextColor(sendCodeDisabledColor);
                            sendSmsButton.setEnabled(false);
                        } else if (firstTick) {
                            resetSendButton();
                        } else {
                            firstTick = true;
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Applies night-mode colours and drawables by looking up views by id, so it must run after
     * initViews has inflated the layout.
     */
    public void applyTheme() {
        findViewById(R.id.half_dialog).setBackgroundColor(
                NightModeUtils.getNightColor(getContext(), R.color.p_color_ffffff));
        ((ImageView) findViewById(R.id.sms_top_back)).setImageDrawable(
                NightModeUtils.getNightDrawable(getContext(), R.drawable.p_close_3));
        ((TextView) findViewById(R.id.phoneTitle)).setTextColor(
                NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        findViewById(R.id.splite_line).setBackgroundColor(
                NightModeUtils.getNightColor(getContext(), R.color.p_color_e6e6e6));
        ((TextView) findViewById(R.id.phoneText)).setTextColor(
                NightModeUtils.getNightColor(getContext(), R.color.p_color_333333));
        ((TextView) findViewById(R.id.sendSms)).setTextColor(
                NightModeUtils.getNightColor(getContext(), R.color.f_color_sms_tip_color));
        ((TextView) findViewById(R.id.sms_status_text)).setTextColor(
                NightModeUtils.getNightColor(getContext(), R.color.f_color_sms_tip_color));
        PayThemeUtils.applyDividerTheme(getContext(), findViewById(R.id.pwd_input));
    }

    /**
     * Expects initViews to have found every view used here. The 60 given to the resend listener is
     * the same length as the countdown started below.
     */
    public void showWithCode(String title, SpannableString phoneDesc) {
        setVisibility(View.VISIBLE);
        titleText.setText(title);
        phoneText.setText(phoneDesc);

        sendSmsButton.setOnClickListener(new SmsResendClickListener(this,60));
        startCountdown(60);

        // Keyboard binding is queued on the view's message queue, so it runs after this method
        // returns and the panel has been set visible.
        keyboardLayout.post(new Runnable() {
            @Override
            public void run() {
                keyboardReady = true;
                setupKeyboard();
            }
        });
        slideIn(transparentLayout, rootView);
    }

    public void startCountdown(int delay) {
        // Any running timer is cancelled first so only one countdown feeds this handler;
        // CountdownTimer state is static and shared. firstTick is cleared so that each countdown
        // ends on its own second zero tick.
        CountdownTimer.cancel();
        firstTick = false;
        if (!(CountdownTimer.timerTask != null)) {
            // A countdown starts only when no timerTask is present, and its ticks go to
            // countdownHandler.
            CountdownTimer.start(1000, 1000, delay, countdownHandler);
        }
    }

    public PlusForPaySmsDialog(Context context) {
        super(context);
        initViews();
    }

    public PlusForPaySmsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlusForPaySmsDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void slideOut(View transparent, View dialog) {
        if (slideAnimation != null) {
            slideAnimation.cancel();
            slideAnimation = null;
        }
        slideAnimation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        slideAnimation.setDuration(500);
        if (dialog != null)
            dialog.startAnimation(slideAnimation);
    }

    public void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.f_plus_for_pay_sms_dialog, this);
        transparentLayout = rootView.findViewById(R.id.transparent_layout);
        topBack = (ImageView) rootView.findViewById(R.id.sms_top_back);
        titleText = (TextView) rootView.findViewById(R.id.phoneTitle);
        phoneText = (TextView) rootView.findViewById(R.id.phoneText);
        keyboardLayout = (LinearLayout) rootView.findViewById(R.id.w_keyb_layout);
        pwdInput = (EditText) rootView.findViewById(R.id.edt_pwdinput);
        sendSmsButton = (TextView) rootView.findViewById(R.id.sendSms);
        statusText = (TextView) rootView.findViewById(R.id.sms_status_text);
        sendCodeDefaultColor = ContextCompat.getColor(getContext(), R.color.p_color_FF7E00);
        sendCodeDisabledColor = ContextCompat.getColor(getContext(), R.color.p_color_999999);
    }

    /**
     * Stops the shared timer so later ticks cannot relabel the button, then restores the enabled
     * text and the default colour.
     */
    public void resetSendButton() {
        CountdownTimer.cancel();
        sendSmsButton.setEnabled(true);
        sendSmsButton.setText(getContext().getString(R.string.f_for_pay_re_get));
        sendSmsButton.setTextColor(sendCodeDefaultColor);
    }

    public void setupKeyboard() {
        if (pwdInput == null || keyboardLayout == null)
            return;

        // 绑定键盘，输入长度为 6
        SecondKeyboardManager.bindEditText(getContext(), pwdInput, false, 6, new KeyboardListener() {
            @Override
            public void onShown() {
                BankCardLog.logError(TAG, "onKeyBoardCreated");
                // A fresh buffer on each show discards digits from an earlier attempt before the
                // callback is told the keyboard exists.
                codeBuffer = new StringBuilder();
                SecondKeyboardManager.refreshDots(keyboardLayout, codeBuffer);
                if (smsCallback != null) {
                    smsCallback.onKeyboardCreated();
                }
            }

            @Override
            public void onInput(int dotCount, Object keyCode) {
                SecondKeyboardManager.handleInput(keyboardLayout, codeBuffer, dotCount, keyCode);
            }

            @Override
            public void onDismissed() {
                BankCardLog.logError(TAG, "onKeyBoardDismiss");
                // Only a full six-digit code is reported, and only when a callback is set. The
                // code is delivered before onKeyboardDismissed.
                if (codeBuffer != null && codeBuffer.length() == 6) {
                    if (smsCallback != null) {
                        smsCallback.onCodeEntered(codeBuffer.toString());
                        smsCallback.onKeyboardDismissed();
                    }
                }
            }
        });
        pwdInput.requestFocus();
    }

    @Override
    public void onDetachedFromWindow() {
        // Dropping queued ticks and cancelling the shared timer keeps the handler from updating
        // views after the panel leaves the window.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        CountdownTimer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * The back button sets the panel to GONE, runs the slide-out and closes the keyboard popup,
     * then forwards the click to backClickListener when one is given.
     */
    public void setBackClickListener(View.OnClickListener backClickListener) {
        if (topBack != null) {
            topBack.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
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
     * Makes the status line visible and shows statusInfo in it.
     */
    public void setExcpetionStatusSms(String statusInfo) {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(statusInfo);
    }

    public void setOnVerifySmsCallback(VerifySmsCallback callback) {
        smsCallback = callback;
    }

    /**
     * From the keyboard listener, onKeyboardCreated comes on each show. A dismissal with six
     * digits then brings onCodeEntered followed by onKeyboardDismissed.
     */
    public interface VerifySmsCallback {
        void onKeyboardCreated();
        void onKeyboardDismissed();
        void onCodeEntered(String code);
        void onInputCancelled();
    }

    /**
     * Takes a resolved colour value, not a resource id. resetSendButton applies it when the button
     * is re-enabled.
     */
    public void setSendCodeTextDefaultColor(int color) {
        sendCodeDefaultColor = color;
    }

    /**
     * Takes a resolved colour value. It is applied on every countdown tick that still has seconds
     * left.
     */
    public void setSendCodeTextUnenableColor(int color) {
        sendCodeDisabledColor = color;
    }
}
