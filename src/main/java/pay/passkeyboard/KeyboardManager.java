/*
 * Keeps one shared keyboard popup for password fields in static state. bindEditText puts
 * EditFocusListener and EditClickListener on a field, and they call hideSoftInput and then
 * showPopup. showPopup puts a fresh PasswordKeyboard in a PopupWindow at the bottom of the screen.
 * dismissPopup closes it, which runs PopupDismissListener. handleInput edits a caller's buffer and
 * refreshDots mirrors it onto six dot slots.
 */
package pay.passkeyboard;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iqiyi.beat.R;
import com.velreren.financesdk.forpay.util.keyboard.CursorTextView;

import fingerprint.check.BankCardLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KeyboardManager {
    /**
     * Indexed together with dividerIds; each slot id must exist in the root passed to refreshDots,
     * which calls setText on it without a null check.
     */
    public static int[] pwdDigitIds = {R.id.qy_pwd_t1, R.id.qy_pwd_t2, R.id.qy_pwd_t3, R.id.qy_pwd_t4, R.id.qy_pwd_t5, R.id.qy_pwd_t6};
    public static PasswordKeyboard keyboard;
    public static PopupWindow popup;
    /**
     * While true, focus gains no longer open the popup; only bindEditText resets it.
     */
    public static boolean isFirstCallFocus;
    /**
     * Makes EditFocusListener ignore exactly one callback after bindEditText has opened the popup
     * itself.
     */
    public static boolean isInitShow;
    public static final String TAG;

    static {
         TAG = "g";
    }

    public static int[] dividerIds = {R.id.qy_w_bottom_dividing_line1, R.id.qy_w_bottom_dividing_line2, R.id.qy_w_bottom_dividing_line3, R.id.qy_w_bottom_dividing_line4, R.id.qy_w_bottom_dividing_line5, R.id.qy_w_bottom_dividing_line6};

    /**
     * Returns without action for a field that is not in a window; any exception, including one
     * from a null field, is logged rather than thrown.
     */
    public static void hideSoftInput(EditText editText) {
        try {
            if (editText.getWindowToken() != null) {
                editText.setCursorVisible(false);
                ((InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                try {
                    // Tries two method names by reflection; if neither works, TYPE_NULL stops
                    // the IME showing.
                    Method showSoftInputOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                    showSoftInputOnFocus.setAccessible(true);
                    showSoftInputOnFocus.invoke(editText, false);
                } catch (NoSuchMethodException e1) {
                    try {
                        Method showSoftInputOnFocus2 = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                        showSoftInputOnFocus2.setAccessible(true);
                        showSoftInputOnFocus2.invoke(editText, false);
                    } catch (Exception e2) {
                        editText.setInputType(InputType.TYPE_NULL);
                    }
                } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ite) {
                    BankCardLog.logThrowable(ite);
                }
            }
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
        }
    }

    /**
     * Returns true only after dismissing a showing popup. Otherwise it drops the reference,
     * detaches the last keyboard's listener so no more onInput calls reach it, and returns false.
     * A successful dismiss keeps the reference, and showPopup still rebuilds because it also
     * checks isShowing.
     */
    public static boolean dismissPopup() {
        if (popup == null || !popup.isShowing()) {
            popup = null;
            if (keyboard != null) {
                keyboard.listener = null;
            }
            return false;
        }
        try {
            popup.dismiss();
            return true;
        } catch (Exception e) {
            BankCardLog.logThrowable(e);
            return false;
        }
    }

    /**
     * Ignores a null field. Resetting isFirstCallFocus lets the next focus gain open the popup; a
     * field that is already focused gets the popup now, otherwise any open popup closes.
     */
    public static void bindEditText(Context ctx, EditText editText, boolean selfPopupEnabled, int type, KeyboardListener listener) {
        if (editText != null) {
            isFirstCallFocus = false;
            BankCardLog.logError(TAG, "isFirstCallFocus: " + isFirstCallFocus);
            editText.setOnFocusChangeListener(new EditFocusListener(ctx, selfPopupEnabled, type, editText, listener));
            editText.setOnClickListener(new EditClickListener(ctx, selfPopupEnabled, type, editText, listener));
            if (editText.hasFocus()) {
                isInitShow = true;
                BankCardLog.logError(TAG, "editText.hasFocus() " + isInitShow);
                showPopup(ctx, selfPopupEnabled, editText, listener);
            } else {
                dismissPopup();
            }
        }
    }

    /**
     * Does nothing while a popup is showing, so repeat clicks do not stack popups. Each call makes
     * a new PasswordKeyboard with an empty buffer, and onShown fires before showAtLocation. Errors
     * are logged: a null ctx makes createView return null, the next call throws, and no popup
     * appears.
     */
    public static void showPopup(Context ctx, boolean selfPopupEnabled, EditText editText, KeyboardListener listener) {
        if (popup == null || !popup.isShowing()) {
            try {
                keyboard = new PasswordKeyboard();
                View keyboardView = keyboard.createView(ctx, listener);
                keyboardView.setFocusable(true);
                keyboardView.setFocusableInTouchMode(true);
                keyboardView.setOnKeyListener(new BackKeyListener());
                // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
                popup = new PopupWindow(keyboardView, -1, -2, true);
                popup.setOnDismissListener(new PopupDismissListener(editText, ctx, listener));
                popup.setBackgroundDrawable(new BitmapDrawable());
                popup.setTouchInterceptor(new OutsideTouchListener());
                popup.setFocusable(false);
                popup.setTouchable(true);
                popup.setOutsideTouchable(true);
                if (listener != null) {
                    listener.onShown();
                }
                popup.showAtLocation(keyboardView, Gravity.BOTTOM, 0, 0);
            } catch (Exception e) {
                BankCardLog.logThrowable(e);
            }
        }
    }

    /**
     * Slots below the buffer length show a dot with a selected divider, and the rest are blanked;
     * only slot len has blinking set. Example: "123" fills slots 0 to 2 and blinks slot 3; with
     * six characters no slot has index 6, so none blinks.
     */
    public static void refreshDots(LinearLayout root, StringBuilder buffer) {
        int len = buffer.length();
        if (len <= 0) {
            len = 0;
        }
        for (int i = 0; i < pwdDigitIds.length; i++) {
            TextView numTV = (TextView)root.findViewById(pwdDigitIds[i]);
            View divider = root.findViewById(dividerIds[i]);
            String displaydText = "";
            if (i < buffer.length()) {
                displaydText = "●";
                if (divider != null) {
                    divider.setSelected(true);
                }
            } else if (divider != null) {
                divider.setSelected(false);
            }
            numTV.setText(displaydText);
            if (numTV instanceof CursorTextView) {
                ((CursorTextView)numTV).blinking = false;
                if (i == len) {
                    ((CursorTextView)numTV).frameCount = 0L;
                    ((CursorTextView)numTV).blinking = true;
                }
            }
        }
    }

    // action: 0 = input complete, < 0 = delete last digit, > 0 = append key
    public static void handleInput(LinearLayout root, StringBuilder buffer, int action, Object key) {
        // A null buffer is a no-op. Action 0 closes the popup but still redraws; deleting from an
        // empty buffer or appending at six characters changes nothing. Example: "12" with action 1
        // and key "5" gives "125", and slot 3 blinks.
        if (buffer != null) {
            if (action == 0) {
                dismissPopup();
            } else if (action < 0) {
                if (buffer.length() > 0) {
                    buffer.delete(buffer.length() - 1, buffer.length());
                }
            } else if (action > 0 && buffer.length() < 6) {
                buffer.append(key);
            }
            refreshDots(root, buffer);
        }
    }
}
