/*
 * On a tap, hides the IME on the tapped field and opens SecondKeyboardManager's popup with the
 * values captured at bind time.
 */
package pay.passkeyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public final class ManagerClickListener
        implements View.OnClickListener
{
    public final Context context;
    public final boolean popupEnabled;
    public final int keyboardType;
    public final EditText editText;
    public final KeyboardListener listener;

    public ManagerClickListener(Context ctx, boolean popupEnabled, int keyboardType, EditText editText, KeyboardListener listener)
    {
        this.context = ctx;
        this.popupEnabled = popupEnabled;
        this.keyboardType = keyboardType;
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        // The cast requires this listener to sit on an EditText; a popup that is already showing
        // makes showPopup a no-op.
        SecondKeyboardManager.hideSoftInput((EditText)v);
        SecondKeyboardManager.showPopup(this.context, this.popupEnabled, this.editText, this.listener);
    }
}
