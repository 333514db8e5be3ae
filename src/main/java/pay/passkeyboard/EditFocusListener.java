/*
 * Opens the KeyboardManager popup the first time a bound field gains focus after bindEditText. It
 * reads and updates that class's static flags, and uses them to skip one callback when
 * bindEditText has already shown the popup.
 */
package pay.passkeyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import fingerprint.check.BankCardLog;

public final class EditFocusListener
        implements View.OnFocusChangeListener
{
    public final Context context;
    public final boolean popupEnabled;
    public final int keyboardType;
    public final EditText editText;
    public final KeyboardListener listener;

    public EditFocusListener(Context ctx, boolean popupEnabled, int keyboardType, EditText editText, KeyboardListener listener)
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
        // One-shot skip: clears isInitShow and ignores this callback, whether focus was gained or
        // lost.
        if (KeyboardManager.isInitShow)
        {
            KeyboardManager.isInitShow = false;
            BankCardLog.logError(KeyboardManager.TAG, "isInitShow: " + KeyboardManager.isInitShow);
            return;
        }
        BankCardLog.logError(KeyboardManager.TAG, "onFocusChange: isFirstCallFocus" + KeyboardManager.isFirstCallFocus);
        // Losing focus does nothing. Example: bind an unfocused field and focus it, and the popup
        // opens and the flag becomes true; focusing it again later opens nothing until a click or
        // a new bind.
        if (hasFocus && !KeyboardManager.isFirstCallFocus) {
            KeyboardManager.hideSoftInput((EditText)v);
            KeyboardManager.showPopup(this.context, this.popupEnabled, this.editText, this.listener);
            KeyboardManager.isFirstCallFocus = true;
            BankCardLog.logError(KeyboardManager.TAG, "hasFocus&&!isFirstCallFocus isFirstCallFocus" + KeyboardManager.isFirstCallFocus);
        }
    }
}
