/*
 * SMS code panel that binds its views, forwards keyboard results to the code row, and runs a
 * resend countdown in timeTipTv. countdownRunnable runs on the main-looper handler: each run takes
 * one from remainingSeconds, then either shows the new count and reposts itself a second later or,
 * at zero, switches the tip to the resend text and makes it clickable. Detaching the view stops
 * the countdown, since that clears the handler.
 */
package com.iqiyi.finance.commonforpay.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;
import app.ui.smslayout.CodeInputListener;
import app.ui.smslayout.SmsClickListener;
import app.ui.smslayout.callback.ResultCallback;
import com.iqiyi.finance.commonforpay.widget.keyboard.FinanceKeyboard;

/**
 * description：短信验证码
 */
public class SmsLayout extends ConstraintLayout implements ResultCallback {

    public ImageView topLeftImg;

    public TextView titleTv;

    public TextView topRightTv;

    public LinearLayout contentContainer;

    /**
     * 短信提示
     */
    public TextView smsTipTv;

    /**
     * 读秒 重新发送
     */
    public TextView timeTipTv;

    /**
     * 输入框
     */
   public CodeInputLayout codeInputLayout ;

    public FinanceKeyboard keyboard;

    public SmsLayout(Context context) {
        this(context, null);
    }

    public SmsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.f_lay_sms_layout, this);

        topLeftImg = findViewById(R.id.top_left_img);
        titleTv = findViewById(R.id.title_tv);
        topRightTv = findViewById(R.id.top_right_tv);
        contentContainer = findViewById(R.id.content_container);

        smsTipTv = findViewById(R.id.sms_tip_tv);
        timeTipTv = findViewById(R.id.time_tip_tv);

        codeInputLayout =  findViewById(R.id.sms_code_layout) ;
        // The complete listener is a CodeInputListener built around this layout, and input is
        // enabled and refreshed so the first cell shows the cursor.
        codeInputLayout.setOnInputCompleteListener(new CodeInputListener(this));
        codeInputLayout.inputEnabled = true;
        codeInputLayout.refreshItems();
        keyboard = findViewById(R.id.keyboard_layout);

        keyboard.setOnKeyboardActionListener(this);
        setBackgroundResource(R.drawable.f_bg_top_corner_dialog);

        countdownColor = ContextCompat.getColor(context, R.color.f_title_color);
        resendColor = ContextCompat.getColor(context, R.color.f_color_sms_resend);

    }

    /**
     * type 0 输入数字，1 删除
     */
    @Override
    public void onResult(int type, String value) {
        // Type 0 appends a digit and type 1 deletes one; other types are ignored.
        if (type == 0) {
            codeInputLayout.appendDigit(value);
        } else if (type == 1) {
            codeInputLayout.deleteLastDigit();
        }
    }

    public LinearLayout getContentContainer() {
        return this.contentContainer;
    }

    public FinanceKeyboard getKeyboard() {
        return this.keyboard;
    }

    public TextView getTimeTip(){
        return timeTipTv;
    }

    public ImageView getTopLeftImg() {
        return topLeftImg;
    }

    public TextView getTopRightTv() {
        return topRightTv;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 监听短信验证结果
     */
    public interface OnSmsChangeListener {
        /** The code was typed in full. */
        void onCodeChange(String code);

        /** The resend tip was tapped. */
        void onSmsClick();
    }

    public SmsLayout.OnSmsChangeListener smsChangeListener;

    public void setOnSmsChangeListener(SmsLayout.OnSmsChangeListener listener) {
        this.smsChangeListener = listener;
    }

    /**
     * 是否正在读秒
     */
    public boolean counting = true;

    /**
     * 读秒的文字颜色
     */
    public int countdownColor;

    /**
     * 重新发送颜色
     */
    public int resendColor = Color.WHITE;

    /**
     * 设置读秒时文字的颜色
     *
     */
    public void setTimeTipInCountDownColor(int color) {
        // The color is only stored here; it shows on the next refreshCountdownText.
        countdownColor = color;
    }

    public void setTimeTipInResendColor(int color) {
        resendColor = color;
    }

    /**
     * 单位，秒，毫秒等
     */
    public String countdownUnit;

    public Handler handler = new Handler(Looper.getMainLooper());

    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            remainingSeconds -= 1;
            // The decrement comes before the check, so a countdown started at 60 first shows 59,
            // and one started at 1 goes straight to the resend state.
            if (remainingSeconds <= 0) {
                counting = false;
                timeTipTv.setText(getResources().getString(R.string.f_string_sms_resend));
                // Color.WHITE acts as the no-custom-color marker: when resendColor is white, the
                // tip keeps its current color.
                if (resendColor != Color.WHITE) {
                    timeTipTv.setTextColor(resendColor);
                }
                // The tip gets a click listener only in the resend state, an SmsClickListener
                // built around this layout.
                timeTipTv.setOnClickListener(new SmsClickListener(SmsLayout.this));
            } else {
                refreshCountdownText();
                // Reposting from inside the run gives one tick per second; the chain ends only at
                // zero or when the view is detached.
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    /**
     * 剩余时间，秒
     */
    public int remainingSeconds;

    /**
     * Shows the seconds with countdownUnit appended, in countdownColor, and removes the click
     * listener so the tip cannot be tapped while counting.
     */
    public final void refreshCountdownText() {
        timeTipTv.setText(remainingSeconds + countdownUnit);
        timeTipTv.setTextColor(countdownColor);
        timeTipTv.setOnClickListener(null);
    }

}
