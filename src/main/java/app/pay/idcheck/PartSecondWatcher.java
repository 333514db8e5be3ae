/*
 * Moves the partial-ID form from surname to ID number. A single typed character unlocks and
 * focuses the next field; any other change locks it again.
 */
package app.pay.idcheck;

import android.text.Editable;
import android.text.TextWatcher;

import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

import app.theme.ThemeViews;

public class PartSecondWatcher implements TextWatcher {
    public final PayCheckPartIdnoView view;

    public PartSecondWatcher(PayCheckPartIdnoView view) {
        this.view = view;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String surNameValue = this.view.surnameEdit.getText().toString();
        // Example: typing A into an empty surname gives length 1 and before 0, so focus moves on.
        // Deleting it gives length 0, and overwriting a character has before 1; both of these lock
        // idnoEdit.
        if (surNameValue.length() == 1 && before == 0) {
            this.view.idnoEdit.setEnabled(true);
            this.view.idnoEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(this.view.surnameDivider, "color_ff333333_dbffffff");
        } else {
            this.view.idnoEdit.setEnabled(false);
            ThemeViews.setBackgroundColorByName(this.view.surnameDivider, "color_ffd0d0d0_26ffffff");
        }
    }
}
