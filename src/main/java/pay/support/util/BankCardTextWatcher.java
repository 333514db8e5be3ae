/*
 * Formats a bank-card EditText into space-separated groups of four as the user types. The three
 * TextWatcher callbacks share state in a fixed order. beforeTextChanged records the old length and
 * space count and empties the digit buffer. onTextChanged copies the new text into the buffer and
 * decides whether to format. afterTextChanged rewrites the field and places the cursor, and
 * isFormatting stops the watcher from reformatting the text it just set itself.
 */
package pay.support.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.iqiyi.beat.R;

import fingerprint.check.BankCardLog;

/**
 * 银行卡输入框监听器
 */
public final class BankCardTextWatcher implements TextWatcher {

    /**
     * Every new text length goes to callback. When callback is null nothing is buffered and
     * formatting never starts.
     */
    public BankCardTextWatcher(IntCallback callback, EditText editText, Context context) {
        lastLength = 0;
        cursorPos = 0;
        digits = new StringBuffer();
        spaceCount = 0;
        listener = callback;
        this.editText = editText;
        this.context = context;
    }

    public int lastLength;
    public int cursorPos;
    public boolean isFormatting;
    public final IntCallback listener;
    public final EditText editText;
    public final Context context;

    public final StringBuffer digits;
    public int currentLength;
    public int spaceCount;

    @Override
    public void afterTextChanged(Editable s) {
        // Example: "1234" plus a typed "5" becomes "1234 5" with one more space than before, so
        // the cursor moves from 5 to 6. The setText below re-enters the watcher while isFormatting
        // is still true; onTextChanged then resets the flag, so that nested pass changes nothing.
        if (isFormatting) {
            cursorPos = editText.getSelectionEnd();
            //每四个字符增加一个空格
            int index = 0;
            while (index < digits.length()) {
                if (digits.charAt(index) == 0x20) {
                    digits.deleteCharAt(index);
                } else {
                    index++;
                }
            }
            int total = 0;
            for (index = 0; index < digits.length(); index++) {
                // Because the check runs over the growing buffer, spaces land at positions 4, 9,
                // 14 and so on. The loop bound stops a trailing space after a full group.
                if (index % 5 == 4) {
                    digits.insert(index, ' ');
                    BankCardLog.logDebug("plugin_wallate", "after1:" + digits);
                    total++;
                }
            }
            // Only added spaces move the cursor forward; the clamp below keeps it inside the new
            // text.
            if (total > spaceCount) {
                cursorPos = cursorPos + (total - spaceCount);
            }
            String cardString = digits.toString();
            if (cursorPos > cardString.length()) {//防止cursorPos越界引发的异常
                cursorPos = cardString.length();
            } else if (cursorPos < 0) {
                cursorPos = 0;
            }
            BankCardLog.logDebug("plugin_wallate", "after2:" + digits);
            editText.setText(cardString);
            BankCardLog.logDebug("plugin_wallate", "after3:" + cardString);
            Editable editable = editText.getText();
            // Twenty digits format to 24 characters and put the cursor at 24. In that case the
            // field is cleared and a toast is shown instead of setting the selection.
            if (cursorPos > 23) {
                editText.setText("");
                BankCardLog.showToast(context, context.getString(R.string.qy_w_bank_num_too_long));
            } else {
                Selection.setSelection(editable, cursorPos);
            }
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastLength = s.length();
        if (digits.length() > 0) {
            digits.delete(0, digits.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == 0x20) {
                spaceCount++;
            }
        }
        BankCardLog.logDebug("plugin_wallate", "before:" + digits);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        if (listener != null) {
            listener.onInput(currentLength);
            digits.append(s.toString());
            // Formatting happens only when the length changed and exceeds 3. A change arriving
            // while isFormatting is true clears the flag instead, so the watcher's own setText is
            // not formatted twice.
            if (currentLength != lastLength && currentLength > 3 && !isFormatting) {
                isFormatting = true;
                BankCardLog.logDebug("plugin_wallate", "onchange:" + digits);
            } else {
                isFormatting = false;
            }
        }
    }
}
