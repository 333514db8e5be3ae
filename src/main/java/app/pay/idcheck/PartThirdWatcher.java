/*
 * Next step of the same chain. One typed character in the ID number field unlocks and focuses the
 * birthday field; any other change locks birthday and sends focus back to surname.
 */
package app.pay.idcheck;

import android.text.Editable;
import android.text.TextWatcher;

import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

import app.theme.ThemeViews;

public class PartThirdWatcher implements TextWatcher {
    public final PayCheckPartIdnoView view;

    public PartThirdWatcher(PayCheckPartIdnoView view) {
        this.view = view;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String idnoValue = this.view.idnoEdit.getText().toString();
        // before == 0 limits the advance to insertions, so deleting the character (length 0) falls
        // to the else branch and moves focus back.
        if (idnoValue.length() == 1 && before == 0) {
            this.view.birthdayEdit.setEnabled(true);
            this.view.birthdayEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(this.view.idnoDivider, "color_ff333333_dbffffff");

        } else {
            this.view.birthdayEdit.setEnabled(false);
            this.view.surnameEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(this.view.idnoDivider, "color_ffd0d0d0_26ffffff");
        }
    }
}
