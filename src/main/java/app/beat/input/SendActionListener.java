/*
 * Turns the soft keyboard's send action into a tap on the dialog's send button by calling its
 * click listener. Every other editor action is left unhandled.
 */
package app.beat.input;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.iqiyi.beat.R;

public final class SendActionListener implements TextView.OnEditorActionListener {
    public SendActionListener(InputMsgDialog dialog) {
        this.host = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            ((TextView)this.host.findViewById(R.id.send)).callOnClick();
            handled = true;
        } else {
            // Returning false lets the input method apply its default behavior for other actions.
            handled = false;
        }
        return handled;
    }

    public final InputMsgDialog host;
}
