/*
 * Moves focus on from the address field: its first typed character enables and focuses zip and
 * recolors the address divider, and any other change disables zip and focuses birthday.
 */
package app.pay.idcheck;

import android.text.Editable;
import android.text.TextWatcher;

import app.theme.ThemeViews;
import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

public class PartTwoWatcher implements TextWatcher {
    public final PayCheckPartIdnoView view;

    public PartTwoWatcher(PayCheckPartIdnoView idnoView) {
        this.view = idnoView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a pure insertion (before 0) that leaves exactly one character passes; for example,
        // deleting back to empty gives length 0 and disables zip.
        if(view.addressEdit.getText().toString().length() == 1 && before == 0){
            view.zipEdit.setEnabled(true);
            view.zipEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(view.addressDivider,"color_ff333333_dbffffff");
        }else{
            view.zipEdit.setEnabled(false);
            view.birthdayEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(view.addressDivider,"color_ffd0d0d0_26ffffff");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
