/*
 * Shows an SMS code entry popup that inflates its own layout and keeps a send button whose label,
 * color and enabled state follow countdown ticks. A main-looper Handler receives tick messages
 * carrying the remaining seconds; while seconds are positive the button is disabled and shows the
 * count. The button is re-enabled and the shared CountdownTimer cancelled only on the second
 * non-positive tick, tracked by a flag. An error text can be shown at any time through
 * setExcpetionStatusSms.
 */
package com.velreren.financesdk.forpay.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iqiyi.beat.R;

import fingerprint.check.BankCardLog;

import pay.support.util.CountdownTimer;

/**
 *
 * 此类集成了{@link BasePopDialog} 用于输入短信
 */
public class NewSmsDialog extends BasePopDialog {

    public static final String TAG = NewSmsDialog.class.getSimpleName();

    public View rootView;

    public TextView sendButton;
    public TextView statusText;

    public int defaultTextColor;//发送短信按钮字体颜色
    public int disabledTextColor;//发送短信按钮 不可点击字体颜色

    /**
     * Set by the first tick whose seconds are zero or less and cleared by the next one, so the
     * button reset runs on every second such tick: with ticks 2, 1, 0, 0 the reset happens on the
     * last one.
     */
    public boolean zeroTickSeen;


    public interface OnVerifySmsCallback {

    }

    public NewSmsDialog(Context context) {
        super(context);
        initViews();
    }

    public NewSmsDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NewSmsDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout with this view as its parent, so the popup holds the layout's views as
     * children. It then keeps the send button and status text for the handler, and loads default
     * colors of orange for enabled and grey for disabled.
     */
    public void initViews() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.p_plus_new_verify_sms_dialog_forpay, this);
        final View transparentLayout = rootView
                .findViewById(R.id.transparent_layout);
        ImageView phoneTopBack = (ImageView) rootView.findViewById(R.id.phoneTopBack);
        TextView phoneTitle = (TextView) rootView.findViewById(R.id.phoneTitle);
        TextView phoneText = (TextView) rootView.findViewById(R.id.phoneText);
        LinearLayout keyboardLayout = (LinearLayout) rootView
                .findViewById(R.id.w_keyb_layout);
        EditText pwdInput = (EditText) rootView.findViewById(R.id.edt_pwdinput);
        sendButton = (TextView) rootView.findViewById(R.id.sendSms);
        statusText = (TextView) rootView.findViewById(R.id.sms_status_text);
        defaultTextColor = ContextCompat.getColor(getContext(), R.color.p_color_FF7E00);
        disabledTextColor = ContextCompat.getColor(getContext(), R.color.p_color_999999);
    }

    /**
     * Makes the status text visible with the given message; nothing in this class hides it again.
     */
    public void setExcpetionStatusSms(String errorMsg) {
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(errorMsg);
    }

    public void setOnVerifySmsCallback(OnVerifySmsCallback callback) {
    }

    /**
     * Overrides the enabled color; the handler reads the field on each tick, so a change takes
     * effect at the next reset.
     */
    public void setSendCodeTextDefaultColor(int color) {
        defaultTextColor = color;
    }

    public void setSendCodeTextUnenableColor(int color) {
        disabledTextColor = color;
    }

    /**
     * Bound to the main looper, so the view updates below run on the UI thread whichever thread
     * posts the message. Only the message code 4096 is handled, and others are ignored.
     */
    private Handler timerTaskHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(rootView == null || msg == null) {
                return;
            }

            switch(msg.what){
                // countdown timer update
                case 4096: {
                    Log.d(TAG, "TimerTaskManager.ACTION_UNDATE_TIMER");

                    if(!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                        Log.d(TAG, "!TextUtils.isEmpty(String.valueOf(msg.obj))");

                        // msg.obj must be an Integer; it is unboxed to the remaining seconds, and
                        // any other type throws a ClassCastException here.
                        int second = (int) msg.obj;
                        Log.d(TAG, "second: " + second);

                        if(second > 0) {
                            sendButton.setText(String.format(!BankCardLog.isEmptyOrNull(null) ? String.valueOf(second) + (String) null : getContext().getString(R.string.f_c_time_re_get_for_pay), String.valueOf(second)));
                            sendButton.setTextColor(disabledTextColor);
                            sendButton.setEnabled(false);
                        } else {
                            // The reset needs two non-positive ticks in a row: the first only sets
                            // the flag, and the second cancels the timer, re-enables the button
                            // with its re-send text and restores the default color.
                            if(zeroTickSeen) {
                                zeroTickSeen = false;
                                CountdownTimer.cancel();
                                sendButton.setEnabled(true);
                                sendButton.setText(getContext().getString(R.string.f_c_re_get_for_pay));
                                sendButton.setTextColor(defaultTextColor);

                            } else {
                                zeroTickSeen = true;
                            }
                        }

                    }
                    break;
                }

            }
        }
    };

}
