/*
 * Builds a numeric keypad view and turns its taps into a typed buffer. createView must run first:
 * it sets the listener, makes an empty inputBuffer, fills digitOrder with 0 to 9, and lays out
 * three rows of 1 to 9 plus a row holding a blank cell, 0 and delete. Each key's tag routes its
 * tap through onKeyClicked, which edits inputBuffer and reports every change through
 * notifyListener.
 */
package pay.passkeyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.beat.R;

import app.ui.nightmode.NightModeUtils;

import java.util.Random;

public class PasswordKeyboard
{
    /**
     * May be null; a manager's dismissPopup sets it to null when no popup is showing, and after
     * that taps still edit the buffer but report nothing.
     */
    public KeyboardListener listener;
    /**
     * Null until createView runs; each createView starts it empty.
     */
    public StringBuilder inputBuffer;
    /**
     * digitOrder[k] is the label of slot k: slots 1 to 9 fill the 3x3 grid in reading order, and
     * slot 0 sits below it.
     */
    public final int[] digitOrder = new int[10];
    public final Random random = new Random();
    /**
     * Cap on inputBuffer; reaching it sends action 0.
     */
    public int maxLength = 6;

    /**
     * Width 0 with weight 1 splits a row evenly among its cells. The tag holds the digit so
     * onKeyClicked can tell digit keys apart; a bgRes of 0 or less skips the background.
     */
    public final TextView createDigitKey(Context ctx, String digit, int bgRes) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;
        lp.width = 0;
        TextView tv = new TextView(ctx);
        tv.setTextSize(25.0f);
        tv.setText(digit);
        tv.setTextColor(NightModeUtils.getNightColor(ctx, R.color.black_for_keyboard));
        tv.getPaint().setFakeBoldText(true);
        tv.setGravity(Gravity.CENTER);
        if (bgRes > 0) {
            tv.setBackground(NightModeUtils.getNightDrawable(ctx, bgRes));
        }
        tv.setLayoutParams(lp);
        tv.setTag(digit);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                PasswordKeyboard.onKeyClicked(PasswordKeyboard.this, view);
            }
        });
        return tv;
    }

    // Tag "h" is the blank cell, "d" deletes the last digit, any other tag is the digit itself.
    // Listener codes: 1 = digit appended, -1 = deleted, 0 = input complete.
    public static void onKeyClicked(PasswordKeyboard passwordKeyboard, View view) {
        int code;
        // Null views, null tags and the blank cell are ignored.
        if (view == null || view.getTag() == null || view.getTag().equals("h")) {
            return;
        }
        // The delete check runs before any TextView cast, because the delete key is a LinearLayout
        // cell. It reports -1 even when the buffer was already empty.
        if (view.getTag().equals("d")) {
            if (passwordKeyboard.inputBuffer.length() > 0) {
                passwordKeyboard.inputBuffer.delete(passwordKeyboard.inputBuffer.length() - 1, passwordKeyboard.inputBuffer.length());
            }
            code = -1;
        } else if (view.getTag().equals(((TextView) view).getText()) && passwordKeyboard.inputBuffer.length() < passwordKeyboard.maxLength) {
            passwordKeyboard.inputBuffer.append(((TextView) view).getText());
            passwordKeyboard.notifyListener(1, ((TextView) view).getText());
            if (passwordKeyboard.inputBuffer.length() != passwordKeyboard.maxLength) {
                return;
            }
            code = 0;
        } else {
            return;
        }
        passwordKeyboard.notifyListener(code, "");
    }

    public View createView(Context ctx, KeyboardListener listener) {
        // A null context yields null.
        if (ctx == null) {
            return null;
        }
        this.listener = listener;
        this.inputBuffer = new StringBuilder();
        int i = 0;
        while (true) {
            int[] iArr = this.digitOrder;
            if (i >= iArr.length) {
                break;
            }
            iArr[i] = i;
            i++;
        }
        View view = View.inflate(ctx, R.layout.f_p_w_keyboard_layout, null);
        view.findViewById(R.id.w_keyb_layout).setBackgroundColor(NightModeUtils.getNightColor(ctx, R.color.white));
        view.findViewById(R.id.divider_line_first_line).setBackgroundColor(NightModeUtils.getNightColor(ctx, R.color.p_color_8b8b8b));
        LinearLayout linearLayout = view.findViewById(R.id.w_keyb_layout);
        // digitIndex starts at 1 and rises across the grid: r 1, c 2 gives digitIndex 6.
        int digitIndex = 1;
        int r = 0;
        while (r < 3) {
            LinearLayout row2 = createRow(ctx);
            int c = 0;
            while (c < 3) {
                row2.addView(createDigitKey(ctx, String.valueOf(this.digitOrder[digitIndex]), R.drawable.w_keyboard_op_bg));
                // Vertical dividers go only between columns, two per row; a horizontal one follows
                // each row.
                if (c < 2) {
                    row2.addView(createDivider(ctx, 0));
                }
                digitIndex++;
                c++;
            }
            linearLayout.addView(row2);
            linearLayout.addView(createDivider(ctx, 1));
            r++;
        }
        LinearLayout last = createRow(ctx);
        // Blank cell: tag "h", icon -1 so no icon is drawn, and not clickable.
        last.addView(createKeyCell(ctx, R.drawable.w_keyboard_d_bg, -1,  "h", false));
        last.addView(createDivider(ctx, 0));
        last.addView(createDigitKey(ctx, String.valueOf(this.digitOrder[0]), R.drawable.w_keyboard_op_bg));
        last.addView(createDivider(ctx, 0));
        // Delete cell: tag "d", clickable.
        last.addView(createKeyCell(ctx, R.drawable.w_keyboard_d_bg, R.drawable.p_w_kb_dele_icon, "d", true));
        linearLayout.addView(last);
        return view;
    }

    public final LinearLayout createRow(Context ctx) {
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Height 0 with weight 1 gives all four rows equal height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1.0f;
        row.setLayoutParams(lp);
        return row;
    }

    /**
     * A background or icon id of 0 or less is skipped. The tag goes on the outer cell, which is
     * the view onKeyClicked receives.
     */
    public final View createKeyCell(Context ctx, int bitmapBg, int deleteIcon, String tag, boolean clickable) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;
        lp.width = 0;
        LinearLayout cell = new LinearLayout(ctx);
        cell.setGravity(Gravity.CENTER);
        if (bitmapBg > 0) {
            cell.setBackground(NightModeUtils.getNightDrawable(ctx, bitmapBg));
        }
        cell.setLayoutParams(lp);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView iconView = new TextView(ctx);
        iconView.setGravity(Gravity.CENTER);
        if (deleteIcon > 0) {
            iconView.setBackground(NightModeUtils.getNightDrawable(ctx, deleteIcon));
        }
        iconView.setLayoutParams(iconLp);
        cell.addView(iconView);
        cell.setTag(tag);
        if (clickable) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    PasswordKeyboard.onKeyClicked(PasswordKeyboard.this, view);
                }
            });
        } else {
            cell.setClickable(false);
        }
        return cell;
    }

    /**
     * 0 gives a 1 px wide vertical line and 1 a 1 px tall horizontal one; any other value sets no
     * layout params.
     */
    public final View createDivider(Context ctx, int orientation) {
        View view = new View(ctx);
        LinearLayout.LayoutParams lp = null;
        if (orientation == 0) {
            lp = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        } else if (1 == orientation) {
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }
        if (lp != null) {
            view.setLayoutParams(lp);
        }
        view.setBackgroundColor(NightModeUtils.getNightColor(ctx, R.color.p_color_8b8b8b));
        return view;
    }

    /**
     * No-op while listener is null.
     */
    public final void notifyListener(int action, Object text) {
        if (this.listener != null) {
            this.listener.onInput(action, text);
        }
    }
}
