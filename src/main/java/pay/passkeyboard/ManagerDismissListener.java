/*
 * Runs when SecondKeyboardManager's popup closes: hides the IME on the field, re-enables the field
 * after 500 ms, and tells the listener at once.
 */
package pay.passkeyboard;

import android.content.Context;
import android.widget.EditText;
import android.widget.PopupWindow;

public final class ManagerDismissListener implements PopupWindow.OnDismissListener
{
    public final EditText editText;
    public final Context context;
    public final KeyboardListener listener;

    public ManagerDismissListener(EditText editText, Context ctx, KeyboardListener listener)
    {
        this.editText = editText;
        this.context = ctx;
        this.listener = listener;
    }

    @Override
    public void onDismiss()
    {
        // Unlike PopupDismissListener, this also hides the IME again.
        SecondKeyboardManager.hideSoftInput(this.editText);
        // onDismissed fires before this delayed re-enable, and the re-enable is skipped when
        // context is null.
        this.editText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (ManagerDismissListener.this.context != null)
                    ManagerDismissListener.this.editText.setEnabled(true);
            }
        },500L);
        if (this.listener != null) {
            this.listener.onDismissed();
        }
    }
}
