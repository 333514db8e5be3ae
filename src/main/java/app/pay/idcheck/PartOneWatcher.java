/*
 * Moves focus on from the birthday field: its first typed character enables and focuses the
 * address field and recolors the birthday divider, and any other change disables address and
 * focuses idno.
 */
package app.pay.idcheck;

import android.text.Editable;
import android.text.TextWatcher;

import app.theme.ThemeViews;
import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

public class PartOneWatcher implements TextWatcher {
    public final PayCheckPartIdnoView view;

    public PartOneWatcher(PayCheckPartIdnoView idnoView) {
        view = idnoView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // before is the count of replaced characters, so typing the first character gives length 1
        // and before 0; deleting it gives length 0 and takes the else branch.
        if(view.birthdayEdit.getText().toString().length() == 1 && before == 0){
            view.addressEdit.setEnabled(true);
            view.addressEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(view.birthdayDivider,"color_ff333333_dbffffff");
        }else{
            view.addressEdit.setEnabled(false);
            view.idnoEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(view.birthdayDivider,"color_ffd0d0d0_26ffffff");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
