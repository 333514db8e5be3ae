/*
 * Runs when KeyboardManager's popup closes: reports onDismissed right away and re-enables the
 * field after 500 ms.
 */
package pay.passkeyboard;

import android.content.Context;
import android.widget.EditText;
import android.widget.PopupWindow;

public final class PopupDismissListener
        implements PopupWindow.OnDismissListener {
    public final EditText editText;
    public final Context context;
    public final KeyboardListener listener;

    public PopupDismissListener(EditText editText, Context ctx, KeyboardListener listener) {
        this.editText = editText;
        this.context = ctx;
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        // The delay is posted on the field itself; with a null context the field is left as it is.
        this.editText.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (PopupDismissListener.this.context != null) {
                    PopupDismissListener.this.editText.setEnabled(true);
                }
            }
        }, 500L);
        // A null listener just skips the callback.
        if (this.listener != null) {
            this.listener.onDismissed();
        }
    }
}
