/*
 * Shows an SMS verification panel: a masked phone line, a code field, a resend timer and a submit
 * button, all inflated and themed once in initView. Typing in the code field turns the submit
 * button on or off through a TextWatcher. Submitting sends the code, the phone number and the
 * order's pay type and partner order number, all taken from the SmsConfirmListener set as the
 * input listener, to its fragment's presenter. Tapping the timer asks the get-code listener for a
 * new SMS and restarts a countdown that ticks once a second. reset cancels that countdown, clears
 * the code and hides the panel, and the close icon only forwards to the close listener.
 */
package com.iqiyi.commoncashier.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.util2.AppUtils;
import app.pay.info.PayBaseInfoUtils;
import app.theme.ThemeReader;
import app.theme.ThemeViews;
import app.ui.util.CommonUtils;
import app.pay.idcheck.SmsCountdownTimer;
import app.cashier.model.MobilePayResult;
import cashier.result.SmsConfirmListener;
import app.pay.callback.PayWebCallback;
import app.pay.theme.ThemeConfig;

/**
 * 功能：奇豆短信dialog ，提供控制输入等功能 <br/>
 */
public class GarraNixSmsDialog extends LinearLayout implements View.OnClickListener {

    public TextView telText;
    public EditText codeEdit;
    public TextView timerText;
    public TextView submitButton;

    public CountDownTimer countDownTimer;
    /**
     * Countdown length in seconds; startCountDown turns it into milliseconds, so the default 60
     * gives a 60000 ms timer.
     */
    public int countdownSeconds = 60;
    public boolean counting = false;
    /**
     * These two colors are applied to the submit button on every enable change; 0 means none was
     * set, and the layout's own color stays.
     */
    public int submitBackgroundColor;
    public int submitTextColor;
    /**
     * Kept for formatting the remaining-time string and for restarting the countdown from the
     * timer click.
     */
    public Context context;
    public InputListener inputListener;
    public ClickCloseImgListener closeListener;
    public GetMsgCodeListener msgCodeListener;

    public GarraNixSmsDialog(Context context) {
        super(context);
        initView(context);
    }

    public GarraNixSmsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GarraNixSmsDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void reset() {
        this.counting = false;
        // Nulling the timer after cancelling it leaves nothing for a later startCountDown to
        // cancel again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clearing the text fires the code watcher, which disables submit before the panel is
        // hidden.
        codeEdit.setText("");
        setVisibility(GONE);
    }

    public final void initView(Context context) {
        this.context = context;
        // With attachToRoot true the inflater returns this view itself, so lookups on contentView
        // and the plain findViewById at the end search the same tree.
        View contentView = LayoutInflater.from(context).inflate(R.layout.p_qd_sms_dialog, this, true);
        // The night-mode flag is set before the theme is applied, so the colors read by name below
        // come from the matching day or night set.
        CommonUtils.setNightMode(PayBaseInfoUtils.isAppNightMode(this.context));
        ThemeConfig.applyTheme();

        ImageView closeImg = (ImageView) contentView.findViewById(R.id.p_title_close);
        closeImg.setOnClickListener(this);

        telText = (TextView) contentView.findViewById(R.id.p_tel_num);

        codeEdit = (EditText) contentView.findViewById(R.id.editView);
        submitButton = (TextView) contentView.findViewById(R.id.submitBtn);

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any non-blank text enables submit, and deleting back to blank disables it again.
                boolean enable = !AppUtils.isBlank(codeEdit.getText().toString());
                applySubmitEnable(GarraNixSmsDialog.this, enable);
            }
        });

        if (codeEdit != null) {
            codeEdit.requestFocus();
            codeEdit.setText("");
        }
        // Fixes the disabled starting state, because the field begins empty.
        setSubmitEnable(false);

        submitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent unless an input listener is set, and the cast below requires
                // that listener to be an SmsConfirmListener.
                if (codeEdit != null && inputListener != null) {
                    String code = codeEdit.getText().toString();
                    // forward the entered code to the presenter of the listener's host
                    SmsConfirmListener callback = (SmsConfirmListener) inputListener;
                    PayWebCallback presenter = callback.fragment.presenter;
                    MobilePayResult order = callback.request;
                    // The pay type and partner order number come from the listener's request, the
                    // phone number from the listener itself, and the code from the field.
                    presenter.onWebRedirect(order.payType, order.partnerOrderNo, callback.number, code);
                }
            }
        });

        timerText = (TextView) contentView.findViewById(R.id.p_timer);
        // The timer text uses a color state list, so its color follows the enabled state that
        // setTimerState switches between retry and counting.
        timerText.setTextColor(getResources().getColorStateList(ThemeReader.SingletonHolder.INSTANCE.getBaseDrawableId("selector_garranix_sms_code_timer")));
        timerText.setOnClickListener(this);

        ThemeViews.setBackgroundColorByName(contentView.findViewById(R.id.p_top_transparent_layout), "color_7f000000_cc0c0d0f");
        ThemeViews.setBackgroundColorByName(contentView.findViewById(R.id.p_bottom_layout), "color_ffffffff_ff131f30");

        ThemeViews.setTextColorByName((TextView)contentView.findViewById(R.id.title_text), "color_ff333333_dbffffff");
        ThemeViews.setBackgroundColorByName(contentView.findViewById(R.id.float_title_line), "color_ffe6e6e6_14ffffff");
        ThemeViews.setImageByName((ImageView)contentView.findViewById(R.id.p_title_close), "pic_common_close");
        ThemeViews.setTextColorByName(telText, "color_ff333333_dbffffff");
        ThemeViews.setTextColorByName(codeEdit, "color_ff333333_dbffffff");
        ThemeViews.setBackgroundColorByName(submitButton, "color_ffff7e00_ffeb7f13");
        ThemeViews.setBackgroundColorByName(findViewById(R.id.sms_code_divider), "color_ffdddddd_26ffffff");
    }

    public void startCountDown(Context context) {
        int countdownSeconds = this.countdownSeconds;
        codeEdit.setText("");
        if (countdownSeconds >= 0) {
            this.countdownSeconds = countdownSeconds;
        }
        // Cancelling a running timer first keeps only one countdown ticking when the user retries
        // before the old one ends.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms over countdownSeconds * 1000 ms, and the timer is given this view
        // and the context.
        countDownTimer = new SmsCountdownTimer(this, this.countdownSeconds * 1000, 1000L, context);
        countDownTimer.start();
    }

    /**
     * This is the entry point the code field's watcher calls to switch submit on or off.
     */
    public static void applySubmitEnable(GarraNixSmsDialog smsDialog, boolean enable) {
        smsDialog.setSubmitEnable(enable);
    }

    private void setSubmitEnable(boolean enable) {
        if (null == submitButton) {
            return;
        }
        submitButton.setEnabled(enable);
        // The colors are reapplied on every call whatever the state, so only the alpha tells
        // enabled from disabled: 1 versus 0.8.
        if (this.submitTextColor != 0) {
            this.submitButton.setTextColor(this.submitTextColor);
        }
        if (this.submitBackgroundColor != 0) {
            this.submitButton.setBackgroundColor(this.submitBackgroundColor);
        }
        submitButton.setAlpha(enable ? 1 : 0.8f);
    }

    /**
     * When canTime is true, the timer shows the retry text and becomes clickable. When it is
     * false, the timer shows leftTime formatted through p_time_show, or nothing if leftTime is
     * empty, and is disabled.
     */
    public void setTimerState(String leftTime, boolean canTime) {
        if (timerText == null)
            return;
        String text = "";
        if (canTime) {
            text = getResources().getString(R.string.p_retry);
            timerText.setEnabled(true);
        } else {
            if (!TextUtils.isEmpty(leftTime)) {
                text = context.getString(R.string.p_time_show, leftTime);
            }
            timerText.setEnabled(false);
        }

        timerText.setText(text);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.p_title_close) {
            if (this.closeListener != null) {
                this.closeListener.onClick(v);
            }
        } else if (id == R.id.p_timer) {
            // Focus moves to the code field in any case. A new code is requested only when a
            // get-code listener is set, and that listener runs before the countdown restarts.
            codeEdit.requestFocus();
            if (msgCodeListener != null) {
                msgCodeListener.onClick(v);
                startCountDown(context);
            }
        }
    }

    public void setIClickCloseImgListener(ClickCloseImgListener listener) {
        this.closeListener = listener;
    }

    public void setIGetMsgCodeListener(GetMsgCodeListener listener) {
        this.msgCodeListener = listener;
    }

    public void setIInputListener(InputListener listener) {
        this.inputListener = listener;

    }

    public void setTel(String phone) {
        // A null or empty phone leaves the line unchanged.
        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first three characters and everything from index 7, masking four:
            // "12345678901" becomes "123****8901".
            String maskedPhone = phone.substring(0, 3) + "****"
                    + phone.substring(7);
            telText.setText(getResources().getString(R.string.p_have_send_msg_to,maskedPhone));
        }
    }

    // 回调
    public interface GetMsgCodeListener {
        public void onClick(View v);
    }

    /**
     * Declares no methods; the submit handler casts the instance to SmsConfirmListener to read its
     * fragment, request and number.
     */
    public interface InputListener {
    }

    public interface ClickCloseImgListener {
        public void onClick(View v);
    }

}
