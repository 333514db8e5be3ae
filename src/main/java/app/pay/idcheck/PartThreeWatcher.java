/*
 * Moves focus on from the zip field: its first typed character enables and focuses the email field
 * and recolors the zip divider, and any other change disables email and focuses address.
 */
package app.pay.idcheck;

import android.text.Editable;
import android.text.TextWatcher;

import app.theme.ThemeViews;
import com.iqiyi.commoncashier.view.PayCheckPartIdnoView;

public class PartThreeWatcher implements TextWatcher {
    public final PayCheckPartIdnoView view;

    public PartThreeWatcher(PayCheckPartIdnoView idnoView) {
        this.view = idnoView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing into an empty zip field gives length 1 with before 0; a deletion, or any edit
        // that leaves another length, falls to the else branch.
        if(view.zipEdit.getText().toString().length() == 1 && before == 0){
            view.emailEdit.setEnabled(true);
            view.emailEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(view.zipDivider,"color_ff333333_dbffffff");
        }else{
            view.emailEdit.setEnabled(false);
            view.addressEdit.requestFocus();
            ThemeViews.setBackgroundColorByName(view.zipDivider,"color_ffd0d0d0_26ffffff");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
