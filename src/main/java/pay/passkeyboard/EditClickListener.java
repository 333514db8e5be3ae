/*
 * Reopens the KeyboardManager popup when a bound field is tapped, using the settings captured at
 * bind time.
 */
package pay.passkeyboard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

public final class EditClickListener implements View.OnClickListener
{
    public final Context context;
    public final boolean popupEnabled;
    public final int keyboardType;
    public final EditText editText;
    public final KeyboardListener listener;

    public EditClickListener(Context ctx, boolean popupEnabled, int keyboardType, EditText editText, KeyboardListener listener)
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
        // v is cast to EditText, so this must be attached to an EditText; showPopup does nothing
        // if the popup is already showing.
        KeyboardManager.hideSoftInput((EditText)v);
        KeyboardManager.showPopup(this.context, this.popupEnabled, this.editText, this.listener);
    }
}
