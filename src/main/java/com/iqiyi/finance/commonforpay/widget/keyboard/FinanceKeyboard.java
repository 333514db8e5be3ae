/*
 * Builds a four-row numeric keypad in code inside the inflated f_lay_keyboard layout and reports
 * key presses to a ResultCallback. The constructor fills rows 1-2-3, 4-5-6 and 7-8-9 from the
 * digits table, then adds a bottom row holding a blank key, 0 and a delete key, with thin divider
 * views between keys and below each of the first three rows. A digit press pushes its label onto
 * inputHistory and reports action 0 with the digit. A delete press pops one entry if there is one
 * and reports action 1 with null. The listener is read at click time, so it can be set or replaced
 * after construction.
 */
package com.iqiyi.finance.commonforpay.widget.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.ui.smslayout.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Stack;

public class FinanceKeyboard extends RelativeLayout {

    /**
     * Maps each key position to the digit it shows; the constructor fills it with digits[i] = i,
     * so the keys read in natural order.
     */
    public final int[] digits = new int[10];
    public final Random random = new Random();
    public ResultCallback listener;
    /**
     * Labels of pressed digit keys, newest on top; each delete press pops one, so the stack
     * mirrors what has been typed since construction.
     */
    public Stack<CharSequence> inputHistory = new Stack<>();
    /**
     * Every digit key made by createDigitKey, in creation order: 1 through 9, then 0.
     */
    public List<TextView> digitViews = new ArrayList<>();
    /**
     * Every divider made by createDivider, vertical and horizontal alike.
     */
    public List<View> dividerViews = new ArrayList<>();
    /**
     * The two bottom-row function keys; blankKey has no icon and gets no click handler.
     */
    public View blankKey, deleteKey;

    public FinanceKeyboard(Context context) {
        this(context, null);
    }

    public FinanceKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FinanceKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflate must come first because w_keyb_layout, looked up below, comes from this
        // layout.
        inflate(context, R.layout.f_lay_keyboard,this);
        for (int i = 0; i < digits.length; i++) {
            digits[i] = i;
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.w_keyb_layout);
        // index starts at 1 so the three rows take digits[1] to digits[9]; digits[0] is placed
        // later, in the middle of the bottom row.
        int index = 1;
        for (int i = 0; i < 3; ++i) {
            LinearLayout line = createRow(context);
            for (int j = 0; j < 3; ++j) {
                TextView key = createDigitKey(context, String.valueOf(digits[index]), R.drawable.w_keyboard_op_bg);
                line.addView(key);
                // Only two vertical dividers go in each row, between the three keys, with none
                // after the last key.
                if (j < 2) {
                    line.addView(createDivider(context,0));
                }
                index += 1;
            }
            layout.addView(line);
            // A 1-pixel horizontal divider follows each of the first three rows; none is added
            // after the bottom row.
            layout.addView(createDivider(context,1));
        }

        LinearLayout line = createRow(context);
        // Passing -1 as the image skips the icon, because createFunctionKey applies it only when
        // the id is positive; delete=false leaves this key unclickable.
        blankKey = createFunctionKey(context, R.drawable.w_keyboard_d_bg, -1,
                "h", false);
        line.addView(blankKey);
        line.addView(createDivider(context,0));
        TextView key = createDigitKey(context, String.valueOf(digits[0]), R.drawable.w_keyboard_op_bg
        );
        line.addView(key);
        line.addView(createDivider(context,0));
        deleteKey = createFunctionKey(context, R.drawable.w_keyboard_d_bg, R.drawable.p_w_kb_dele_icon,
                "d", true);
        line.addView(deleteKey);
        layout.addView(line);
    }

    public final View createDivider(Context context,int orientation) {
        View divider = new View(context);
        LinearLayout.LayoutParams layoutParams = null;
        if (0 == orientation) {
            layoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        } else if (1 == orientation) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }
        if(null != layoutParams){
            divider.setLayoutParams(layoutParams);
        }
        divider.setBackgroundColor(context.getResources().getColor(R.color.p_color_8b8b8b));
        dividerViews.add(divider);
        return divider;
    }

    public final LinearLayout createRow(Context context) {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        // Height 0 with weight 1 makes the rows split the available height by weight, so the four
        // rows come out equal.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        line.setLayoutParams(layoutParams);
        return line;
    }

    public final View createFunctionKey(Context context,
                                         int background,
                                         int image,
                                         String clickCode,
                                         final boolean delete) {
        // Width 0 with weight 1 gives each key an equal share of its row's width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.width = 0;

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // Resource ids are applied only when positive, so 0 or -1 means none.
        if (background > 0) {
            layout.setBackgroundResource(background);
        }
        layout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams imgV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView img = new TextView(context);
        img.setGravity(Gravity.CENTER);
        if (image > 0) {
            img.setBackgroundResource(image);
        }
        img.setLayoutParams(imgV);
        layout.addView(img);

        // The tag carries the click code, h or d, so other code can tell the function keys apart.
        layout.setTag(clickCode);
        if (delete) {
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Popping only when the stack is non-empty makes delete harmless on an empty
                    // history, and the listener is still notified either way.
                    if (!inputHistory.empty()) {
                        inputHistory.pop();
                    }
                    // Copying the field into a local means the null check and the call use the
                    // same listener.
                    ResultCallback listener = FinanceKeyboard.this.listener;
                    if (null != listener) {
                        // action 1: delete key pressed
                        listener.onResult(1, null);
                    }
                }
            });
        } else {
            // Non-delete function keys get no click handler and are marked unclickable, so the
            // blank key does nothing.
            layout.setClickable(false);
        }
        return layout;
    }

    public final TextView createDigitKey(Context context, final String digit, int background) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.width = 0;

        final TextView key = new TextView(context);
        key.setTextSize(25f);
        key.setText(digit);
        key.setTextColor(Color.BLACK);
        key.getPaint().setFakeBoldText(true);
        key.setGravity(Gravity.CENTER);
        if (background > 0) {
            key.setBackgroundResource(background);
        }
        key.setLayoutParams(layoutParams);
        // The tag is the same digit string as the label.
        key.setTag(digit);
        key.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                // The label is read from the clicked view rather than from the captured digit, so
                // a later setText on the key changes what is pushed and reported.
                CharSequence text = tv.getText();
                inputHistory.push(text);
                ResultCallback listener = FinanceKeyboard.this.listener;
                if (null != listener) {
                    // action 0: digit key pressed
                    listener.onResult(0, tv.getText().toString());
                }
            }
        });
        digitViews.add(key);
        return key;
    }

    /**
     * Replaces any earlier listener; passing null silences reports, while clicks still update
     * inputHistory.
     */
    public void setOnKeyboardActionListener(ResultCallback listener) {
        this.listener = listener;
    }
}
