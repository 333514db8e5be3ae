/*
 * Runs after each edit of the host dialog's et_input field. Text longer than the dialog's maximum
 * length is cut to that length, with a toast. The send button is then marked selected when the
 * input is not blank or the dialog's own text value is not empty. Every view is looked up again
 * through the host on each call.
 */
package app.beat.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.beat.R;

import app.util.AppUtils;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class InputTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(@Nullable Editable s) {
        EditText input = (EditText)this.host.findViewById(R.id.et_input);
        int length = input.getText().length();
        // With a max of 100 and 103 characters, only the first 100 are kept. setText runs this
        // watcher again, but the length then equals the max, so this branch is skipped.
        if (length > this.host.getMaxLength()) {
            Toast.makeText(this.host.getMContext(), "输入内容已达上限", Toast.LENGTH_LONG).show();
            input = (EditText)this.host.findViewById(R.id.et_input);
            EditText current = (EditText)this.host.findViewById(R.id.et_input);
            CharSequence currentText = current.getText();
            input.setText(currentText.subSequence(0, this.host.getMaxLength()).toString());
            input = (EditText)this.host.findViewById(R.id.et_input);
            current = (EditText)this.host.findViewById(R.id.et_input);
            // setText resets the selection, so the caret is moved to the end of the shortened
            // text.
            input.setSelection(current.getText().length());
        }

        TextView send = (TextView)this.host.findViewById(R.id.send);
        EditText inputView = (EditText)this.host.findViewById(R.id.et_input);
        Editable inputText = inputView.getText();
        // Trimming means input made only of whitespace does not select send, unless the host's
        // text value is non-empty.
        send.setSelected(StringsKt.trim(inputText).toString().length() > 0 || !AppUtils.isEmptyValue(this.host.getText()));
    }

    public InputTextWatcher(InputMsgDialog dialog) {
        super();
        this.host = dialog;
    }

    public final InputMsgDialog host;
}
