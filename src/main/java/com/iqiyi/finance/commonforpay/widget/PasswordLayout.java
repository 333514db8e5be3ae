/*
 * Password entry panel that inflates its layout, binds the header, tip, code row, forget link and
 * keyboard, and serves as the keyboard's result callback. Keyboard results flow through onResult
 * into the CodeInputLayout, whose complete listener, set through setOnInputCompleteListener,
 * receives the finished code.
 */
package com.iqiyi.finance.commonforpay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iqiyi.beat.R;
import app.ui.smslayout.callback.ResultCallback;
import com.iqiyi.finance.commonforpay.widget.keyboard.FinanceKeyboard;

/**
 * description：
 * 包含密码输入和键盘
 *
 */
public class PasswordLayout extends ConstraintLayout implements ResultCallback {

    public ImageView topLeftImg;

    public TextView titleTv;

    public TextView topRightTv;

    public LinearLayout contentContainer;

    public TextView tipContentTv;

    public CodeInputLayout codeInputLayout;

    public TextView forgetTv;

    public FinanceKeyboard keyboard;

    public PasswordLayout(Context context) {
        this(context, null);
    }

    public PasswordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.f_lay_password_layout, this);
        topLeftImg = findViewById(R.id.top_left_img);
        titleTv = findViewById(R.id.title_tv);
        topRightTv = findViewById(R.id.top_right_tv);
        contentContainer = findViewById(R.id.content_container);
        tipContentTv = findViewById(R.id.tip_content_tv);
        codeInputLayout = findViewById(R.id.password_layout);
        // Input is enabled before the first refresh so the first cell starts with the blinking
        // cursor; without the refresh, no cell would show a cursor until the first key press.
        codeInputLayout.inputEnabled = true;
        codeInputLayout.refreshItems();
        forgetTv = findViewById(R.id.password_forget_tv);
        keyboard = findViewById(R.id.keyboard_layout);

        keyboard.setOnKeyboardActionListener(this);
        setBackgroundResource(R.drawable.f_bg_top_corner_dialog);
    }

    /**
     * type 0 输入数字，1 删除
     */
    @Override
    public void onResult(int type, String value) {
        // Type 0 appends the value as a digit and type 1 removes the last one; any other type is
        // ignored, and CodeInputLayout drops appends past the code length.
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

    public TextView getPasswordForgetTv() {
        return this.forgetTv;
    }

    public ImageView getTopLeftImg() {
        return topLeftImg;
    }

    public TextView getTopRightTv() {
        return topRightTv;
    }

    /**
     * Replaces the code row's single listener, so only the latest one set is notified.
     */
    public void setOnInputCompleteListener(CodeInputLayout.OnInputCompleteListener listener) {
        this.codeInputLayout.setOnInputCompleteListener(listener);
    }

}
