/*
 * Opens SecondKeyboardManager's popup on the first focus gain after bindEditText. It reads and
 * updates that class's static flags, which every field bound through it shares.
 */
package pay.passkeyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import fingerprint.check.BankCardLog;

public final class ManagerFocusListener implements View.OnFocusChangeListener
{
    public final Context context;
    public final boolean popupEnabled;
    public final int keyboardType;
    public final EditText editText;
    public final KeyboardListener listener;

    public ManagerFocusListener(Context ctx, boolean popupEnabled, int keyboardType, EditText editText, KeyboardListener listener)
    {
        this.context = ctx;
        this.popupEnabled = popupEnabled;
        this.keyboardType = keyboardType;
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // When bindEditText has already shown the popup, this first callback is consumed and the
        // flag is cleared, regardless of hasFocus.
        if (SecondKeyboardManager.isInitShow)
        {
            SecondKeyboardManager.isInitShow = false;
            BankCardLog.logError(SecondKeyboardManager.TAG, "isInitShow: " + SecondKeyboardManager.isInitShow);
            return;
        }
        BankCardLog.logError(SecondKeyboardManager.TAG, "onFocusChange: isFirstCallFocus" + SecondKeyboardManager.isFirstCallFocus);
        // After one popup opens here, isFirstCallFocus stays true, so later focus gains open
        // nothing until a click or a rebind. For example, a second bound field that is focused
        // next gets no popup from focus.
        if (hasFocus && !SecondKeyboardManager.isFirstCallFocus) {
            SecondKeyboardManager.hideSoftInput((EditText)v);
            SecondKeyboardManager.showPopup(this.context, this.popupEnabled, this.editText, this.listener);
            SecondKeyboardManager.isFirstCallFocus = true;
            BankCardLog.logError(SecondKeyboardManager.TAG, "hasFocus&&!isFirstCallFocus isFirstCallFocus" + SecondKeyboardManager.isFirstCallFocus);
        }
    }
}
