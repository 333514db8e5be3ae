/*
 * Confirm handler for an input dialog. It reads the EditText held by InputHolder and keeps the
 * dialog open when the text is empty. Otherwise it dismisses the dialog and takes a snapshot of
 * the debug log buffer.
 */
package app.passport.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import app.authcheck.DebugLogBuffer;

import java.util.LinkedList;

public class InputConfirmListener implements DialogInterface.OnClickListener {
    public final InputHolder holder;
    public final Activity activity;

    public InputConfirmListener(InputHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignore empty input
        final EditText inputView = holder.input;
        // holder.input must be set before the click, or this line throws NullPointerException.
        String input = inputView.getText().toString();
        if (input.length() == 0) {
            return;
        }
        // Dismissed only after the empty check, so an empty field leaves the dialog on screen for
        // another try.
        dialog.dismiss();

        // 收集Debug日志
        LinkedList<String> debugLogStore = DebugLogBuffer.getInstance().snapshot();
        // An empty snapshot ends the handler here.
        if (debugLogStore.isEmpty()) {
            return;
        }
        for (String line : debugLogStore) {
        }
    }
}
