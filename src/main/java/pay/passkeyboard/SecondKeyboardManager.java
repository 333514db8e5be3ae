/*
 * Runs a second keyboard popup with its own static popup, keyboard and flags, separate from
 * KeyboardManager's. bindEditText attaches ManagerFocusListener and ManagerClickListener, which
 * hide the IME and call showPopup, and closing the popup runs ManagerDismissListener. Unlike
 * KeyboardManager, the popup gets a background and ManagerTouchListener only when selfPopupEnabled
 * is true. handleInput and refreshDots keep a caller's buffer and six dot slots in step.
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

public class SecondKeyboardManager {
    /**
     * Paired index by index with dividerIds; refreshDots needs every slot id in its root but
     * tolerates missing dividers.
     */
    public static int[] pwdDigitIds = {R.id.qy_pwd_t1, R.id.qy_pwd_t2, R.id.qy_pwd_t3, R.id.qy_pwd_t4, R.id.qy_pwd_t5, R.id.qy_pwd_t6};
    public static PasswordKeyboard keyboard;
    public static PopupWindow popup;
    /**
     * Set after the first focus-driven popup and cleared only by bindEditText.
     */
    public static boolean isFirstCallFocus;
    /**
     * One-shot flag: makes ManagerFocusListener drop the next callback after bindEditText has
     * shown the popup.
     */
    public static boolean isInitShow;
    public static final String TAG = KeyboardManager.class.getSimpleName();
    public static int[] dividerIds = {R.id.qy_w_bottom_dividing_line1, R.id.qy_w_bottom_dividing_line2, R.id.qy_w_bottom_dividing_line3, R.id.qy_w_bottom_dividing_line4, R.id.qy_w_bottom_dividing_line5, R.id.qy_w_bottom_dividing_line6};


    /**
     * A field without a window token is left alone; exceptions, including one from a null field,
     * are logged.
     */
    public static void hideSoftInput(EditText editText) {
        try {
            if (editText.getWindowToken() != null) {
                editText.setCursorVisible(false);
                ((InputMethodManager)editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Method names are tried in order: only a missing first name leads to the second,
                // and only a failure there falls back to TYPE_NULL.
                try {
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
     * True only when a showing popup was dismissed, which then runs ManagerDismissListener. With
     * nothing showing, it nulls popup and unhooks the old keyboard's listener before returning
     * false.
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
     * Null fields are ignored. Resetting isFirstCallFocus lets the next focus gain open the popup
     * again; a field that is already focused gets the popup immediately.
     */
    public static void bindEditText(Context ctx, EditText editText, boolean selfPopupEnabled, int type, KeyboardListener listener) {
        if (editText != null) {
            isFirstCallFocus = false;
            BankCardLog.logError(TAG, "isFirstCallFocus: " + isFirstCallFocus);
            editText.setOnFocusChangeListener(new ManagerFocusListener(ctx, selfPopupEnabled, type, editText, listener));
            editText.setOnClickListener(new ManagerClickListener(ctx, selfPopupEnabled, type, editText, listener));
            if (editText.hasFocus()) {
                // Raised before showPopup so that ManagerFocusListener skips one callback.
                isInitShow = true;
                BankCardLog.logError(TAG, "editText.hasFocus() " + isInitShow);
                showPopup(ctx, selfPopupEnabled, editText, listener);
            } else {
                dismissPopup();
            }
        }
    }

    /**
     * Skipped while a popup is showing. A new PasswordKeyboard per call means an empty buffer each
     * time. Exceptions are logged and leave no popup, for example a null ctx whose createView
     * result is null.
     */
    public static void showPopup(Context ctx, boolean selfPopupEnabled, EditText editText, KeyboardListener listener) {
        if (popup == null || !popup.isShowing()) {
            try {
                keyboard = new PasswordKeyboard();
                View keyboardView = keyboard.createView(ctx, listener);
                keyboardView.setFocusable(true);
                keyboardView.setFocusableInTouchMode(true);
                keyboardView.setOnKeyListener(new ManagerBackKeyListener());
                popup = new PopupWindow(keyboardView, -1, -2, true);
                popup.setOnDismissListener(new ManagerDismissListener(editText, ctx, listener));
                // Without selfPopupEnabled, no background or interceptor is set, so
                // ManagerTouchListener never sees outside touches.
                if (selfPopupEnabled) {
                    popup.setBackgroundDrawable(new BitmapDrawable());
                    popup.setTouchInterceptor(new ManagerTouchListener());
                }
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
     * For each of the six slots, a dot and a selected divider go below the length, and blank text
     * and a deselected divider otherwise. CursorTextView slots stop blinking except slot len.
     * Example: a two-character buffer puts dots in slots 0 and 1 and blinks slot 2.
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
        // Nothing happens for a null buffer. Action 0 dismisses the popup but still redraws. A
        // negative action on an empty buffer or a positive one at six characters leaves the text
        // as it is, yet the dots are redrawn.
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
